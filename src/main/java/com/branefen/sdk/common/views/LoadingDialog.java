/*
 * Wraps a ProgressDialog; each show builds a new one on the given activity, and dismiss closes
 * only the most recent one.
 */
package com.branefen.sdk.common.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog {
    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
    }

    public void show(Activity activity, String msg) {
        dialog = new ProgressDialog(activity);
        // The back key cannot close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
