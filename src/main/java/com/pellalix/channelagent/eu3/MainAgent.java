/*
 * Connects the Accessor callbacks to the EyouSDK for the eu3 channel, posting most SDK calls to
 * MainActivity's UI thread. Login stores the SDK uid and reports a LoginData; OnUserInfoGet stores
 * the role info. Both must come before Service, FacebookActive, Pay or ConnectSdkGM, which read
 * these fields without null checks. A "RoleLogin" behaviour runs Service, which fills the sdkInfo
 * flags. Pay reads the more-pay flag to choose between the SDK's morePay screen and a built
 * PayParam purchase.
 */
package com.pellalix.channelagent.eu3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.eyougame.gp.EyouSDK;
import com.eyougame.gp.listener.OnActiveListener;
import com.eyougame.gp.listener.OnLoginListener;
import com.eyougame.gp.model.PayParam;
import com.eyougame.gp.ui.SplashView;
import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.LoginKey;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.utility.Debugger;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MainAgent extends Accessor {
    /**
     * Set only by OnUserInfoGet; every zone and role id passed to the SDK comes from here.
     */
    private UserInfo   userInfo;
    /**
     * Stays null until onLoginSuccessful, so SDK calls made before login pass a null uid.
     */
    private String  sdkUid=null;
    @Override
    public String AgentId()
    {
        return "eu3";
    }

    @Override
    public boolean SDKHasUpdateVoid(){return false;}
    @Override
    public void OnUserInfoGet(UserInfo userInfo) {this.userInfo=userInfo;}
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The base class runs first, then the splash screen and SDK initialisation run on the UI
        // thread.
        super.onCreate(savedInstanceState);
        MainActivity.Get().runOnUiThread(new Runnable() {
            public void run() {
                SplashView.show(MainActivity.Get());
                EyouSDK.sdkInitialize(MainActivity.Get());
            }
        });
    }
    /**
     * Does not touch the SDK, which onCreate already initialised; it only reports "0" to
     * InitCallBack on the UI thread.
     */
    @Override
    public void Init(){
        Debugger.LogD("SDK Init");
        MainActivity.Get().runOnUiThread(new Runnable(){
            public void run(){
                Singleton().InitCallBack("0");
            }
        });
    }

    @Override
    public void Login(){
        Debugger.LogD("SDK Login");
        MainActivity.Get().runOnUiThread(new Runnable(){
            public void run(){
                EyouSDK.getInstance().login(MainActivity.Get(), new OnLoginListener() {
                    @Override
                    public void onLoginSuccessful(String uid) {
                        sdkUid=uid;
                        // A TWD-currency account gets CurrencyType "1" and any other gets "2"; Pay
                        // applies the same split to its currency name.
                        boolean istwd = EyouSDK.getInstance().isTWDCurrency(MainActivity.Get());
                        LoginData loginData = new LoginData();
                        loginData.SetAccountId(uid);
                        // No token is passed on; the uid and a millisecond timestamp are the only
                        // login data.
                        loginData.SetToken(null);
                        loginData.SetTimeStamp(String.valueOf(System.currentTimeMillis()));
                        Debugger.LogI("istwd = "+istwd);
                        if(istwd){
                            loginData.AddCustomMap(LoginKey.CurrencyType,"1");
                        }else{
                            loginData.AddCustomMap(LoginKey.CurrencyType,"2");
                        }
                        Singleton().LoginCallBack(loginData);
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        // On failure, the LoginData carries only the SDK's message, with no
                        // account id.
                        LoginData loginData = new LoginData();
                        loginData.SetError(msg);
                        Singleton().LoginCallBack(loginData);
                    }
                });
            }
        });
    }
    /**
     * Runs on the UI thread through OnBehaviourTrigger. It needs userInfo and sdkUid, and each
     * boolean the SDK returns becomes 1 or 0 in sdkInfo. Only onSuccess is handled, so the flags
     * keep their earlier values if it never fires.
     */
    public void Service(){
           EyouSDK.getInstance().initEyouServiceInfo(MainActivity.Get(),String.valueOf(userInfo.GetZoneId()),
                   String.valueOf(userInfo.GetRoleId()), sdkUid, new OnActiveListener() {
               @Override
               public void onSuccess(boolean isFBshow,boolean isMorePayShow,boolean isFbEffectShow,boolean isEvalShow) {
                   sdkInfo.SetFacebookShow(isFBshow ? 1 : 0);
                   sdkInfo.SetMorePayShow(isMorePayShow ? 1 : 0);
                   sdkInfo.SetFacebookEffectShow(isFbEffectShow ? 1 : 0);
                   sdkInfo.SetEvalShow(isEvalShow ? 1 : 0);
               }
           });
    }

    @Override
    public void FacebookActive(final String activeType){
        MainActivity.Get().runOnUiThread(new Runnable(){
            public void run(){
                // Only these two strings act, and any other activeType is ignored; the gift call
                // passes an empty string as its last argument.
                switch (activeType)
                {
                    case "facebookActive":
                        EyouSDK.getInstance().startForGift(MainActivity.Get(), String.valueOf(userInfo.GetZoneId())
                                , String.valueOf(userInfo.GetRoleId()), sdkUid, "");
                        break;
                    case "evalActive":
                        EyouSDK.getInstance().goGooglePlay(MainActivity.Get(), MainActivity.Get().getPackageName());
                        break;
                }
            }
        });
    }

    @Override
    public void Logout(){
        MainActivity.Get().runOnUiThread(new Runnable(){
            public void run(){
                // Turns off SDK auto-login before reporting "0", so the next Login should not
                // reuse the old session automatically.
                EyouSDK.getInstance().setAutoLoginStauts(MainActivity.Get(), false);
                Singleton().LogoutCallBack("0");
            }
        });
    }

    @Override
    public void Charge(String orderId,String productId,int count){

    }

    @Override
    public void Pay(final PayRequest payRequest) {
        // Runs on the calling thread, but the final SDK call is posted to the UI thread.
        boolean istwd = EyouSDK.getInstance().isTWDCurrency(MainActivity.Get());
        final PayParam p = new PayParam();
        float amount = 0.0f;
        String MoneyName = "元寶";
        String productAmount = "";
        if(istwd){
            payRequest.SetCurrencyName("1");
        }else {
            payRequest.SetCurrencyName("2");
        }
        // Each product answers to two keys, a small index or a larger value. For example, 0 or 35
        // gives amount 30.0, product "70 元寶" and, through getSku, "com.eyougame.cq.30". A key not
        // listed leaves amount 0.0 and product "", and getSku returns null. The 69/2090 entry uses
        // a fixed label instead of a count.
        switch (payRequest.GetMoneyAmount()){
            case 0:
            case 35: {amount = 30.0f;productAmount = "70 "+MoneyName;}break;
            case 1:
            case 65: {amount = 60.0f;productAmount = "130 "+MoneyName;}break;
            case 2:
            case 95: {amount = 90.0f;productAmount = "190 "+MoneyName;}break;
            case 3:
            case 130: {amount = 120.0f;productAmount = "260 "+MoneyName;}break;
            case 4:
            case 160: {amount = 150.0f;productAmount = "320 "+MoneyName;}break;
            case 5:
            case 190: {amount = 180.0f;productAmount = "380 "+MoneyName;}break;
            case 6:
            case 220:{amount = 210.0f;productAmount = "440 "+MoneyName;}break;
            case 7:
            case 250:{amount = 240.0f;productAmount = "500 "+MoneyName;}break;
            case 8:
            case 280:{amount = 270.0f;productAmount = "560 "+MoneyName;}break;
            case 9:
            case 320:{amount = 300.0f;productAmount = "640 "+MoneyName;}break;
            case 10:
            case 350:{amount = 330.0f;productAmount = "700 "+MoneyName;}break;
            case 14:
            case 480:{amount = 450.0f;productAmount = "960 "+MoneyName;}break;
            case 19:
            case 630:{amount = 600.0f;productAmount = "1260 "+MoneyName;}break;
            case 29:
            case 940:{amount = 890.0f;productAmount = "1880 "+MoneyName;}break;
            case 39:
            case 1250:{amount = 1190.0f;productAmount = "2500 "+MoneyName;}break;
            case 49:
            case 1570:{amount = 1490.0f;productAmount = "3140 "+MoneyName;}break;
            case 59:
            case 1880:{amount = 1790.0f;productAmount = "3760 "+MoneyName;}break;
            case 69:
            case 2090:{amount = 2090.0f;productAmount = "至尊卡";}break;
            case 79:
            case 2510:{amount = 2390.0f;productAmount = "5020 "+MoneyName;}break;
            case 89:
            case 2830:{amount = 2690.0f;productAmount = "5660 "+MoneyName;}break;
            case 99:
            case 3140:{amount = 2990.0f;productAmount = "6280 "+MoneyName;}break;

        }

        // String.valueOf on a float keeps the decimal, so 30.0f is sent as "30.0".
        p.amount = String.valueOf(amount);
        p.serverId = String.valueOf(userInfo.GetZoneId());
        p.roleid = String.valueOf(userInfo.GetRoleId());
        p.sdkuid = sdkUid;
        Debugger.LogI("productAmount is "+productAmount);
        p.product = productAmount;
        p.googleSku = getSku(payRequest.GetMoneyAmount());
        p.cpOrderId = payRequest.GetOrderId();
        try {
            // The order id's bytes, in the platform default charset, are Base64-encoded without
            // line breaks; if encoding throws, the trace is printed and ctext stays unset.
            p.ctext = encodeBase64(payRequest.GetOrderId().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity.Get().runOnUiThread(new Runnable(){
            public void run(){
                // A nonzero MorePayShow flag from Service sends only zone, role, uid and order id
                // to morePay, and p goes unused; otherwise eyouPay receives p.
                if(sdkInfo.GetMorePayShow()!=0){
                    EyouSDK.getInstance().morePay(MainActivity.Get(),String.valueOf(userInfo.GetZoneId()),
                            String.valueOf(userInfo.GetRoleId()), sdkUid,payRequest.GetOrderId());
                }else {
                    EyouSDK.getInstance().eyouPay(MainActivity.Get(), p);
                }
            }
        });

    }

    /**
     * Uses the same key pairs as the switch in Pay, so both must change together. For example,
     * 1250 or 39 returns "com.eyougame.cq.1190", matching amount 1190.0; unknown keys give null.
     */
    public static final String getSku(int id) {
        switch (id) {

            case 0:
            case 35:
                   return "com.eyougame.cq.30";
            case 1:
            case 65:
                    return "com.eyougame.cq.60";
            case 2:
            case 95:
                    return "com.eyougame.cq.90";
            case 3:
            case 130:
                   return "com.eyougame.cq.120";
            case 4:
            case 160:
                     return "com.eyougame.cq.150";
            case 5:
            case 190:
                     return "com.eyougame.cq.180";
            case 6:
            case 220:
                    return "com.eyougame.cq.210";
            case 7:
            case 250:
                    return "com.eyougame.cq.240";
            case 8:
            case 280:
                    return "com.eyougame.cq.270";
            case 9:
            case 320:
                     return "com.eyougame.cq.300";
            case 10:
            case 350:
                    return "com.eyougame.cq.330";
            case 14:
            case 480:
                    return "com.eyougame.cq.450";
            case 19:
            case 630:
                    return "com.eyougame.cq.600";
            case 29:
            case 940:
                    return "com.eyougame.cq.890";
            case 39:
            case 1250:
                    return "com.eyougame.cq.1190";
            case 49:
            case 1570:
                    return "com.eyougame.cq.1490";
            case 59:
            case 1880:
                    return "com.eyougame.cq.1790";
            case 69:
            case 2090:
                     return "com.eyougame.cq.2090";
            case 79:
            case 2510:
                   return "com.eyougame.cq.2390";
            case 89:
            case 2830:
                      return "com.eyougame.cq.2690";
            case 99:
            case 3140:
                   return "com.eyougame.cq.2990";

            default:
                return null;
        }
    }

    @Override
    public void OnBehaviourTrigger(final String behaviour)
    {
        MainActivity.Get().runOnUiThread(new Runnable() {
            public void run() {
                // Only "RoleLogin" has an effect, and it must come after Login and OnUserInfoGet,
                // since Service reads sdkUid and userInfo.
                switch (behaviour) {
                    case "RoleLogin":
                        Service();
                        break;
                }
            }
        });
    }
    @Override
    public void ConnectSdkGM(){
        Debugger.LogI("Java ConnectSdkGM");
        MainActivity.Get().runOnUiThread(new Runnable() {
            public void run() {
                      // Identifies the player by the account id stored in userInfo, not by sdkUid.
                      EyouSDK.getInstance().openCustomerService(String.valueOf(userInfo.GetZoneId())
                              ,String.valueOf(userInfo.GetRoleId()),userInfo.GetAccountId());
            }
        });
    }
    @Override
    public boolean onExitPressed(){
        // Delegates exit handling to the singleton and returns true for every press.
        Singleton().doExit();
        return true;
    }

    @Override
    public void onDestroy()
    {
        // The base class is torn down first, then the SDK's onDestroy is posted to the UI thread.
        super.onDestroy();
        MainActivity.Get().runOnUiThread(new Runnable() {
            public void run() {
                EyouSDK.getInstance().onDestroy();
            }
        });
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The parameters are final so the Runnable can capture them and forward them unchanged to
        // the SDK.
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity.Get().runOnUiThread(new Runnable() {
            public void run() {
                EyouSDK.getInstance().onActivityResult(requestCode,resultCode,data);
            }
        });
    }
    /**
     * Encodes with Android's Base64, on one line with no line breaks.
     */
    public static String encodeBase64(byte[] input) throws Exception{
       return Base64.encodeToString(input, Base64.NO_WRAP);
    }
/**
 * The reverse of encodeBase64; input that is not Base64 throws IllegalArgumentException.
 */
public static  byte[] decodeBase64(String input) throws  Exception{
    return Base64.decode(input, Base64.NO_WRAP);
}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Unlike most forwards here, this one is called directly on the calling thread.
        EyouSDK.getInstance().onRequestPermissionsResult(MainActivity.Get(), requestCode, permissions,
        grantResults);
    }

    /**
     * These permissiongen annotations bind both handlers to request code 100, so a permission
     * request must use that code to reach the SDK's fail and success hooks.
     */
    @PermissionFail(requestCode = 100)
    public void doPermissionsFail(){
        EyouSDK.getInstance().onPermissionFail();
    }
    @PermissionSuccess(requestCode = 100)
    public void doPermissionsSuccess(){
        EyouSDK.getInstance().onPermissionSuccess();
    }
}
