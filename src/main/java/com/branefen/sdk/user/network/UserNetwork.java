/*
 * Wraps each account request as a path plus a fastjson parameter object and hands it to the shared
 * NetWorkManager post, which reports back through the caller's GameSDKListener. One eagerly built
 * instance serves every screen. The three code-request methods all hit user/code and differ only
 * in whether a phone is sent. The two change-phone steps share user/change_phone and are told
 * apart by type.
 */
package com.branefen.sdk.user.network;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;

/**
 * The account calls of the SDK server; each answers on the main thread.
 */
public class UserNetwork {
    private static final UserNetwork instance = new UserNetwork();

    public static UserNetwork getInstance() {
        return instance;
    }

    /**
     * Every request passes through here unchanged, so the caller's listener is the only place a
     * result or an error arrives.
     */
    private void post(String path, JSONObject params, GameSDKListener listener) {
        NetWorkManager.getInstance().post(path, params, listener);
    }

    /** Mode 2 signs in as a new account; the others with the stored user's token when there is one. */
    public void login(int mode, GameSDKListener listener) {
        // fluentPut returns the same object, which lets each call build its body in one
        // expression.
        post("user/login", new JSONObject().fluentPut("mode", mode), listener);
    }

    public void getUserInfo(GameSDKListener listener) {
        post("user/info", new JSONObject(), listener);
    }

    /** Sends a code to a number that is to be bound. */
    public void getPhoneCode(String phone, GameSDKListener listener) {
        post("user/code", new JSONObject().fluentPut("phone", phone), listener);
    }

    /** Sends a code to the signed-in user's bound number. */
    public void getPhoneCodeInLogin(GameSDKListener listener) {
        // There is no phone in the body, so the server's view of the signed-in user decides which
        // number gets the code.
        post("user/code", new JSONObject(), listener);
    }

    /** Sends a code to the new number of a phone change. */
    public void getPhoneCodeBind(String phone, GameSDKListener listener) {
        // Sends exactly the request getPhoneCode sends, so the server cannot tell the two uses
        // apart.
        getPhoneCode(phone, listener);
    }

    public void bindPhone(String phone, String code, GameSDKListener listener) {
        post("user/bind_phone", new JSONObject().fluentPut("phone", phone).fluentPut("code", code), listener);
    }

    /** Type 1 checks the code sent to the bound number, type 2 the new number's code and moves the phone to it. */
    public void changePhone(String phone, String code, int type, GameSDKListener listener) {
        post("user/change_phone", new JSONObject().fluentPut("phone", phone).fluentPut("code", code)
                .fluentPut("type", type), listener);
    }

    public void realName(String cardNo, String realName, GameSDKListener listener) {
        post("user/real_name", new JSONObject().fluentPut("card_no", cardNo).fluentPut("real_name", realName), listener);
    }

    /** Sets a password for an account that has none. */
    public void setPassword(String password, int type, GameSDKListener listener) {
        post("user/set_password", new JSONObject().fluentPut("password", password).fluentPut("type", type), listener);
    }

    public void changePassword(String oldPassword, String newPassword, GameSDKListener listener) {
        post("user/change_password", new JSONObject().fluentPut("old_password", oldPassword)
                .fluentPut("password", newPassword), listener);
    }
}
