package com.pellalix.channelagent;

/**
 * Handed in by the game's Unity side through Accessor.SetEventListener; the agent reports each
 * result of its calls here.
 */
public interface IEventListener {
    void onInit(String data);

    void onLogin(LoginData data);

    void onLogout(String errorCode);

    void onCharge(ChargeData data);

    void onPay(PayData data);

    void onRefreshUserInfo(UserInfo data);

    void onRequestExit();
}
