/*
 * Tests the game-facing agent against the SDK's recorded calls. Each test launches the activity
 * and installs a listener that logs events, queues logins and keeps refreshed user info, then
 * clears the SDK log so only the test's own calls remain. Flags on the shared SDK object decide
 * its answers, so launch resets every one of them first. Login answers arrive off the main thread
 * and are taken from a blocking queue with a timeout. Calls that need a role go through enterRole,
 * which signs in, stores zone 7, role 9 and account acc-1, and runs RoleLogin.
 */
package com.pellalix.channelagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyEvent;

import com.eyougame.gp.EyouSDK;
import com.eyougame.gp.model.PayParam;
import com.pellalix.MainActivity;
import com.pellalix.channelagent.eu3.MainAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelAgentTest {
    private final EyouSDK sdk = EyouSDK.getInstance();
    /**
     * Synchronized because onLogin adds to it from a thread other than the test's.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A blocking queue, so a test can wait for the login that arrives on another thread.
     */
    private final LinkedBlockingQueue<LoginData> logins = new LinkedBlockingQueue<>();
    private final List<UserInfo> refreshed = new ArrayList<>();
    private MainActivity activity;
    private Accessor agent;

    @Before
    public void launch() {
        sdk.calls.clear();
        sdk.signedInUid = null;
        sdk.twdCurrency = false;
        // The SDK object is shared by every test, so flags set earlier would otherwise carry over.
        sdk.facebookShow = sdk.morePayShow = sdk.facebookEffectShow = sdk.evalShow = false;
        MainActivity.SetMainActivity(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        agent = Accessor.Singleton();
        agent.SetEventListener(new IEventListener() {
            public void onInit(String data) { events.add("onInit " + data); }
            public void onLogin(LoginData data) {
                events.add("onLogin on main thread: " + (Looper.myLooper() == Looper.getMainLooper()));
                logins.add(data);
            }
            public void onLogout(String errorCode) { events.add("onLogout " + errorCode); }
            public void onCharge(ChargeData data) { events.add("onCharge"); }
            public void onPay(PayData data) { events.add("onPay"); }
            public void onRefreshUserInfo(UserInfo data) { refreshed.add(data); }
            public void onRequestExit() { events.add("onRequestExit"); }
        });
        // Drops the entries made during setup, so assertions see only the test's own SDK calls.
        sdk.calls.clear();
    }

    @After
    public void dropListener() {
        agent.SetEventListener(null);
    }

    /**
     * Sets the account the SDK signs in, calls Login and waits up to five seconds; the result is
     * null if nothing arrives in time.
     */
    private LoginData login(String uid) throws InterruptedException {
        sdk.signedInUid = uid;
        agent.Login();
        return logins.poll(5, TimeUnit.SECONDS);
    }

    /** Signs in, hands over the user info and runs RoleLogin, as the game does before paying. */
    private void enterRole(String uid) throws InterruptedException {
        login(uid);
        UserInfo info = new UserInfo();
        info.SetZoneId(7);
        info.SetRoleId(9);
        info.SetAccountId("acc-1");
        agent.OnUserInfoGet(info);
        agent.OnBehaviourTrigger("RoleLogin");
        // Afterwards the log holds only the calls the test makes once the role is entered.
        sdk.calls.clear();
    }

    @Test
    public void backKeyAsksTheGameToExitAndIsConsumed() {
        // Back is consumed (true) and becomes onRequestExit; any other key returns false and adds
        // no event.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("onRequestExit"), events);

        assertFalse(agent.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(1, events.size());
    }

    @Test
    public void initReportsSuccess() {
        agent.Init();
        // Init reports "0" as its data.
        assertEquals(Arrays.asList("onInit 0"), events);
    }

    @Test
    public void loginHandsTheSdkUidAndCurrencyToTheGameOnAnotherThread() throws Exception {
        long before = System.currentTimeMillis();
        LoginData data = login("uid-42");
        assertEquals("uid-42", data.GetAccountId());
        assertNull(data.GetToken());
        // The time stamp is the millisecond clock at login, so it must fall between the readings
        // taken before and after.
        long stamp = Long.parseLong(data.GetTimeStamp());
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        // CurrencyType is "2" while the SDK's currency flag is false, and "1" once it is true.
        assertEquals("2", data.GetCustomArray().get(LoginKey.CurrencyType));
        // Proves onLogin ran on a thread other than the main one.
        assertEquals(Arrays.asList("onLogin on main thread: false"), events);

        sdk.twdCurrency = true;
        assertEquals("1", login("uid-42").GetCustomArray().get(LoginKey.CurrencyType));

        // With no account the SDK fails, and the agent still calls onLogin, carrying the SDK's
        // message as the error and no account id.
        sdk.signedInUid = null;
        agent.Login();
        LoginData failed = logins.poll(5, TimeUnit.SECONDS);
        assertEquals("not signed in", failed.GetError());
        assertNull(failed.GetAccountId());
    }

    @Test
    public void defaultChannelLoginReportsThatNoChannelIsImplemented() throws Exception {
        DefaultChannel channel = new DefaultChannel();
        // The channel is taken off the activity's listeners; this test uses it only for Login.
        MainActivity.UnListenActivityEvents(channel);
        channel.Login();
        LoginData data = logins.poll(5, TimeUnit.SECONDS);
        assertEquals("No channel implementation", data.GetError());
        // The default login fills three keys with fixed text, each starting with a space, and sets
        // CurrencyType to "0".
        Map<String, String> custom = new HashMap<>();
        custom.put("Token2", " DefaultChannel Token2");
        custom.put("AccountType", " DefaultChannel AccountType");
        custom.put("FcmFlag", " DefaultChannel FcmFlag");
        custom.put("CurrencyType", "0");
        assertEquals(custom, data.GetCustomArray());
    }

    @Test
    public void logoutTurnsAutoLoginOffThenReportsSuccess() {
        // Logout first turns the SDK's auto login off and only then reports "0" to the listener.
        agent.Logout();
        assertEquals(Arrays.asList("setAutoLoginStauts[false]"), sdk.calls);
        assertEquals(Arrays.asList("onLogout 0"), events);
    }

    @Test
    public void getUserInfoHandsTheListenerANewUserInfo() {
        UserInfo info = new UserInfo();
        info.SetZoneId(7);
        agent.OnUserInfoGet(info);
        agent.GetUserInfo();
        assertEquals(1, refreshed.size());
        // The listener gets a new UserInfo rather than the one stored by OnUserInfoGet, so its
        // zone is 0, not 7.
        assertNotSame(info, refreshed.get(0));
        assertEquals(0, refreshed.get(0).GetZoneId());
    }

    @Test
    public void roleLoginAsksTheSdkWithZoneRoleAndUidAndStoresItsFlags() throws Exception {
        sdk.facebookShow = true;
        sdk.facebookEffectShow = true;
        login("uid-1");
        UserInfo info = new UserInfo();
        info.SetZoneId(7);
        info.SetRoleId(9);
        agent.OnUserInfoGet(info);
        agent.OnBehaviourTrigger("RoleLogin");
        // login[] comes from login itself. RoleLogin then passes zone 7, role 9 and the uid from
        // login to the SDK as strings.
        assertEquals(Arrays.asList("login[]", "initEyouServiceInfo[7, 9, uid-1]"), sdk.calls);
        SdkInfo flags = agent.GetSdkInfo();
        // The four SDK booleans come back as ints, 1 for true and 0 for false, read in the order
        // GetFacebookShow, GetMorePayShow, GetFacebookEffectShow, GetEvalShow.
        assertEquals(Arrays.asList(1, 0, 1, 0), Arrays.asList(flags.GetFacebookShow(), flags.GetMorePayShow(),
                flags.GetFacebookEffectShow(), flags.GetEvalShow()));

        agent.OnBehaviourTrigger("LevelUp");
        // LevelUp makes no SDK call, so the count stays at two.
        assertEquals(2, sdk.calls.size());
    }

    @Test
    public void payHandsTheProductOfEitherCodeToTheSdk() throws Exception {
        enterRole("uid-1");
        // Codes 3 and 130 map to one product: amount 120.0, the same product text, and the sku
        // ending in 120.
        for (int code : new int[] {3, 130}) {
            PayRequest request = new PayRequest();
            request.SetMoneyAmount(code);
            request.SetOrderId("order-" + code);
            agent.Pay(request);
            PayParam p = sdk.lastPayParam;
            // Zone, role and uid come from enterRole, and the order id passes through unchanged.
            assertEquals(Arrays.asList("120.0", "260 元寶", "com.eyougame.cq.120", "7", "9", "uid-1", "order-" + code),
                    Arrays.asList(p.amount, p.product, p.googleSku, p.serverId, p.roleid, p.sdkuid, p.cpOrderId));
            // ctext carries the order id's bytes in standard Base64 with padding.
            assertEquals(Base64.getEncoder().encodeToString(("order-" + code).getBytes()), p.ctext);
            // With the currency flag false, the agent writes "2" onto the request as the currency
            // name, the same code that login reports.
            assertEquals("2", request.GetCurrencyName());
        }

        // An unmapped code such as 11 still reaches the SDK, with amount 0.0, an empty product and
        // no sku; with the flag now true, the currency name is "1".
        sdk.twdCurrency = true;
        PayRequest unknown = new PayRequest();
        unknown.SetMoneyAmount(11);
        unknown.SetOrderId("order-11");
        agent.Pay(unknown);
        assertEquals(Arrays.asList("0.0", "", null),
                Arrays.asList(sdk.lastPayParam.amount, sdk.lastPayParam.product, sdk.lastPayParam.googleSku));
        assertEquals("1", unknown.GetCurrencyName());
        // encodeBase64 and decodeBase64 must return the original bytes.
        assertArrayEquals("order-11".getBytes(), MainAgent.decodeBase64(MainAgent.encodeBase64("order-11".getBytes())));
    }

    @Test
    public void payGoesToMorePayWhenTheSdkShowsIt() throws Exception {
        // When the SDK reports morePayShow at RoleLogin, Pay calls morePay with zone, role, uid
        // and order id, and makes no eyouPay call.
        sdk.morePayShow = true;
        enterRole("uid-1");
        PayRequest request = new PayRequest();
        request.SetMoneyAmount(3);
        request.SetOrderId("order-3");
        agent.Pay(request);
        assertEquals(Arrays.asList("morePay[7, 9, uid-1, order-3]"), sdk.calls);
    }

    @Test
    public void facebookActiveAsksForTheGiftOrOpensTheStorePage() throws Exception {
        enterRole("uid-1");
        agent.FacebookActive("facebookActive");
        agent.FacebookActive("evalActive");
        agent.FacebookActive("share");
        // facebookActive asks for the gift with an empty extra, evalActive opens the store page
        // for a fixed package, and any other name, such as share, makes no SDK call.
        assertEquals(Arrays.asList("startForGift[7, 9, uid-1, ]", "goGooglePlay[com.galtara.njcq]"), sdk.calls);
    }

    @Test
    public void connectSdkGmOpensCustomerServiceForTheKeptUser() throws Exception {
        enterRole("uid-1");
        agent.ConnectSdkGM();
        // Customer service gets the zone and role together with the account id from OnUserInfoGet,
        // acc-1, not the sign-in uid.
        assertEquals(Arrays.asList("openCustomerService[7, 9, acc-1]"), sdk.calls);
    }
}
