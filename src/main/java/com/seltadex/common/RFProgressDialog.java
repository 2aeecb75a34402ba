package com.seltadex.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

// 로딩 중 표시 다이얼로그 (Utils.progressDialogHide 로 닫음)
public class RFProgressDialog extends Dialog {

    public RFProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
