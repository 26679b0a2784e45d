/*
 * Unity activity that keeps a static list of IActivityListener objects and relays its lifecycle,
 * intent, result, permission and key callbacks to them after calling the base class. The channel
 * agent joins this list from its own constructor, which first runs when onCreate asks
 * Accessor.Singleton(). The list and the cached activity are static, so they are shared by the
 * whole process rather than held per activity instance.
 */
package com.pellalix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pellalix.channelagent.Accessor;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Dispatch walks this ArrayList with a for-each iterator, so a listener that registers or
     * unregisters during a callback makes the loop throw ConcurrentModificationException on its
     * next step.
     */
    private static List<IActivityListener> eventListeners = new ArrayList<>();
    private static Activity s_MainActivity = null;

    public static void ListenActivityEvents(IActivityListener l) {
        // Duplicates are kept: a listener added twice gets each event twice, and one
        // UnListenActivityEvents call removes only the first occurrence.
        eventListeners.add(l);
    }

    public static void UnListenActivityEvents(IActivityListener l) {
        eventListeners.remove(l);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved bundle goes only to the agent, and the Unity base receives null. Singleton()
        // here also constructs the agent, which adds itself to eventListeners.
        super.onCreate(null);
        Accessor.Singleton().onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IActivityListener l : eventListeners) {
            l.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IActivityListener l : eventListeners) {
            l.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IActivityListener l : eventListeners) {
            l.onStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IActivityListener l : eventListeners) {
            l.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (IActivityListener l : eventListeners) {
            l.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (IActivityListener l : eventListeners) {
            l.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (IActivityListener l : eventListeners) {
            l.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IActivityListener l : eventListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        for (IActivityListener l : eventListeners) {
            l.onConfigurationChanged(config);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (IActivityListener l : eventListeners) {
            l.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IActivityListener l : eventListeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for (IActivityListener l : eventListeners) {
            l.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every listener is asked, even after one has returned true, and the base handler runs
        // only when none did. For example, with listeners returning true then false, both are
        // called and the method returns true without calling super.
        boolean eventHandled = false;
        for (IActivityListener l : eventListeners) {
            if (l.onKeyDown(keyCode, event)) {
                eventHandled = true;
            }
        }
        return eventHandled ? true : super.onKeyDown(keyCode, event);
    }

    public static void SetMainActivity(Activity ac) {
        s_MainActivity = ac;
    }

    /**
     * Falls back to UnityPlayer.currentActivity on first use and caches it, so a later change
     * there is seen only after SetMainActivity. Returns null if neither is set.
     */
    public static Activity Get() {
        if (s_MainActivity == null) {
            s_MainActivity = UnityPlayer.currentActivity;
        }
        return s_MainActivity;
    }
}
