/*
 * Hosts a Cocos2d-x game inside an Android activity: it builds the screen from a game view and a
 * banner area, starts the Mobile Ads SDK, and offers static methods for ads, in-app billing,
 * dialogs, links and exit. The static methods do their work on the UI thread through
 * runOnUiThread. They send results back to native code on the GL thread through
 * Cocos2dxGLSurfaceView.queueEvent. Every static method reads the static mAppActivity, which
 * onCreate sets, so onCreate must finish first. In startup, JniAndroid_M_Authority stores the
 * device IDs before it starts the native side, and JniAndroidInit loads the ads and the offerwall.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.dorlevik.quizschool.R;
import com.rentanix.adlib.AdlibDialogActivity;
import com.seltadex.common.RFEnvironment;
import com.seltadex.common.Utils;
import com.seltadex.common.ads.RFAdLib;
import com.seltadex.common.ads.RFAdmobFullBanner;
import com.seltadex.common.ads.RFAdmobRewardedVideo;
import com.seltadex.common.ads.RFInApp;
import com.seltadex.common.ads.RFOfferwallStatic;
import com.seltadex.googlebilling.RFGoogleInAppList;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
    //배너광고
    public RFAdLib mAdLib = null;
    /**
     * Set only in onCreate, after the task-root check; every static method below reads it, so a
     * call made before onCreate has set it throws NullPointerException.
     */
    private static AppActivity mAppActivity;
    //권한
    private static final int SINGLE_PERMISSION = 1004;
    private static boolean mIsShowOffer = false;
    /**
     * Cleared when the exit dialog is closed with its review or no button.
     */
    private static boolean mIsShowTnkExit = false;
    /**
     * Shared by the preload in JniAdmobInterstitialLoad and the show in JniShowFullBanner; each
     * preload replaces the previous instance.
     */
    private static RFAdmobFullBanner mRFAdmobFullBanner = null;
    /**
     * Builds the layout before super.onCreate, then adds the inherited game frame, starts the
     * Mobile Ads SDK and sets up the rewarded-video and banner helpers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag, the content view and the virtual-button setting are all applied before
        // super.onCreate runs.
        mIsSetContentView = true;
        setContentView(R.layout.activity_main_cocos2dx);
        //가상버튼제거
        super.setEnableVirtualButton(false);

        super.onCreate(savedInstanceState);
        //볼륨조절
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 멀티 태스킹방지
        if (!isTaskRoot()) {
            // When the activity is not the task root, it stops here, so mAppActivity, the ads and
            // the banner are not set up for this instance.
            return;
        }
        mAppActivity = this;
        //메인 레이아웃에 게임 화면 추가
        LinearLayout llCCLayout = findViewById(R.id.llCCMainLayout);
        // mFrameLayout is added only after super.onCreate has run, and goes into the main layout
        // beside the banner container that RFAdLib receives.
        llCCLayout.addView(mFrameLayout);
        //애드몹 설정
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(mAppActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //비디오보상형광고 설정
        RFAdmobRewardedVideo.getInstance().init(mAppActivity);

        //배너광고 설정
        mAdLib = new RFAdLib(mAppActivity, mAppActivity.findViewById(R.id.llCCAdsLayout));
    }

    /**
     * Network check at startup: without a connection it shows a dialog that cannot be cancelled,
     * whose retry button calls this method again and whose exit button kills the process. With a
     * connection it reads the advertising and Android IDs on a worker thread, then starts the
     * native game.
     */
    public static void JniAndroid_M_Authority() {
        //인터넷 체크
        if (!Utils.checkNetworkAvailable(mAppActivity)) {
            //인터넷 에러팝업
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mAppActivity);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle("오류");
                    builder.setCancelable(false);
                    builder.setMessage("내 정보를 가져오는데 실패 하였습니다.\n인터넷 연결을 확인해 주세요.\n재시도 하시겠습니까?");
                    // Retrying runs the whole check again, so while the network stays down, each
                    // press shows a new dialog.
                    builder.setPositiveButton("재시도", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //재시도
                            JniAndroid_M_Authority();
                        }
                    });

                    builder.setNegativeButton("종료", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //앱종료
                            mAppActivity.exit();
                        }
                    });
                    builder.show();
                }
            });
        } else {
            // 광고ID, 안드로이드ID 가져오기
            new Thread(new Runnable() {
                // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main
                // thread, so the IDs are read here.
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppActivity.getApplicationContext());
                        // If any of the caught exceptions is thrown, GoogleADID keeps whatever
                        // value it had before and startup still goes on.
                        RFEnvironment.GoogleADID = adInfo.getId();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }

                    RFEnvironment.AndroidID = Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Queued only after both IDs are stored, so the native start can read them;
                    // pushSetting then moves back to the UI thread itself.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            NativeJniCocos2dxStart();
                            pushSetting();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Returns false at once when there is no network, and nothing is loaded. Otherwise it returns
     * true before the queued ad and offerwall setup has run.
     */
    public static boolean JniAndroidInit(){
        //인터넷 체크
        if(!Utils.checkNetworkAvailable(mAppActivity)){
            return false;
        }

        // Loads the interstitial and the rewarded video first, then initialises the offerwall;
        // mRFTapjoyPush is used only if init left it non-null.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JniAdmobInterstitialLoad();

                RFOfferwallStatic.init(mAppActivity);
                if(RFOfferwallStatic.mRFTapjoyPush != null)
                {
                    RFOfferwallStatic.mRFTapjoyPush.newIntent();
                }
            }
        });
        return true;
    }

    /**
     * 알림 권한 요청 (API 33 이상)
     */
    public static void pushSetting() {
        // The permission request must be made from the UI thread, so the work is posted there.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // skip the request.
                if (Build.VERSION.SDK_INT >= 33) {
                    // 33 이상에서는 Notification 권한설정
                    if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(mAppActivity, Manifest.permission.POST_NOTIFICATIONS)) {
                        // Requests the permission only while it is denied, under request code 1004
                        // (SINGLE_PERMISSION).
                        ActivityCompat.requestPermissions(mAppActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, SINGLE_PERMISSION);
                    }
                }
            }
        });
    }

    /**
     * Creates a new RFAdmobFullBanner, replacing any earlier one, then chains the rewarded-video
     * load.
     */
    public static void JniAdmobInterstitialLoad() {
        // JniAdmobVideoLoad posts another runnable, so the rewarded load runs after this one has
        // finished and not inside it.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //전면배너광고 로드
                mRFAdmobFullBanner = new RFAdmobFullBanner(mAppActivity);
                //보상형비디오광고 로드
                JniAdmobVideoLoad();
            }
        });
    }

    /**
     * Asks the shared rewarded-video singleton to load an ad; it runs on the UI thread no matter
     * which thread calls it.
     */
    public static void JniAdmobVideoLoad() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //보상형비디오광고 로드
                RFAdmobRewardedVideo.getInstance().loadRewardedVideoAd(mAppActivity);
            }
        });
    }

    /**
     * Shows an interstitial. An already created banner is shown at once and falls back to the
     * RFAdLib full-screen ad if showing fails. Otherwise a new banner is created, shown when it
     * loads, and falls back if loading fails.
     */
    public static void JniShowFullBanner(){
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is installed before show() so that a failed show reaches
                // onShowFail.
                if (mRFAdmobFullBanner != null) {
                    mRFAdmobFullBanner.setOnRFAdmobFullBannerListener(new RFAdmobFullBanner.OnRFAdmobFullBannerListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad() {
                        }

                        @Override
                        public void onShowFail() {
                            //애드립풀배너보여주기
                            ShowAdlibFullBanner(false);
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    mRFAdmobFullBanner.show();
                } else {
                    // No earlier preload exists on this path, so the show is deferred to
                    // onAdLoaded and not called directly.
                    mRFAdmobFullBanner = new RFAdmobFullBanner(mAppActivity);
                    mRFAdmobFullBanner.setOnRFAdmobFullBannerListener(new RFAdmobFullBanner.OnRFAdmobFullBannerListener() {
                        @Override
                        public void onAdLoaded() {
                            mRFAdmobFullBanner.show();
                        }

                        @Override
                        public void onAdFailedToLoad() {
                            //애드립풀배너보여주기
                            ShowAdlibFullBanner(false);
                        }

                        @Override
                        public void onShowFail() {
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                }
            }
        });
    }
    /**
     * Starts a full-screen interstitial through the RFAdLib manager, only when the banner helper
     * exists. new Handler() binds to the calling thread's Looper, so the caller must be on a
     * thread that has one; the UI thread used by JniShowFullBanner does.
     */
    public static void ShowAdlibFullBanner(boolean isExitView) {
        if(mAppActivity.mAdLib != null) {

            mAppActivity.mAdLib._amanager.loadFullInterstitialAd(mAppActivity,new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    try{
                        switch(msg.what){
                        }
                    }catch(Exception e){
                    }
                }
            });
        }
    }

    /**
     * Implemented in the native game library; the Java side calls these only from runnables queued
     * on the GL thread.
     */
    public static native void NativeJniOnBackPressed();
    public static native void NativeJniCocos2dxStart();
    public static native void NativeJniAlertDialogDone(int tag);
    public static native void NativeJniAlertDialogCancel(int tag);
    public static native void NativeJniInAppCoinUpdate(String productId);
    public static native void NativeJniInAppShowProgress();
    public static native void NativeJniInAppHideProgress();
    public static native void NativeJniInAppTokenGet(String[] string);
    public static native void NativeJniOfferCoinUpdate(int coin,String CoinType);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Shows an offer by type; only type 1, the rewarded video, does anything, and any other value
     * returns with no effect.
     */
    public static void JniShowOffer(final int type) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For type 1, the reward amount goes to NativeJniOfferCoinUpdate on the GL thread,
                // with the fixed label "[동영상광고]" as the coin type. A reward of 10, for example,
                // arrives as (10, "[동영상광고]").
                switch(type) {
                        case 1:{
                            //"[동영상광고]"
                            RFAdmobRewardedVideo.getInstance().setOnRFAdmobRewardedVideoListener(new RFAdmobRewardedVideo.OnRFAdmobRewardedVideoListener() {
                                @Override
                                public void onRewardedDirect() {
                                }
                                @Override
                                public void onRewarded(final int amount) {
                                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                        @Override
                                        public void run() {
                                            String CoinType = "[동영상광고]";
                                            NativeJniOfferCoinUpdate(amount,CoinType);
                                        }
                                    });
                                }
                                @Override
                                public void onFailLoad() {
                                }
                                @Override
                                public void onFail(int what) {
                                }
                                @Override
                                public void onClose() {
                                }
                            });
                            RFAdmobRewardedVideo.getInstance().showRewardedVideo(mAppActivity);
                            break;
                        }
                    }
                }
        });
    }

    /**
     * Installs its own listener on the shared rewarded-video singleton, so callbacks meant for
     * JniShowOffer's listener stop arriving here, and then shows the ad through the direct path.
     */
    public static void JniShowVideoADRewaredeDirect() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //보상형비디오광고
                RFAdmobRewardedVideo.getInstance().setOnRFAdmobRewardedVideoListener(new RFAdmobRewardedVideo.OnRFAdmobRewardedVideoListener() {
                    @Override
                    public void onRewarded(int amount) {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onRewardedDirect() {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onFailLoad() {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onFail(int type) {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onClose() {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                // Shown only after the listener above is set, so every callback from this show
                // reaches it.
                RFAdmobRewardedVideo.getInstance().showRewardedVideoDirect(mAppActivity);
            }
        });
    }

    /**
     * Sets up billing with the given public key, then routes each purchase callback to the right
     * thread. Product grants and tokens go to native code on the GL thread. Dialogs and toasts go
     * to the UI thread.
     */
    public static void JniInAppInit(final String publicKey) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // init runs before setOnRFInAppListener, so any callback that fires during init
                // itself does not reach this listener.
                RFInApp.init(mAppActivity, publicKey);
                RFInApp.setOnRFInAppListener(new RFInApp.OnRFInAppListener() {
                    @Override
                    public void onSuccess(String productId) {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                NativeJniInAppCoinUpdate(productId);
                            }
                        });
                    }

                    // Each error reaches the user and also queues NativeJniInAppHideProgress, so
                    // the native progress display is closed whatever the response code.
                    @Override
                    public void onError(int response) {
                        mAppActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Response 0 shows the verification-failure dialog and -100 shows
                                // the cancellation dialog; any other code, such as 3, only shows a
                                // short toast.
                                if(response == 0){
                                    Utils.DialogView(mAppActivity, "인앱 결제", "정품 인증 실패.\n정상 구매를 이용해 주십시요.", false);
                                }else if (response == -100){
                                    Utils.DialogView(mAppActivity, "인앱 결제", "결제가 취소 되었습니다.\n다시 시도해 주세요.", false);
                                }else{
                                    Toast.makeText(mAppActivity, "구매 도중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        //return progress false
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                NativeJniInAppHideProgress();
                            }
                        });
                    }

                    @Override
                    public void onTokenGet(String[] string) {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                NativeJniInAppTokenGet(string);
                            }
                        });
                    }

                    @Override
                    public void onLoading() {
                        mAppActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mAppActivity, "로딩 중 입니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // Queues the native progress display on the GL thread and posts handlePurchase
                    // to the UI thread; the two run on different threads with no ordering between
                    // them.
                    @Override
                    public void onNoHackingCheckCoinUp(final String mProductId, final int mArrayIndex) {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                NativeJniInAppShowProgress();
                            }
                        });

                        mAppActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RFInApp.mRFGoogleBillingV3.handlePurchase(mProductId, mArrayIndex);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Starts a purchase for the product at index type. It stops with a toast when billing setup
     * did not succeed.
     */
    public static void JniShowInApp(final int type) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!RFInApp.mRFGoogleBillingV3.mIsSetupSuccess)
                {
                    Toast.makeText(mAppActivity, "오류, 앱을 재실행 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Rejects an index past the product list. With 3 products, type 3 returns here and
                // type 2 goes on to purchaseStart(2).
                if (RFGoogleInAppList.getInAppProductId.size() <= type) {
                    return;
                }
                if (RFInApp.mRFGoogleBillingV3 != null) {
                    RFInApp.mRFGoogleBillingV3.purchaseStart(type);
                }
            }
        });
    }

    /**
     * Finishes a purchase on the UI thread, with the same call that onNoHackingCheckCoinUp makes,
     * for the given product ID and array index.
     */
    public static void JniInAppCheckDone(final String mProductId, final int mArrayIndex) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RFInApp.mRFGoogleBillingV3.handlePurchase(mProductId, mArrayIndex);
            }
        });
    }

    /**
     * Toasts must be created on a thread with a Looper, so the message is posted to the UI thread.
     */
    public static void JniShowToast(final String mes) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mAppActivity, mes, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void JniInAppPurchaseCheck(){
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void JniVibrate() {
    }

    /**
     * Runs on the caller's thread; it does not go through runOnUiThread.
     */
    public static void JniShowNoticeWeb() {
        Utils.startWebTryCatch(mAppActivity, "https://notice.example/board", false);
    }

    /**
     * Static bridge to the instance method, through mAppActivity.
     */
    public static void JniOfferWallPointCheck() {
        mAppActivity.offerWallPointCheck();
    }

    /**
     * Asks the offerwall for earned points and passes the point count and the offerwall name to
     * NativeJniOfferCoinUpdate on the GL thread.
     */
    public void offerWallPointCheck() {
        RFOfferwallStatic.offersPointCheck(new RFOfferwallStatic.OnRFOfferwallListener()
        {
            @Override
            public void onDone(int point,String offerwallName)
            {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        NativeJniOfferCoinUpdate(point,offerwallName);
                    }
                });
            }
        });
    }

    /**
     * Builds the exit dialog, which cannot be cancelled. Yes kills the process, the review button
     * opens this app's store page, and no just closes the dialog.
     */
    private void exitCreateAlertDialog() {
        String title = "";
        String message = "";
        String positive = "";
        String neutral = "";
        String negative = "";

        // Every label comes from one branch: for example, a device where isKorea() is false gets
        // "Exit", "yes", "Write a Review" and "no".
        if(!RFEnvironment.getInstance().isKorea()){
            title = "Exit";
            message = "Are you sure you want to exit?\nReview write :)";
            positive = "yes";
            neutral = "Write a Review";
            negative = "no";
        }else {
            title = "종료";
            message = "정말 종료 하시겠습니까?\n리뷰 부탁드립니다.^^";
            positive = "예";
            neutral = "리뷰쓰기";
            negative = "아니요";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mAppActivity);
        builder.setTitle(title).setMessage(message).setCancelable(false).setIcon(R.mipmap.ic_launcher).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit();
            }
        }).setNeutralButton(neutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.linkAndroidMarketNewTask(mAppActivity, mAppActivity.getPackageName(), false);
                mIsShowTnkExit = false;
            }
        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsShowTnkExit = false;
                dialog.cancel();
            }
        });

        builder.create();
        builder.show();
    }

    public void exit() {
        // Killing its own process ends the app at once; onPause, onStop and onDestroy do not run
        // for this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //푸쉬
    @Override
    public void onNewIntent(Intent newIntent) {
        // Passes each new intent to mRFTapjoyPush when it exists; the null check covers the time
        // before JniAndroidInit has initialised the offerwall.
        super.onNewIntent(newIntent);
        if(RFOfferwallStatic.mRFTapjoyPush != null) {
            RFOfferwallStatic.mRFTapjoyPush.deepPush(newIntent);
        }
    }

    /**
     * Passes the start on to mRFTapjoyPush after super.onStart, when mRFTapjoyPush is set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(RFOfferwallStatic.mRFTapjoyPush != null) {
            RFOfferwallStatic.mRFTapjoyPush.onStart();
        }
    }

    /**
     * Stops mRFTapjoyPush before super.onStop, the reverse of the order in onStart.
     */
    @Override
    protected void onStop() {
        if(RFOfferwallStatic.mRFTapjoyPush != null) {
            RFOfferwallStatic.mRFTapjoyPush.onStop();
        }
        super.onStop();
    }

    /**
     * The banner resumes before super.onResume and the rewarded video after it; mAdLib is null
     * when onCreate returned early.
     */
    @Override
    protected void onResume() {
        if(mAdLib != null) {
            mAdLib.onResume();
        }
        super.onResume();
        RFAdmobRewardedVideo.getInstance().onResume();
    }

    /**
     * Pauses in the same order as onResume: banner first, then super, then the rewarded video.
     */
    @Override
    protected void onPause() {
        if(mAdLib != null) {
            mAdLib.onPause();
        }
        super.onPause();
        RFAdmobRewardedVideo.getInstance().onPause();
    }

    /**
     * Releases the banner after super.onDestroy; it is skipped when onCreate never created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdLib != null) {
            mAdLib.onDestroy();
        }
    }

    /**
     * super.onBackPressed is never called, so the activity does not finish by itself; the native
     * game decides what a back press does.
     */
    @Override
    public void onBackPressed() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                NativeJniOnBackPressed();
            }
        });
    }

    //특정사이트링크이동
    public static void JniShowAndroidMarketLinkUrl(final String linkUrl) {
        // Runs on the UI thread; this call to linkAndroidMarketNewTask takes the link URL as
        // given.
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                Utils.linkAndroidMarketNewTask(mAppActivity, linkUrl);
            }
        });
    }

    //마켓 앱 페이지이동
    public static void JniShowAndroidMarket(final String packageName) {
        // Opens the store page of the given package, with the same call the exit dialog uses for
        // this app.
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                Utils.linkAndroidMarketNewTask(mAppActivity, packageName, false);
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, and reports which button was pressed to native code
     * along with tag. For example, ("", "m", "OK", "", 3) has no title and only a positive button,
     * and pressing it queues NativeJniAlertDialogDone(3).
     */
    public static void JniShowAlertDialog(String title, String msg, String pBtn, String nBtn, int tag) {
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mAppActivity);
                // An empty title leaves the title out, and an empty pBtn or nBtn leaves that
                // button out. A null value throws NullPointerException here, since equals is
                // called on it.
                if (!title.equals("")) {
                    builder.setTitle(title);
                }
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setCancelable(false);
                builder.setMessage(msg);
                if (!pBtn.equals("")) {
                    builder.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    NativeJniAlertDialogDone(tag);
                                }
                            });
                        }
                    });
                }
                // If both button texts are empty, the dialog has no button and, because it cannot
                // be cancelled, the user has no way to close it.
                if (!nBtn.equals("")) {
                    builder.setNegativeButton(nBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    NativeJniAlertDialogCancel(tag);
                                }
                            });

                        }
                    });
                }
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    //패키지이름가져오기
    public static String JniGetPackageName() {
        // Runs on the caller's thread and returns straight away, as do JniGetMemberID and
        // JniGetVersion.
        return mAppActivity.getPackageName();
    }

    /**
     * Shows or hides the banner on the UI thread. With mAdLib null, it does nothing.
     */
    public static void JniShowAdBanner(boolean isShow) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAppActivity.mAdLib == null) {
                } else if (isShow) {
                    mAppActivity.mAdLib.show();
                } else {
                    mAppActivity.mAdLib.hide();
                }
            }
        });
    }

    /**
     * Ends the app through ExitDelayed, so the process is killed about 100 ms after this call,
     * with no exit dialog.
     */
    public static void JniAppExit() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //앱종료
                ExitDelayed();
            }
        });
    }

    public static String JniGetMemberID() {
        return Utils.getDeviceUUID(mAppActivity);
    }

    public static String JniGetVersion() {
        return Utils.getVersion(mAppActivity);
    }

    /**
     * Shows a full-screen ad before exiting, and exits when the ad reports AD_CLOSED, 8526 or
     * 8527, or when handling the message throws. With mAdLib null, nothing is shown and the app
     * does not exit.
     */
    public static void ExitShowFullBanner() {
        if(mAppActivity.mAdLib != null) {
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one.
            mAppActivity.mAdLib._amanager.loadFullInterstitialAd(mAppActivity, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    try{
                        switch(msg.what){
                            case AdlibDialogActivity.AD_CLOSED: {
                                ExitDelayed();
                            } break;
                            case 8526: {
                                ExitDelayed();
                            } break;
                            case 8527: {
                                ExitDelayed();
                            } break;
                        }
                    }catch(Exception e){
                        ExitDelayed();
                    }
                }
            });
        }
    }
    /**
     * Posts the kill to the main looper 100 ms later, so it works from any thread and the current
     * UI callback can finish before the process ends.
     */
    public static void ExitDelayed() {
        //앱종료
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAppActivity.exit();
            }
        }, 100);
    }
}
