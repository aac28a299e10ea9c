/*
 * Bridges the game framework's ISdkProxy interface to the XSDK channel library. initsdk must run
 * first: it keeps the EagleInitListener, reads the silent-login flag, and registers XSDK listeners
 * that turn login, logout, payment and exit results into listener calls with fixed codes. It then
 * loads SdkConfig, starts XSDK and reports init success. login and switchLogin share one private
 * method that sets the isSwitch flag, which the login callback reads to choose between a first
 * login and an account switch. pay copies PayParams into an order map; most lifecycle and
 * mobile-binding hooks do nothing.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zenvovia.proxy.ISdkProxy;
import com.zenvovia.proxy.help.ActivityHelper;
import com.zenvovia.proxy.help.Objects;
import com.zenvovia.proxy.help.SdkConfig;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.api.XSDKListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaSdkImpl implements ISdkProxy {
    /**
     * Feature names for which isSupport returns true; matching is exact and case-sensitive.
     */
    private String[] supports = {"switchLogin", "logout", "exit"};

    /**
     * Stored before any XSDK listener is registered, so every callback can reach it.
     */
    private EagleInitListener initListener;

    private boolean isSilentLogin = false;  // 是否是静默登录
    /**
     * When false, the next login success is reported as a first login; when true, it is reported
     * as an account switch. login sets it, a first success flips it to true, and logout or an
     * unreadable login result clears it.
     */
    private boolean isSwitch = false;

    // 初始化
    @Override
    public void initsdk(Activity activity, String appId, Map<String, String> paraMap, EagleInitListener initListener) {
        this.initListener = initListener;

        // Only the exact string "true" turns on silent login; a null map keeps the default false.
        if(paraMap != null) {
            // 获取是否是静默：true-->静默登录
            isSilentLogin = !TextUtils.isEmpty(paraMap.get("X_SILENT_LOGIN"))
                    && "true".equals(paraMap.get("X_SILENT_LOGIN"));
        }

        // 登录
        XSDK.setLoginListener(new XSDKListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null result, or a missing uid, userName or accessToken key, falls through to
                // the failure path below.
                if(jsonObject != null) {
                    try {
                        EagleToken token = new EagleToken();
                        token.setUserID(jsonObject.getLong("uid"));
                        token.setUsername(jsonObject.getString("userName"));
                        token.setToken(jsonObject.getString("accessToken"));

                        // Example: login() sets the flag to false, the success calls
                        // onLoginResult(4, token) and sets it to true; a later switchLogin() sets
                        // it to true, so that success goes to onSwitchAccount.
                        if(!isSwitch) {
                            DramaSdkImpl.this.initListener.onLoginResult(4, token);
                            isSwitch = true;
                        }
                        else {
                            DramaSdkImpl.this.initListener.onSwitchAccount(token);
                        }

                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reached only when the JSON was null or could not be read; the flag is reset so
                // the next success counts as a first login.
                isSwitch = false;
                DramaSdkImpl.this.initListener.onLoginFail(5, "login fail");
            }

            @Override
            public void onFail(String s) {
                // Unlike the parse-failure path above, this leaves isSwitch unchanged.
                DramaSdkImpl.this.initListener.onLoginFail(5, "login fail");
            }
        });

        // 注销
        XSDK.setLogoutListener(new XSDKListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                isSwitch = false;
                DramaSdkImpl.this.initListener.onLogout();
            }

            @Override
            public void onFail(String s) {

            }
        });

        // 支付
        XSDK.setPayResultListener(new XSDKListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Payment results carry only code 10 or 11 with fixed messages; the JSON and
                // failure text from XSDK are dropped.
                DramaSdkImpl.this.initListener.onPayResult(10, "pay success");
            }

            @Override
            public void onFail(String s) {
                DramaSdkImpl.this.initListener.onPayResult(11, "pay fail");
            }
        });

        // 退出游戏
        XSDK.setGameExitListener(new XSDKListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The app is closed whether XSDK reports success or failure.
                exitApp();
            }

            @Override
            public void onFail(String s) {
                exitApp();
            }
        });

        EagleSDK.getInstance().setContext(activity);
        // loadConfig runs before the getConfig reads that supply initSDK's server value and
        // orientation.
        SdkConfig.loadConfig(activity);
        // appId is converted with -1 as the fallback; landscape is chosen only for the exact value
        // "landscape".
        XSDK.initSDK(activity, SdkConfig.getConfig("IP"), Objects.toInt(appId, -1),
                "landscape".equals(SdkConfig.getConfig("Game_Orientation")));

        // Init success is reported as soon as initSDK returns, without waiting for any XSDK
        // callback.
        initListener.onInitResult(1, "init success");
    }

    @Override
    public IPlugin getPlugin(int plugintype) {
        return EaglePlatform.getInstance().getPlugin(plugintype);
    }
    // 退出App
    private void exitApp() {
        // Closes the tracked activities before the process is terminated.
        ActivityHelper.killAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 是否支持
    @Override
    public boolean isSupport(String v) {
        boolean support = false;
        for(int i = 0; i < supports.length; i++) {
            if(supports[i].equals(v)) {
                support = true;
                break;
            }
        }
        return support;
    }

    // 登录
    @Override
    public void login(Activity activity) {
        login(activity, false);
    }

    // 私有登录接口，供切换账号使用
    private void login(Activity activity, boolean isSwitchAccount) {
        // Set before XSDK.login so the login callback sees the mode this request used.
        isSwitch = isSwitchAccount;

        // Silent mode takes precedence over a switch request: switchLogin still logs in silently,
        // though the flag still marks the result as a switch.
        if(isSilentLogin) {
            XSDK.login(activity, XSDK.LOGIN_MODE_SILENT);
        }
        else {
            XSDK.login(activity, isSwitchAccount ? XSDK.LOGIN_MODE_SWITCH : XSDK.LOGIN_MODE_NORMAL);
        }
    }

    // 登出
    @Override
    public void logout(Activity activity) {
        XSDK.Logout(activity);
    }

    @Override
    public String getChannelId() {
        // Fixed channel id, not read from configuration.
        return "278163722";
    }

    // 切换登录
    @Override
    public void switchLogin(Activity activity) {
        login(activity, true);
    }

    // 提交用户数据
    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    // 支付
    @Override
    public void pay(Activity activity, PayParams payParams) {
        // Each value is copied from PayParams as returned, with no conversion or null checks.
        HashMap<String, Object> orderinfo = new HashMap<>();
        orderinfo.put("product_id", payParams.getProductId());
        orderinfo.put("product_name", payParams.getProductName());
        orderinfo.put("cp_order_id", payParams.getGameOrderID());
        orderinfo.put("product_price", payParams.getMoney());
        orderinfo.put("currency", payParams.getCurrency());
        orderinfo.put("game_server_id", payParams.getServerId());
        orderinfo.put("game_server_name", payParams.getServerName());
        orderinfo.put("game_player_id", payParams.getRoleId());
        orderinfo.put("game_player_name", payParams.getRoleName());
        orderinfo.put("pay_notify_url", payParams.getPayNotifyUrl());
        orderinfo.put("cp_extension", payParams.getExtension());

        XSDK.Order(activity, orderinfo);
    }

    @Override
    public void openCustomerService() {

    }

    // 退出
    @Override
    public void exitSdk(Activity activity) {
        // Exiting is handed to XSDK; the process itself is ended in the game exit listener set in
        // initsdk.
        XSDK.gameLogout(activity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionList, int[] allgranted) {
    }

    // 是否绑定手机号
    @Override
    public boolean isBindMobile() {
        // Always reports that no mobile number is bound; the binding methods below do nothing, so
        // the listeners passed to them are never called here.
        return false;
    }


    @Override
    public void bindMobile(String captcha, String phoneNum, String extraData, EagleBindMobileListener listener) {
    }

    @Override
    public void openBindMobilePage(Activity activity, String extraData, EagleBindMobileListener listener) {
    }

    @Override
    public void sendBMVerifyCode(String mobile, EagleBindMobileListener listener) {
    }


}
