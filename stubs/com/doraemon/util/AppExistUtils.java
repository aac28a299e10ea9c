// Stand-in for the app-detection helper library: tells whether WeChat's package is installed.
package com.doraemon.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppExistUtils {
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
