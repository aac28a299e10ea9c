/*
 * Singleton HTTP layer. init builds one OkHttpClient and a main-thread Handler; post adds app_id
 * and the stored user's token to the caller's params and sends them as a JSON body to the base URL
 * plus path; deliver hands the parsed answer to a GameSDKListener on the main thread. Code 0 in
 * the answer means success; any other code, or the HTTP status when the body can't be read as a
 * JSON object, goes to onFail. init must run before post, which needs the client.
 */
package com.branefen.sdk.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.sdk.SDKManager;
import com.branefen.sdk.common.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON requests to the SDK server. Each carries the app id and the signed-in user's token;
 * the answer {code, msg, data} reaches the listener on the main thread, code 0 as success.
 */
public class NetWorkManager {
    public static final int CODE_NETWORK_ERROR = -1;
    private static final NetWorkManager instance = new NetWorkManager();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    private OkHttpClient client;
    private Handler mainHandler;
    /**
     * One tag is shared by all requests, so it labels log lines until the next setTag.
     */
    private String tag = "";

    public static NetWorkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (client == null) {
            client = new OkHttpClient();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** Names the requests that follow in the log. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void post(final String path, JSONObject params, final GameSDKListener listener) {
        // These keys go into the caller's own JSONObject, so the caller's params gain app_id and
        // token, overwriting any keys with the same names.
        params.put("app_id", SDKManager.getAppId());
        XUser user = UserManager.getInstance().getUser();
        if (user != null) {
            params.put("token", user.getAccessToken());
        }
        LogUtil.d("[" + tag + "] " + path + " " + params);
        // Plain concatenation adds no separator, so the slash between base URL and path must come
        // from the base URL.
        Request request = new Request.Builder().url(SDKManager.getBaseUrl() + path)
                .post(RequestBody.create(JSON_TYPE, params.toJSONString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends up here; checking for it keeps callers of cancelAll
                // from getting a network error.
                if (!call.isCanceled()) {
                    deliver(listener, null, CODE_NETWORK_ERROR, "network error: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject answer;
                try {
                    // A body that isn't JSON throws and an empty one parses to null; both become a
                    // failure with the HTTP status as code, so a 502 error page reaches onFail
                    // with 502, and an unreadable 200 with 200.
                    answer = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    answer = null;
                }
                if (answer == null) {
                    deliver(listener, null, response.code(), "bad answer from " + path);
                } else {
                    // getIntValue gives 0 when code is absent, which counts as success; data is
                    // null when the answer has none.
                    deliver(listener, answer.getJSONObject("data"), answer.getIntValue("code"), answer.getString("msg"));
                }
            }
        });
    }

    private void deliver(final GameSDKListener listener, final JSONObject data, final int code, final String msg) {
        // OkHttp calls back on its own threads; posting to the main Handler lets listeners touch
        // views directly.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onSuc(data, msg);
                } else {
                    listener.onFail(msg, code);
                }
            }
        });
    }

    /** Drops every pending request; their listeners hear nothing. */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
