// Stand-in for the channel SDK's splash screen (see EyouSDK): it shows nothing and records the call.
package com.eyougame.gp.ui;

import android.app.Activity;

import com.eyougame.gp.EyouSDK;

public class SplashView {
    public static void show(Activity activity) {
        EyouSDK.getInstance().record("SplashView.show");
    }
}
