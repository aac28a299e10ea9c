/*
 * The object is the same org.json data the game listener gets, and may be null.
 */
package com.branefen.sdk.common.callback;

/**
 * Hears SDK state changes: 0 login success, 2 logout, 4 login after a switch.
 */
public interface SDKMessageListener {
    void handMessage(int status, Object object);
}
