/*
 * Game-side callback; SDKCallBackUtil calls onSuccess or onFail once for each reported event.
 */
package com.branefen.sdk.api;

import org.json.JSONObject;

/**
 * Result of an XSDK operation, as the game hears it.
 */
public interface XSDKListener {
    void onSuccess(JSONObject jsonObject);

    void onFail(String message);
}
