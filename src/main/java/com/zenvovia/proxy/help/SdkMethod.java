/*
 * String keys naming account operations, kept as shared constants so every caller uses the same
 * spelling.
 */
package com.zenvovia.proxy.help;

public interface SdkMethod {
    public static final String METHOD_LOGINCUSTOM="loginCustom";
    public static final String METHOD_SWITCHLOGIN="switchLogin";
    public static final String METHOD_LOGOUT="logout";
    public static final String METHOD_BINDMOBILE="bindMobile";
    public static final String METHOD_REALNAMEREGISTER="realNameRegister";
    public static final String METHOD_SHOWACCOUNTCENTER="showAccountCenter";
}
