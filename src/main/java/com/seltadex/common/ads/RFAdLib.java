/*
 * Creates an ad manager for a fixed key, registers it with the activity, and adds a FrameLayout to
 * the given layout as its banner container. show() and hide() toggle that container's visibility.
 * The lifecycle methods forward to the manager.
 */
package com.seltadex.common.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentanix.adlib.AdlibManager;

// 애드립 배너: 주어진 레이아웃에 배너 컨테이너를 붙임
public class RFAdLib {

    private static final String ADLIB_KEY = "quizschool-adlib-key";

    public AdlibManager _amanager;
    private Activity mActivity;
    private FrameLayout mAdsContainer;

    public RFAdLib(Activity activity, LinearLayout layout) {
        mActivity = activity;
        _amanager = new AdlibManager(ADLIB_KEY);
        // onCreate() must come before setAdsContainer(), because it stores the context that banner
        // requests need.
        _amanager.onCreate(activity);

        mAdsContainer = new FrameLayout(activity);
        // WRAP_CONTENT height lets the container take the banner's own height.
        layout.addView(mAdsContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _amanager.setAdsContainer(mAdsContainer);
    }

    public void show() {
        mAdsContainer.setVisibility(View.VISIBLE);
        // Showing also resumes the manager. hide() only changes visibility and leaves the manager
        // running.
        _amanager.onResume(mActivity);
    }

    public void hide() {
        // GONE removes the container from layout, so it takes no space.
        mAdsContainer.setVisibility(View.GONE);
    }

    public void onResume() {
        _amanager.onResume(mActivity);
    }

    public void onPause() {
        _amanager.onPause(mActivity);
    }

    public void onDestroy() {
        _amanager.onDestroy(mActivity);
    }
}
