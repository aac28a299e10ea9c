// Stand-in for the host platform SDK that loads this proxy; plain, only what the proxy and a game call.
package com.dalrerio.mixsdk.sdk.listeners;

public interface EagleBindMobileListener {
}
