/*
 * Keys for LoginData's custom map; each value equals its constant's name except Fcmflag, whose
 * value is "FcmFlag".
 */
package com.pellalix.channelagent;

public class LoginKey {
    public static final String Token2 = "Token2";
    public static final String AccountType = "AccountType";
    public static final String Fcmflag = "FcmFlag";
    public static final String NotNeedPhp = "NotNeedPhp";
    public static final String CurrencyType = "CurrencyType";
}
