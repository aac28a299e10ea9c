/*
 * Implements the ISdkProxy contract by forwarding each call to the EaglePlatform singleton and
 * relaying its callbacks to one stored ISdkListener. initSdk must run first, because it stores the
 * listener that the login and pay callbacks read later. When SdkManager reports status 1, it also
 * merges the caller's extra parameters into the shared SDKParams before initializing. Lifecycle
 * hooks, permission results and activity results pass through unchanged, while the mobile-binding
 * calls hand their own listener straight to the platform.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovia.proxy.ISdkListener;
import com.zenvovia.proxy.ISdkProxy;
import com.zenvovia.proxy.SdkManager;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleInitListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleLoginListener;
import com.dalrerio.mixsdk.sdk.listeners.EaglePayListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import java.util.Map;

public class EagleSdkImpl implements ISdkProxy {
    /**
     * Set in initSdk and read by the login and pay callbacks. Until it is set, each callback finds
     * null and the event is dropped without notice.
     */
    private ISdkListener listener;
    private String appid;

    @Override
    public IPlugin getPlugin(int i) {
        return EaglePlatform.getInstance().getPlugin(i);
    }



    @Override
    public void initSdk(Activity activity, String appID, Map<String, String> extParams, ISdkListener listener) {
        this.listener = listener;
        this.appid = appID;
        // The parameter merge happens only when the status equals 1; initialization below runs in
        // every case.
        if (SdkManager.getSdkStatus() == 1) {
            // This writes into the caller's map, adding the app ID under xGameID so it is copied
            // along with the other entries. In this branch the map must be non-null and
            // modifiable, or put throws.
            extParams.put("xGameID", appID);
            changeEagleConfig(extParams);
        }

        EaglePlatform.getInstance().init(activity, new EagleInitListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (listener != null) {
                    listener.onInitFail(reason);
                }
            }
        });
    }

    /**
     * Copies each entry into the shared SDKParams object, overwriting any value stored under the
     * same key. An empty map changes nothing.
     */
    private void changeEagleConfig(Map<String, String> extParams) {
        SDKParams mSDKParams = EagleSDK.getInstance().getSDKParams();
        for (String key : extParams.keySet()) {
            mSDKParams.put(key, extParams.get(key));
        }
    }

    @Override
    public boolean isSupport(String key) {
        // Support checks go to EagleUser rather than EaglePlatform.
        return EagleUser.getInstance().isSupport(key);
    }



    @Override
    public void login(Activity activity) {
        // Each callback reads the field when the event fires, so it reaches whichever listener
        // initSdk stored most recently. Logout and account-switch events also arrive through this
        // login registration.
        EaglePlatform.getInstance().login(activity, new EagleLoginListener() {
            @Override
            public void onLogout() {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onLogout();
                }
            }

            @Override
            public void onSwitchAccount(EagleToken token) {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onSwitchAccount(token);
                }
            }

            @Override
            public void onLoginSuccess(EagleToken token) {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onLoginSuccess(token);
                }
            }

            @Override
            public void onLoginFail(String reason) {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onLoginFail(reason);
                }
            }
        });
    }


    @Override
    public void logout(Activity activity) {
        // The activity argument is ignored because the platform call takes none; the same holds
        // for switchLogin below.
        EaglePlatform.getInstance().logout();
    }

    @Override
    public void switchLogin(Activity activity) {
        EaglePlatform.getInstance().switchLogin();
    }

    @Override
    public void pay(Activity activity, PayParams pay) {
        // The four payment outcomes map one-to-one to listener methods, so an unknown result is
        // reported separately from a failure.
        EaglePlatform.getInstance().pay(activity, pay, new EaglePayListener() {
            @Override
            public void onCancel() {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onPayCancel();
                }
            }

            @Override
            public void onUnknown() {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onPayUnknown();
                }
            }

            @Override
            public void onSuccess() {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onPaySuccess();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (EagleSdkImpl.this.listener != null) {
                    EagleSdkImpl.this.listener.onPayFail(reason);
                }
            }
        });
    }

    @Override
    public void exitSdk(Activity activity) {
        EaglePlatform.getInstance().exitSDK();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        // The extra data object is passed through as given.
        EaglePlatform.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void openCustomerService() {
        // The app ID comes from EagleSDK, not from the appid field set in initSdk, and is turned
        // into text by concatenating it with an empty string.
        EaglePlatform.getInstance().openCustomerService("" + EagleSDK.getInstance().getAppID());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // This and the hooks below reach the platform only if the host activity calls them from
        // its matching Android callbacks.
        EaglePlatform.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onStart() {
        EaglePlatform.getInstance().onStart();
    }

    @Override
    public void onPause() {
        EaglePlatform.getInstance().onPause();
    }

    @Override
    public void onResume() {
        EaglePlatform.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        EaglePlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        EaglePlatform.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        EaglePlatform.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        EaglePlatform.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        EaglePlatform.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded with the request code and arrays unchanged.
        EaglePlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isBindMobile() {
        // The answer comes straight from the platform; no state is cached here.
        return EaglePlatform.getInstance().isBindMobile();
    }

    @Override
    public void sendBMVerifyCode(String phoneNum, EagleBindMobileListener listener) {
        // The binding calls pass the caller's listener straight through, so their results bypass
        // the stored ISdkListener.
        EaglePlatform.getInstance().sendBMVerifyCode(phoneNum, listener);
    }

    @Override
    public void bindMobile(String code, String phoneNum, String serverName, EagleBindMobileListener listener) {
        EaglePlatform.getInstance().bindMobile(code, phoneNum, serverName, listener);
    }

    @Override
    public void openBindMobilePage(Activity activity, String serverName, EagleBindMobileListener listener) {
        EaglePlatform.getInstance().openBindMobilePage(activity, serverName, listener);
    }

    @Override
    public String getChannelId() {
        // Concatenation converts the channel value to a String; a null object would become the
        // text "null".
        return ""+EagleSDK.getInstance().getCurrChannel();
    }
}
