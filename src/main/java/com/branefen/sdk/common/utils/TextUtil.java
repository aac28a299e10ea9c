/*
 * String helpers: looks up a host-app string resource by name and masks phone numbers for display.
 */
package com.branefen.sdk.common.utils;

import android.content.Context;

import com.branefen.sdk.common.sdk.SDKManager;

public class TextUtil {
    /** A string resource of the host app, found by name. */
    public static String getStringByName(String name) {
        Context context = SDKManager.getContext();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** Shows the first three and last four digits of a phone number: 138****5678. */
    public static String hidePhoneText(String phone) {
        // Strings under 7 characters come back unmasked, since the first three and last four would
        // overlap.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
