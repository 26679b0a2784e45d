package com.pellalix.channelagent;

import java.util.ArrayList;

/**
 * Mutable holder passed to the listener's onCharge. String fields start empty, except error, which
 * stays null until set.
 */
public class ChargeData {
    private String sessionId = "";
    private String sessionType = "";
    private String openId = "";
    private String openKey = "";
    private String payToken = "";
    private String pf = "";
    private String pfKey = "";
    private String url = "";
    private String timeStamp = "";
    private String orderId = "";
    private String productId = "";
    private String error;
    private ArrayList<String> dynamicParams = new ArrayList<>();

    public void SetSessionId(String sessions) {
        this.sessionId = sessions;
    }

    public String GetSessionId() {
        return this.sessionId;
    }

    public void SetSessionType(String sessionTypes) {
        this.sessionType = sessionTypes;
    }

    public String GetSessionType() {
        return this.sessionType;
    }

    public void SetOpenId(String openIds) {
        this.openId = openIds;
    }

    public String GetOpenId() {
        return this.openId;
    }

    public void SetOpenKey(String openKeys) {
        this.openKey = openKeys;
    }

    public String GetOpenKey() {
        return this.openKey;
    }

    public void SetPayToken(String payTokens) {
        this.payToken = payTokens;
    }

    public String GetPayToken() {
        return this.payToken;
    }

    public void SetPf(String pfs) {
        this.pf = pfs;
    }

    public String GetPf() {
        return this.pf;
    }

    public void SetPfKey(String pfKeys) {
        this.pfKey = pfKeys;
    }

    public String GetPfKey() {
        return this.pfKey;
    }

    public void SetUrl(String urls) {
        this.url = urls;
    }

    public String GetUrl() {
        return this.url;
    }

    public void SetTimeStamp(String timeStamps) {
        this.timeStamp = timeStamps;
    }

    public String GetTimeStamp() {
        return this.timeStamp;
    }

    public void SetOrderId(String orderIds) {
        this.orderId = orderIds;
    }

    public String GetOrderId() {
        return this.orderId;
    }

    public void SetProductId(String productIds) {
        this.productId = productIds;
    }

    public String GetProductId() {
        return this.productId;
    }

    public void SetError(String errors) {
        this.error = errors;
    }

    public String GetError() {
        return this.error;
    }

    /**
     * Duplicates and nulls are kept, in insertion order.
     */
    public void AddDynamicParams(String dynamicParam) {
        this.dynamicParams.add(dynamicParam);
    }

    /**
     * Returns a new array, so changing it leaves the stored params alone. An empty list gives a
     * zero-length array.
     */
    public String[] GetDynamicParams() {
        String[] strOut = new String[this.dynamicParams.size()];
        this.dynamicParams.toArray(strOut);
        return strOut;
    }
}
