/*
 * Singleton that caches the signed-in XUser in a field and persists it as fastjson JSON under the
 * key user in the xsdk_user preferences. getUser loads it lazily, saveUser writes memory and
 * storage together, and changePhone edits the stored user through both. Preferences come from the
 * activity SDKManager keeps, so initSDK must run before any of these calls.
 */
package com.branefen.sdk.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.sdk.SDKManager;
import com.branefen.sdk.common.utils.LogUtil;

/**
 * Keeps the signed-in user, in memory and across restarts.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private XUser user;

    public static UserManager getInstance() {
        return instance;
    }

    /** The signed-in user, read from storage on first use; null when nobody is signed in. */
    public XUser getUser() {
        if (user == null) {
            // After a logout this stays null, because saveUser(null) puts a null string, which
            // SharedPreferences treats as removing the key.
            String json = preferences().getString("user", null);
            if (json != null) {
                user = JSON.parseObject(json, XUser.class);
            }
        }
        return user;
    }

    /** The user held in memory, without reading storage. */
    public XUser getUserCache() {
        return user;
    }

    /** Stores the user; null forgets the signed-in user. */
    public void saveUser(XUser newUser) {
        user = newUser;
        // apply writes to disk in the background; the field is set first, so reads in this process
        // see the change at once.
        preferences().edit().putString("user", newUser == null ? null : JSON.toJSONString(newUser)).apply();
    }

    public void changePhone(String oldPhone, String newPhone) {
        XUser stored = getUser();
        if (stored != null) {
            LogUtil.d("phone " + oldPhone + " -> " + newPhone);
            stored.setPhone(newPhone);
            saveUser(stored);
        }
    }

    private SharedPreferences preferences() {
        return SDKManager.getContext().getSharedPreferences("xsdk_user", Context.MODE_PRIVATE);
    }
}
