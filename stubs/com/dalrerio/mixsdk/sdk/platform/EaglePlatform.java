// Stand-in for the host platform SDK that loads this proxy; plain, only what the proxy and a game call.
package com.dalrerio.mixsdk.sdk.platform;

import com.dalrerio.mixsdk.sdk.IPlugin;

public class EaglePlatform {
    private static final EaglePlatform instance = new EaglePlatform();

    public static EaglePlatform getInstance() {
        return instance;
    }

    /** The stand-in platform carries no plugins. */
    public IPlugin getPlugin(int type) {
        return null;
    }
}
