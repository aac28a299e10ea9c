/*
 * Integer values kept in the xsdk_cache preferences, apart from the user's file, reached through
 * the activity SDKManager keeps, so initSDK must come first.
 */
package com.branefen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.branefen.sdk.common.sdk.SDKManager;

/**
 * Small values the SDK remembers across restarts.
 */
public class CacheUtils {
    private static SharedPreferences preferences() {
        return SDKManager.getContext().getSharedPreferences("xsdk_cache", Context.MODE_PRIVATE);
    }

    public static void putCacheInteger(String key, int value) {
        // apply returns before the write reaches disk, yet a get right after already sees the new
        // value.
        preferences().edit().putInt(key, value).apply();
    }

    public static int getCacheInteger(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }
}
