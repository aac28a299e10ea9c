// Stand-in for the host platform SDK that loads this proxy; plain, only what the proxy and a game call.
package com.dalrerio.mixsdk.sdk.platform;

import com.dalrerio.mixsdk.sdk.verify.EagleToken;

/** What the game hears from the proxy. */
public interface EagleInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, EagleToken token);

    void onSwitchAccount(EagleToken token);

    void onLoginFail(int code, String msg);

    void onLogout();

    void onPayResult(int code, String msg);
}
