/*
 * Format checks done by regex: mobile numbers, and 18-character resident IDs, which also need a
 * weighted checksum.
 */
package com.branefen.sdk.common.utils;

public class CheckUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** An 18-character resident ID: 17 digits and the check character that they give. */
    public static boolean is18ByteIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the 17 digits is multiplied by its weight and summed; sum % 11 indexes the
            // check string, so a sum of 189 gives 2 and expects X, matched in either case.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
