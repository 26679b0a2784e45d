package com.pellalix;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Receives the lifecycle callbacks that MainActivity forwards. Every method does nothing, so a
 * listener overrides only those it needs; onKeyDown answers false, leaving the key unconsumed.
 */
public abstract class IActivityListener {
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
