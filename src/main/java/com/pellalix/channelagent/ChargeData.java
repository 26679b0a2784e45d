/*
 * Mutable holder for a charge result that an agent fills through setters and passes to
 * ChargeCallBack. Every string field starts as an empty string except error, which stays null
 * until SetError, and the setters store whatever they get, null included.
 */
package com.pellalix.channelagent;

import java.util.ArrayList;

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
    /**
     * Keeps insertion order and duplicates, and AddDynamicParams appends to the end.
     */
    private ArrayList<String> dynamicParams = new ArrayList<>();

    public void SetSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String GetSessionId() {
        return this.sessionId;
    }

    public void SetSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String GetSessionType() {
        return this.sessionType;
    }

    public void SetOpenId(String openId) {
        this.openId = openId;
    }

    public String GetOpenId() {
        return this.openId;
    }

    public void SetOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String GetOpenKey() {
        return this.openKey;
    }

    public void SetPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String GetPayToken() {
        return this.payToken;
    }

    public void SetPf(String pf) {
        this.pf = pf;
    }

    public String GetPf() {
        return this.pf;
    }

    public void SetPfKey(String pfKey) {
        this.pfKey = pfKey;
    }

    public String GetPfKey() {
        return this.pfKey;
    }

    public void SetUrl(String url) {
        this.url = url;
    }

    public String GetUrl() {
        return this.url;
    }

    public void SetTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String GetTimeStamp() {
        return this.timeStamp;
    }

    public void SetOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String GetOrderId() {
        return this.orderId;
    }

    public void SetProductId(String productId) {
        this.productId = productId;
    }

    public String GetProductId() {
        return this.productId;
    }

    public void SetError(String error) {
        this.error = error;
    }

    public String GetError() {
        return this.error;
    }

    public void AddDynamicParams(String dynamicParam) {
        this.dynamicParams.add(dynamicParam);
    }

    /**
     * Copies into a new array sized to the list, so each call returns a fresh array the caller can
     * change without touching the list. For example, after adding "a" then "b" it returns
     * {"a","b"}, and with nothing added it returns a zero-length array, never null.
     */
    public String[] GetDynamicParams() {
        String[] strOut = new String[this.dynamicParams.size()];
        this.dynamicParams.toArray(strOut);
        return strOut;
    }
}
