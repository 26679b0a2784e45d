/*
 * Checks under Robolectric how MainActivity starts up and passes its lifecycle callbacks on. Each
 * test clears the SDK's call log and the stored activity, then builds a fresh activity, so the log
 * holds only what that launch and the test itself cause. The first test pins which agent the start
 * creates and which SDK calls it makes. The second registers two recorders, drives every callback
 * by hand, and compares both the recorders' shared log and the SDK log with exact ordered lists.
 */
package com.pellalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eyougame.gp.EyouSDK;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.eu3.MainAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The SDK is one shared instance, so its call log outlives each test; launch must clear it
     * first.
     */
    private final EyouSDK sdk = EyouSDK.getInstance();
    private MainActivity activity;

    @Before
    public void launch() {
        sdk.calls.clear();
        // Empties the activity slot so that no activity from an earlier test is still stored when
        // setup runs.
        MainActivity.SetMainActivity(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startMakesTheManifestAgentWhichShowsTheSplashAndInitializesTheSdk() {
        // The agent made at start must be of the MainAgent type, and its id must read "eu3".
        assertTrue(Accessor.Singleton() instanceof MainAgent);
        assertEquals("eu3", Accessor.Singleton().AgentId());
        assertSame(activity, MainActivity.Get());
        // Launch must make exactly two SDK calls, splash first and initialization second; a third
        // call or a swapped order fails the test.
        assertEquals(Arrays.asList("SplashView.show[]", "sdkInitialize[]"), sdk.calls);
    }

    @Test
    public void everyCallbackReachesEachListenerInOrderAndTheAgentHandsItsShareToTheSdk() {
        // Both recorders write into this one list, so its order shows the order in which the
        // activity walked its listeners.
        List<String> seen = new ArrayList<>();
        Recorder first = new Recorder("1", seen);
        Recorder second = new Recorder("2", seen);
        MainActivity.ListenActivityEvents(first);
        MainActivity.ListenActivityEvents(second);
        // Drops whatever setup logged, so only the callbacks below count.
        sdk.calls.clear();

        activity.onPause();
        activity.onStop();
        activity.onRestart();
        activity.onStart();
        activity.onResume();
        activity.onNewIntent(new Intent("next"));
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        activity.onRestoreInstanceState(new Bundle());
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        activity.onBackPressed();
        // first is removed before onDestroy and second after it, so onDestroy should reach second
        // alone; the expected list holds only "2 onDestroy".
        MainActivity.UnListenActivityEvents(first);
        activity.onDestroy();
        // With no listener left, the two agent calls that follow show up only in the SDK log, as
        // its last two entries.
        MainActivity.UnListenActivityEvents(second);
        ((MainAgent) Accessor.Singleton()).doPermissionsSuccess();
        ((MainAgent) Accessor.Singleton()).doPermissionsFail();

        List<String> expected = new ArrayList<>();
        // Each callback is expected as "1 ..." then "2 ...", because first was registered before
        // second.
        for (String callback : Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent next", "onActivityResult 7", "onConfigurationChanged",
                "onRestoreInstanceState", "onRequestPermissionsResult 100", "onBackPressed")) {
            expected.add("1 " + callback);
            expected.add("2 " + callback);
        }
        expected.add("2 onDestroy");
        assertEquals(expected, seen);
        // Of all the callbacks, only activity result, permission result and destroy reach the SDK.
        // The activity result carries request code 7 and RESULT_OK, which is -1. The two agent
        // calls add the permission success and failure entries.
        assertEquals(Arrays.asList("onActivityResult[7, -1]", "onRequestPermissionsResult[100]",
                "onDestroy[]", "onPermissionSuccess[]", "onPermissionFail[]"), sdk.calls);
    }

    /**
     * Logs each overridden callback as its name plus the callback, adding the intent action or the
     * request code where there is one; onKeyDown keeps the base behaviour.
     */
    private static final class Recorder extends IActivityListener {
        private final String name;
        private final List<String> seen;

        Recorder(String name, List<String> seen) {
            this.name = name;
            this.seen = seen;
        }

        private void add(String callback) {
            seen.add(name + " " + callback);
        }

        @Override public void onResume() { add("onResume"); }
        @Override public void onPause() { add("onPause"); }
        @Override public void onStop() { add("onStop"); }
        @Override public void onStart() { add("onStart"); }
        @Override public void onRestart() { add("onRestart"); }
        @Override public void onDestroy() { add("onDestroy"); }
        @Override public void onNewIntent(Intent intent) { add("onNewIntent " + intent.getAction()); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { add("onActivityResult " + requestCode); }
        @Override public void onConfigurationChanged(Configuration config) { add("onConfigurationChanged"); }
        @Override public void onRestoreInstanceState(Bundle savedInstanceState) { add("onRestoreInstanceState"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { add("onRequestPermissionsResult " + requestCode); }
        @Override public void onBackPressed() { add("onBackPressed"); }
    }
}
