// Stand-in for the channel's sign-in and billing SDK, which is not rebuilt here. It keeps each call
// it gets, with its arguments, for a run to read, and answers only what the run has set: login
// fails until the run names the signed-in account; the currency and the service flags are false
// until set. It takes no payment and answers no purchase.
package com.eyougame.gp;

import android.app.Activity;
import android.content.Intent;

import com.eyougame.gp.listener.OnActiveListener;
import com.eyougame.gp.listener.OnLoginListener;
import com.eyougame.gp.model.PayParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EyouSDK {
    private static final EyouSDK instance = new EyouSDK();

    /** Each call, as its name followed by its arguments other than the activity. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public PayParam lastPayParam;
    /** The account that login signs in; null makes login fail. */
    public String signedInUid;
    public boolean twdCurrency;
    public boolean facebookShow;
    public boolean morePayShow;
    public boolean facebookEffectShow;
    public boolean evalShow;

    public static EyouSDK getInstance() {
        return instance;
    }

    public void record(String name, Object... args) {
        calls.add(name + Arrays.asList(args));
    }

    public static void sdkInitialize(Activity activity) {
        instance.record("sdkInitialize");
    }

    public void login(Activity activity, OnLoginListener listener) {
        record("login");
        if (signedInUid == null) {
            listener.onLoginFailed("not signed in");
        } else {
            listener.onLoginSuccessful(signedInUid);
        }
    }

    public boolean isTWDCurrency(Activity activity) {
        return twdCurrency;
    }

    public void setAutoLoginStauts(Activity activity, boolean autoLogin) {
        record("setAutoLoginStauts", autoLogin);
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String roleId, String uid,
            OnActiveListener listener) {
        record("initEyouServiceInfo", serverId, roleId, uid);
        listener.onSuccess(facebookShow, morePayShow, facebookEffectShow, evalShow);
    }

    public void startForGift(Activity activity, String serverId, String roleId, String uid, String extra) {
        record("startForGift", serverId, roleId, uid, extra);
    }

    public void goGooglePlay(Activity activity, String packageName) {
        record("goGooglePlay", packageName);
    }

    public void eyouPay(Activity activity, PayParam payParam) {
        record("eyouPay", payParam.cpOrderId);
        lastPayParam = payParam;
    }

    public void morePay(Activity activity, String serverId, String roleId, String uid, String orderId) {
        record("morePay", serverId, roleId, uid, orderId);
    }

    public void openCustomerService(String serverId, String roleId, String accountId) {
        record("openCustomerService", serverId, roleId, accountId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult", requestCode, resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        record("onRequestPermissionsResult", requestCode);
    }

    public void onPermissionSuccess() {
        record("onPermissionSuccess");
    }

    public void onPermissionFail() {
        record("onPermissionFail");
    }

    public void onDestroy() {
        record("onDestroy");
    }
}
