// Stand-in for the Unity engine's player, which is not rebuilt here: it only records the activity
// it was made for, as the engine does, so that MainActivity.Get() finds it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }
}
