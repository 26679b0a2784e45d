// Stand-in for the channel SDK's login callback (see EyouSDK).
package com.eyougame.gp.listener;

public interface OnLoginListener {
    void onLoginSuccessful(String uid);

    void onLoginFailed(String msg);
}
