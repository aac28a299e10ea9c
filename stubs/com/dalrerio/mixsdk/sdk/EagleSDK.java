// Stand-in for the host platform SDK that loads this proxy; plain, only what the proxy and a game call.
package com.dalrerio.mixsdk.sdk;

import android.content.Context;

public class EagleSDK {
    private static final EagleSDK instance = new EagleSDK();
    private Context context;

    public static EagleSDK getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
