/*
 * Holds one parse helper that never throws.
 */
package com.zenvovia.proxy.help;

public class Objects {
    /**
     * Parses a decimal int. Null or non-numeric text gives the fallback.
     */
    public static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
