/*
 * Static hub between the SDK's internals and its listeners. Each login and logout method first
 * passes the event to every registered SDKMessageListener, then logs it and calls the one game
 * listener for that kind of event. Pay and game-exit results go only to the game listener. Game
 * listeners sit in static fields, one per kind, so setting a new one replaces the old and null
 * silences that event; all state lasts for the process.
 */
package com.branefen.sdk.common.callback;

import com.branefen.sdk.api.XSDKListener;
import com.branefen.sdk.common.utils.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands results to the listeners the game registered through XSDK, and state changes to the
 * SDK's own message listeners.
 */
public class SDKCallBackUtil {
    public static final int MSG_LOGIN = 0;
    public static final int MSG_LOGOUT = 2;
    public static final int MSG_SWITCH_LOGIN = 4;

    private static XSDKListener loginListener;
    private static XSDKListener logoutListener;
    private static XSDKListener payResultListener;
    private static XSDKListener gameExitListener;
    /**
     * Listeners stay until unregistered; duplicates are kept, so registering one twice delivers
     * each message twice, and a single remove drops only one copy.
     */
    private static final List<SDKMessageListener> messageListeners = new ArrayList<>();

    public static void setLoginListener(XSDKListener listener) {
        loginListener = listener;
    }

    public static void setLogoutListener(XSDKListener listener) {
        logoutListener = listener;
    }

    public static void setPayResultListener(XSDKListener listener) {
        payResultListener = listener;
    }

    public static void setGameExitListener(XSDKListener listener) {
        gameExitListener = listener;
    }

    public static void registerMessageListener(SDKMessageListener listener) {
        messageListeners.add(listener);
    }

    public static void unRegisterMessageListener(SDKMessageListener listener) {
        messageListeners.remove(listener);
    }

    private static void sendMessage(int status, Object object) {
        // Iterating a copy lets a listener unregister itself, or register another, from inside
        // handMessage without a ConcurrentModificationException.
        for (SDKMessageListener listener : new ArrayList<>(messageListeners)) {
            listener.handMessage(status, object);
        }
    }

    private static void success(XSDKListener listener, String name, JSONObject data) {
        LogUtil.i(name + " success: " + data);
        // With no listener set the call is skipped, but the event is still logged; fail below
        // works the same way.
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    private static void fail(XSDKListener listener, String name, String message) {
        LogUtil.i(name + " fail: " + message);
        if (listener != null) {
            listener.onFail(message);
        }
    }

    /**
     * @param status MSG_LOGIN, or MSG_SWITCH_LOGIN for a login after a switch
     */
    public static void onLoginSuccess(int status, JSONObject data) {
        // Internal listeners hear of the login before the game's listener does, with the same data
        // object.
        sendMessage(status, data);
        success(loginListener, "login", data);
    }

    public static void onLoginFail(String message) {
        fail(loginListener, "login", message);
    }

    public static void onLogoutSuccess(JSONObject data) {
        sendMessage(MSG_LOGOUT, data);
        success(logoutListener, "logout", data);
    }

    public static void onPaySuccess(JSONObject data) {
        success(payResultListener, "pay", data);
    }

    public static void onPayFail(String message) {
        fail(payResultListener, "pay", message);
    }

    public static void onGameExitSuccess(JSONObject data) {
        success(gameExitListener, "game exit", data);
    }
}
