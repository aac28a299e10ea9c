/*
 * Short-toast helpers; showToastAndFinish shows the message and then finishes the activity, and
 * the toast stays on screen after the activity closes.
 */
package com.branefen.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastAndFinish(Activity activity, String msg) {
        showToast(activity, msg);
        activity.finish();
    }
}
