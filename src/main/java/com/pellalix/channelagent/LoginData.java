/*
 * Result of a login attempt, filled by an agent and delivered through LoginCallBack. String fields
 * start as null, unlike ChargeData's empty strings. Extra values go either into an ordered list of
 * dynamic params or into a string map keyed by LoginKey constants, which DefaultChannel uses
 * instead of the deprecated setters.
 */
package com.pellalix.channelagent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LoginData {
    private String token;
    private String userName;
    private String accountId;
    private String timeStamp;
    private String error;
    private String fcmFlag;
    private String accountType;
    private String notNeedPhp;
    private ArrayList<String> dynamicParams = new ArrayList<>();
    /**
     * A HashMap, so iteration order is unspecified and adding an existing key replaces its value.
     */
    private Map<String, String> customMap = new HashMap<>();

    public String GetAccountId() {
        return this.accountId;
    }

    public void SetAccountId(String value) {
        this.accountId = value;
    }

    public String GetError() {
        return this.error;
    }

    public void SetError(String error) {
        this.error = error;
    }

    public String GetToken() {
        return this.token;
    }

    public void SetToken(String token) {
        this.token = token;
    }

    public String GetUserName() {
        return this.userName;
    }

    public void SetUserName(String userName) {
        this.userName = userName;
    }

    public String GetTimeStamp() {
        return this.timeStamp;
    }

    public void SetTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Deprecated
    public void SetFcmFlag(String fcmFlag) {
        this.fcmFlag = fcmFlag;
    }

    public String GetFcmFlag() {
        return this.fcmFlag;
    }

    @Deprecated
    public void SetAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String GetAccountType() {
        return this.accountType;
    }

    @Deprecated
    public void SetNotNeedPhp(String notNeedPhp) {
        this.notNeedPhp = notNeedPhp;
    }

    public String GetNotNeedPhp() {
        return this.notNeedPhp;
    }

    public void AddDynamicParams(String dynamicParam) {
        this.dynamicParams.add(dynamicParam);
    }

    /**
     * Returns a fresh array in insertion order, zero-length when nothing was added.
     */
    public String[] GetDynamicParams() {
        String[] strOut = new String[this.dynamicParams.size()];
        this.dynamicParams.toArray(strOut);
        return strOut;
    }

    public void AddCustomMap(String key, String value) {
        this.customMap.put(key, value);
    }

    /**
     * Returns the live map itself, raw-typed, so changes made through it alter this LoginData.
     */
    public Map GetCustomArray() {
        return this.customMap;
    }
}
