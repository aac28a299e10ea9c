/*
 * Declares the entry points a game calls on a proxy: setup and plugin lookup, login, logout and
 * account switching, role data, payment, customer service and exit, and phone binding. It also
 * declares methods named after Activity callbacks. Only declarations appear here, so any required
 * order of calls is set by implementations.
 */
package com.zenvovia.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;

import java.util.Map;

/**
 * What a game calls on an SDK proxy, implemented by DramaSdkImpl.
 */
public interface ISdkProxy {
    void initsdk(Activity activity, String appId, Map<String, String> paraMap, EagleInitListener initListener);

    IPlugin getPlugin(int plugintype);

    /**
     * Answers for a method named by a string rather than by a type.
     */
    boolean isSupport(String method);

    void login(Activity activity);

    void logout(Activity activity);

    String getChannelId();

    void switchLogin(Activity activity);

    void submitExtraData(UserExtraData extraData);

    void pay(Activity activity, PayParams payParams);

    void openCustomerService();

    void exitSdk(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * The parameters follow Activity.onRequestPermissionsResult: the two arrays run in parallel,
     * with one result for each permission.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissionList, int[] allgranted);

    boolean isBindMobile();

    void bindMobile(String captcha, String phoneNum, String extraData, EagleBindMobileListener listener);

    void openBindMobilePage(Activity activity, String extraData, EagleBindMobileListener listener);

    void sendBMVerifyCode(String mobile, EagleBindMobileListener listener);
}
