/*
 * Holds SDK settings in one process-wide Properties instance, filled from a bundled asset file and
 * read or overridden by key through static methods.
 */
package com.zenvovia.proxy.help;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SdkConfig extends Properties {
    private  static SdkConfig config=new SdkConfig();
    public static void loadConfig(Context context){
        try {
            // A missing asset or a read error is only printed, so the settings stay as they were.
            InputStream stream=context.getAssets().open("eagle_developer_config.properties");
            config.load(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a key that was never loaded or set.
     */
    public static String getConfig(String key){
        return config.getProperty(key);
    }
    public static void setConfig(String key,String value){
        config.setProperty(key,value);
    }
}
