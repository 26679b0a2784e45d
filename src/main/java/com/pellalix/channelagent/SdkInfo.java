/*
 * Settings an agent exposes through GetSdkInfo: four integer display flags starting at 0, a zone
 * id starting as null, and a readiness flag starting as true. Each value has a plain setter and
 * getter with no checks.
 */
package com.pellalix.channelagent;

public class SdkInfo {
    private int facebookShow = 0;
    private int morePayShow = 0;
    private int facebookEffectShow = 0;
    private int evalShow = 0;
    private String zoneIdInInitQuery = null;
    /**
     * Unlike the other fields this starts true, so an untouched SdkInfo reports ready.
     */
    private boolean isZoneIdReady = true;

    public void SetFacebookShow(int value) {
        this.facebookShow = value;
    }

    public int GetFacebookShow() {
        return this.facebookShow;
    }

    public void SetMorePayShow(int value) {
        this.morePayShow = value;
    }

    public int GetMorePayShow() {
        return this.morePayShow;
    }

    public void SetFacebookEffectShow(int value) {
        this.facebookEffectShow = value;
    }

    public int GetFacebookEffectShow() {
        return this.facebookEffectShow;
    }

    public void SetEvalShow(int value) {
        this.evalShow = value;
    }

    public int GetEvalShow() {
        return this.evalShow;
    }

    public void SetSDKInfoZoneId(String zoneId) {
        this.zoneIdInInitQuery = zoneId;
    }

    public String GetSDKInfoZoneId() {
        return this.zoneIdInInitQuery;
    }

    public void SetSDKInfoReady(boolean ready) {
        this.isZoneIdReady = ready;
    }

    public boolean GetSDKInfoReady() {
        return this.isZoneIdReady;
    }
}
