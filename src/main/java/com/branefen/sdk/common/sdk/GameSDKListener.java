/*
 * onFail's code is the server's code, -1 on network error, or the HTTP status.
 */
package com.branefen.sdk.common.sdk;

import com.alibaba.fastjson.JSONObject;

/**
 * Answer of one server request, delivered on the main thread.
 */
public interface GameSDKListener {
    void onSuc(JSONObject data, String msg);

    void onFail(String msg, int code);
}
