/*
 * Thin singleton over NetWorkManager.post for the three payment calls: list the pay ways, place an
 * order, and poll its status. Every request also gets app_id and the user's token from
 * NetWorkManager.
 */
package com.branefen.sdk.pay.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;

import java.util.HashMap;

public class PayNetwork {
    private static final PayNetwork instance = new PayNetwork();

    public static PayNetwork getInstance() {
        return instance;
    }

    /** Answers {list: [PayWay]}. */
    public void getPayWays(Context context, GameSDKListener listener) {
        NetWorkManager.getInstance().post("pay/ways", new JSONObject(), listener);
    }

    /** Orders the pay info with a sub-type; answers {order_id, params}. */
    public void uniformOrder(Context context, HashMap<String, Object> payInfo, int type, GameSDKListener listener) {
        JSONObject params = new JSONObject();
        // payInfo's keys go to the top level of the body; type is put after them, so it overrides
        // any type key in payInfo, and NetWorkManager later overrides app_id and token.
        params.putAll(payInfo);
        params.put("type", type);
        NetWorkManager.getInstance().post("pay/order", params, listener);
    }

    /** Answers {order_id, pay_status}: 1 paid. */
    public void checkOrderResult(String orderNo, GameSDKListener listener) {
        NetWorkManager.getInstance().post("pay/status", new JSONObject().fluentPut("order_id", orderNo), listener);
    }

    public void cancelAllRequest() {
        // Cancels every pending SDK request, login included, because NetWorkManager shares one
        // client.
        NetWorkManager.getInstance().cancelAll();
    }
}
