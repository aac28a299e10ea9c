/*
 * Base for SDK activities that locks each screen to the orientation given to initSDK; the sensor
 * variants let the device use either side of landscape or portrait.
 */
package com.branefen.sdk.common.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.branefen.sdk.common.sdk.SDKManager;

/**
 * The SDK's screens, turned the way the game is.
 */
public class ActivityBase extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(SDKManager.isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
