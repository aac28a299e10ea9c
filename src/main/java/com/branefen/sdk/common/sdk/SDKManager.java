/*
 * Static holder filled by initSDK and read by storage, requests and screens; until init runs, the
 * getters return null, zero or false. The activity is kept for the life of the process, replaced
 * only by another init.
 */
package com.branefen.sdk.common.sdk;

import android.app.Activity;

/**
 * What XSDK.initSDK was given: the game's activity, the server's base URL, the app id and the
 * orientation.
 */
public class SDKManager {
    private static Activity context;
    private static String baseUrl;
    private static int appId;
    private static boolean landscape;

    public static void init(Activity activity, String url, int id, boolean isLandscape) {
        context = activity;
        baseUrl = url;
        appId = id;
        landscape = isLandscape;
    }

    public static Activity getContext() {
        return context;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static int getAppId() {
        return appId;
    }

    public static boolean isLandscape() {
        return landscape;
    }
}
