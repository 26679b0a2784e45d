/*
 * Walks through one session as the game would: launch, set a listener, init, sign in, hand over
 * the role, trigger RoleLogin, pay, press back and log out, then print what came back. It asserts
 * nothing, so the printed output is the only record. Login answers on a thread other than the main
 * one, so the run waits on a latch before going on.
 */
package com.pellalix;

import android.view.KeyEvent;

import com.eyougame.gp.EyouSDK;
import com.eyougame.gp.model.PayParam;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.ChargeData;
import com.pellalix.channelagent.IEventListener;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.PayData;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part as the game's Unity scripts would. Robolectric launches the app,
 * then the game's calls go through the agent, and what reached the game and the SDK stand-in is
 * printed. Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EyouSDK sdk = EyouSDK.getInstance();
        // Naming an account makes the SDK's login succeed with it; left null, login would fail and
        // onLogin would carry an error instead of a uid.
        sdk.signedInUid = "player-1001";

        // onLogin counts this down. The wait below gives up after five seconds, and its result is
        // ignored, so the run goes on even if no login arrived.
        CountDownLatch loggedIn = new CountDownLatch(1);
        Accessor agent = Accessor.Singleton();
        System.out.println("agent: " + agent.AgentId());
        agent.SetEventListener(new IEventListener() {
            public void onInit(String data) { System.out.println("onInit " + data); }
            public void onLogin(LoginData data) {
                System.out.println("onLogin uid=" + data.GetAccountId() + " time=" + data.GetTimeStamp()
                        + " custom=" + data.GetCustomArray());
                loggedIn.countDown();
            }
            public void onLogout(String errorCode) { System.out.println("onLogout " + errorCode); }
            public void onCharge(ChargeData data) { System.out.println("onCharge"); }
            public void onPay(PayData data) { System.out.println("onPay"); }
            public void onRefreshUserInfo(UserInfo data) { System.out.println("onRefreshUserInfo"); }
            public void onRequestExit() { System.out.println("onRequestExit"); }
        });

        agent.Init();
        agent.Login();
        loggedIn.await(5, TimeUnit.SECONDS);
        UserInfo user = new UserInfo();
        user.SetZoneId(3);
        user.SetRoleId(1200);
        user.SetAccountId("player-1001");
        // The zone, role and account stored here are what RoleLogin hands to the SDK and what Pay
        // draws on afterwards.
        agent.OnUserInfoGet(user);
        // RoleLogin sends zone 3, role 1200 and the signed-in uid to the SDK, and its answer sets
        // the flags that choose Pay's path.
        agent.OnBehaviourTrigger("RoleLogin");
        PayRequest request = new PayRequest();
        // Amount code 130 maps to the same product as code 3, as ChannelAgentTest shows; the agent
        // writes the currency name back onto this request.
        request.SetMoneyAmount(130);
        request.SetOrderId("ORDER-20261218-1");
        agent.Pay(request);
        // Back is consumed by the activity and turned into onRequestExit on the listener.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        agent.Logout();

        // The parameters the agent built for the last eyouPay call, printed field by field below.
        PayParam p = sdk.lastPayParam;
        System.out.println("currency name on the request: " + request.GetCurrencyName());
        System.out.println("PayParam: amount=" + p.amount + " product=" + p.product + " sku=" + p.googleSku
                + " server=" + p.serverId + " role=" + p.roleid + " uid=" + p.sdkuid + " order=" + p.cpOrderId
                + " ctext=" + p.ctext);
        System.out.println("SDK calls: " + sdk.calls);
    }
}
