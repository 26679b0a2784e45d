/*
 * Abstract base for a channel agent: a subclass supplies login, charge and pay, and reports
 * results through the final callback methods to the one IEventListener set by SetEventListener.
 * Singleton() picks the concrete class by reflection from app meta-data or a string resource,
 * falls back to DefaultChannel, and creates it once. Each instance registers itself with
 * MainActivity from its constructor, so the lifecycle overrides below, empty by default, receive
 * the activity's events.
 */
package com.pellalix.channelagent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pellalix.IActivityListener;
import com.pellalix.MainActivity;
import com.pellalix.utility.Debugger;

public abstract class Accessor extends IActivityListener {
    /**
     * Created lazily by Singleton() and never replaced afterwards.
     */
    private static Accessor s_Singleton = null;
    private IEventListener eventListener;
    /**
     * GetSdkInfo hands out this same object, so changes made through it by callers or subclasses
     * are visible to both.
     */
    protected SdkInfo sdkInfo = new SdkInfo();
    private String deviceId = "";

    protected Accessor() {
        // Runs for every subclass instance, including the DefaultChannel fallback.
        MainActivity.ListenActivityEvents(this);
    }

    public abstract void Init();

    public abstract void Login();

    public abstract void Logout();

    public abstract void Charge(String orderId, String productId, int count);

    public abstract void Pay(PayRequest payRequest);

    public abstract String AgentId();

    public abstract boolean SDKHasUpdateVoid();

    public abstract void OnUserInfoGet(UserInfo userInfo);

    // The agent class name comes from the "agent_class" meta-data, or else from a string resource of that name.
    public static Accessor Singleton() {
        if (s_Singleton == null) {
            try {
                ApplicationInfo app = getApplicationInfo(MainActivity.Get());
                String strClass = null;
                Resources rs = null;
                // getIdentifier returns 0 when no string named agent_class exists in the app
                // package, and the resource is then skipped.
                int resId = 0;
                String packageName = null;
                if (app != null && app.metaData != null) {
                    strClass = app.metaData.getString("agent_class");
                }
                if (strClass == null || strClass.isEmpty()) {
                    if (MainActivity.Get() != null && MainActivity.Get().getResources() != null) {
                        rs = MainActivity.Get().getResources();
                        packageName = MainActivity.Get().getPackageName();
                        resId = rs.getIdentifier("agent_class", "string", packageName);
                        if (resId != 0) {
                            strClass = rs.getString(resId);
                        }
                    }
                }
                if (strClass != null && !strClass.isEmpty()) {
                    // The named class needs a public no-argument constructor and must extend
                    // Accessor. Otherwise forName, newInstance or the cast throws, the catch logs
                    // it, and the fallback below is used.
                    Class<?> agentClass = Class.forName(strClass);
                    if (agentClass != null) {
                        s_Singleton = (Accessor) agentClass.newInstance();
                    }
                }
            } catch (Exception e) {
                Debugger.LogE(e.toString());
            }
            // Also reached when no class name was found at all, so the default agent then reports
            // AgentId "dev".
            if (s_Singleton == null) {
                s_Singleton = new DefaultChannel();
            }
        }
        return s_Singleton;
    }

    /**
     * Returns null rather than throwing. A null context makes getPackageManager throw
     * NullPointerException, which the first catch turns into null, and an unknown package name
     * also gives null.
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo app = null;
        PackageManager packageManager;
        String packageName;
        try {
            packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            if (packageManager == null || packageName == null) {
                return app;
            }
        } catch (RuntimeException e) {
            return app;
        }
        try {
            // Without GET_META_DATA metaData is null and the agent_class lookup falls through to
            // resources.
            app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return app;
    }

    public final void SetEventListener(IEventListener l) {
        this.eventListener = l;
    }

    /**
     * Defaults to the agent id, for example "dev" for DefaultChannel, unless a subclass overrides
     * it.
     */
    public String AccountVariant() {
        return AgentId();
    }

    public SdkInfo GetSdkInfo() {
        return this.sdkInfo;
    }

    public void FacebookActive(String activeType) {
    }

    public void ConnectSdkGM() {
    }

    public void SdkShared(String params) {
    }

    public final void LoginCallBack(final LoginData data) {
        // The listener is called on a new thread, so onLogin runs off the caller's thread, unlike
        // the other callbacks, which run synchronously. The listener is read from the singleton
        // rather than from this, and any exception it throws is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Accessor.Singleton().eventListener != null) {
                        Accessor.Singleton().eventListener.onLogin(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void OnBehaviourTrigger(String param) {
    }

    /**
     * Hands the listener a newly constructed UserInfo, and nothing is filled in here.
     */
    public final void GetUserInfo() {
        UserInfo data = new UserInfo();
        if (this.eventListener != null) {
            this.eventListener.onRefreshUserInfo(data);
        }
    }

    /**
     * Like the other callbacks below, this does nothing when no listener has been set.
     */
    public final void LogoutCallBack(String errorCode) {
        if (this.eventListener != null) {
            this.eventListener.onLogout(errorCode);
        }
    }

    public final void ChargeCallBack(ChargeData data) {
        if (this.eventListener != null) {
            this.eventListener.onCharge(data);
        }
    }

    public final void PayCallBack(PayData data) {
        if (this.eventListener != null) {
            this.eventListener.onPay(data);
        }
    }

    public final void InitCallBack(String data) {
        if (this.eventListener != null) {
            this.eventListener.onInit(data);
        }
    }

    public final void doExit() {
        if (this.eventListener != null) {
            this.eventListener.onRequestExit();
        }
    }

    /**
     * Subclasses return true to consume the back key. The default false lets MainActivity pass it
     * to the Unity base handler, unless another listener consumed it.
     */
    protected boolean onExitPressed() {
        return false;
    }

    /**
     * Called directly from MainActivity.onCreate with the saved bundle, not through the listener
     * list.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroyed() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys are never consumed. This method is final, so agents override onExitPressed
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onExitPressed();
        }
        return false;
    }
}
