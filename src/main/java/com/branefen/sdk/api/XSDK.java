/*
 * Static facade the game calls. initSDK must come first: SDKManager keeps the activity, base URL,
 * app id and orientation that storage, requests and SDK screens all read, and NetWorkManager
 * builds its HTTP client only there. The game then registers XSDKListener callbacks, which
 * SDKCallBackUtil holds in static fields, so each setter replaces the earlier listener. login runs
 * through UserNetwork and NetWorkManager, stores the user in UserManager and reports through
 * SDKCallBackUtil; Logout clears that same stored user. Order, showAccountCenter and gameLogout
 * only open SDK screens or the exit dialog, which report back later.
 */
package com.branefen.sdk.api;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.sdk.SDKManager;
import com.branefen.sdk.exit.ExitDialog;
import com.branefen.sdk.pay.XPayActivity;
import com.branefen.sdk.user.network.UserNetwork;
import com.branefen.sdk.user.view.UserCenterActivity;

import org.json.JSONException;

import java.util.HashMap;

/**
 * The SDK's entry: what a game, or a proxy for it, calls.
 */
public class XSDK {
    public static final int LOGIN_MODE_NORMAL = 1;
    /** Signs in without the stored user's token, so the server makes a new account. */
    public static final int LOGIN_MODE_SWITCH = 2;
    public static final int LOGIN_MODE_SILENT = 3;

    /**
     * Calling initSDK again replaces the activity, URL, app id and orientation, but NetWorkManager
     * keeps the client built by the first call.
     */
    public static void initSDK(Activity activity, String baseUrl, int appId, boolean landscape) {
        SDKManager.init(activity, baseUrl, appId, landscape);
        NetWorkManager.getInstance().init(activity.getApplicationContext());
    }

    public static void setLoginListener(XSDKListener listener) {
        SDKCallBackUtil.setLoginListener(listener);
    }

    public static void setLogoutListener(XSDKListener listener) {
        SDKCallBackUtil.setLogoutListener(listener);
    }

    public static void setPayResultListener(XSDKListener listener) {
        SDKCallBackUtil.setPayResultListener(listener);
    }

    public static void setGameExitListener(XSDKListener listener) {
        SDKCallBackUtil.setGameExitListener(listener);
    }

    /**
     * Signs in with the stored user's token, or as a new account when none is stored or the mode
     * is LOGIN_MODE_SWITCH. The user is stored and the server's answer reaches the login listener.
     */
    public static void login(Activity activity, final int mode) {
        UserNetwork.getInstance().login(mode, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject data, String msg) {
                org.json.JSONObject payload = null;
                if (data != null) {
                    // The user is saved before any listener hears of the login, so requests made
                    // from the login listener already carry the new token.
                    UserManager.getInstance().saveUser(data.toJavaObject(XUser.class));
                    try {
                        // The fastjson object is rebuilt as an org.json one because XSDKListener
                        // takes org.json; if that fails, the listener gets null data while the
                        // user stays saved.
                        payload = new org.json.JSONObject(data.toJSONString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only switch mode is flagged to the SDK's message listeners as MSG_SWITCH_LOGIN;
                // every other mode, silent included, is sent as MSG_LOGIN.
                SDKCallBackUtil.onLoginSuccess(mode == LOGIN_MODE_SWITCH
                        ? SDKCallBackUtil.MSG_SWITCH_LOGIN : SDKCallBackUtil.MSG_LOGIN, payload);
            }

            @Override
            public void onFail(String msg, int code) {
                SDKCallBackUtil.onLoginFail(msg);
            }
        });
    }

    /**
     * Forgets the stored user, tells open SDK screens and reports to the logout listener.
     */
    public static void Logout(Activity activity) {
        UserManager.getInstance().saveUser(null);
        // The user is cleared before the broadcast and the callback, so anything reacting to
        // either finds nobody signed in; logout always reports success, with null data.
        activity.sendBroadcast(new Intent("xf.logout").putExtra("result", "success"));
        SDKCallBackUtil.onLogoutSuccess(null);
    }

    /**
     * Opens the payment screen for the order's info.
     */
    public static void Order(Activity activity, HashMap<String, Object> payInfo) {
        // The HashMap travels as a Serializable extra, so its values must be Serializable too, or
        // starting the activity throws.
        activity.startActivity(new Intent(activity, XPayActivity.class).putExtra("payInfo", payInfo));
    }

    /**
     * Asks the player to confirm leaving the game; a confirmed exit reaches the game-exit listener.
     */
    public static void gameLogout(Activity activity) {
        ExitDialog.show(activity);
    }

    public static void showAccountCenter(Activity activity) {
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }
}
