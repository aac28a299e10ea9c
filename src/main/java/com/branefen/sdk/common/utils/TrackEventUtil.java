/*
 * Builds lines of the form track, event name, then values separated by spaces, such as track
 * start_pay 2 6.0 ORDER1, and logs them at info level through LogUtil; nothing else is done with
 * them.
 */
package com.branefen.sdk.common.utils;

/**
 * Records what the player does on the SDK's screens, one log line an event.
 */
public class TrackEventUtil {
    /**
     * Values are appended through their toString, so a null prints as null and a float price of 6
     * as 6.0.
     */
    private static void track(String event, Object... values) {
        StringBuilder line = new StringBuilder("track ").append(event);
        for (Object value : values) {
            line.append(' ').append(value);
        }
        LogUtil.i(line.toString());
    }

    public static void trackStartOrderEvent(String roleId, String serverId, String productId) {
        track("start_order", roleId, serverId, productId);
    }

    public static void trackOrderSuccessResultEvent(String orderNo) {
        track("order_success", orderNo);
    }

    public static void trackOrderFailResultEvent() {
        track("order_fail");
    }

    /** @param payType 1 WebView, 2 Alipay */
    public static void trackStartPayEvent(int payType, float price, String orderNo) {
        track("start_pay", payType, price, orderNo);
    }

    /** @param result 1 paid, 2 cancelled, 0 failed, 3 not known */
    public static void trackPayResultEvent(int payType, int result) {
        track("pay_result", payType, result);
    }

    public static void trackCancelLogin(int from) {
        track("cancel_login", from);
    }
}
