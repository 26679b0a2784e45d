/*
 * Fallback agent that Singleton() creates when no agent class is configured or loadable. Its void
 * operations do nothing except Login, SDKHasUpdateVoid returns false, and AgentId returns "dev".
 */
package com.pellalix.channelagent;

final class DefaultChannel extends Accessor {
    @Override
    public void Init() {
    }

    @Override
    public boolean SDKHasUpdateVoid() {
        return false;
    }

    @Override
    public void OnUserInfoGet(UserInfo data) {
    }

    @Override
    public String AgentId() {
        return "dev";
    }

    /**
     * The failing LoginData goes through LoginCallBack, so the listener receives it on a separate
     * thread that this method only starts.
     */
    @Override
    public void Login() {
        LoginData loginData = new LoginData();
        // The login always reports an error, along with placeholder custom values.
        loginData.SetError("No channel implementation");
        loginData.AddCustomMap(LoginKey.Token2, " DefaultChannel Token2");
        loginData.AddCustomMap(LoginKey.AccountType, " DefaultChannel AccountType");
        loginData.AddCustomMap(LoginKey.Fcmflag, " DefaultChannel FcmFlag");
        loginData.AddCustomMap(LoginKey.CurrencyType, "0");
        LoginCallBack(loginData);
    }

    @Override
    public void Logout() {
    }

    @Override
    public void Charge(String orderId, String productId, int count) {
    }

    @Override
    public void Pay(PayRequest request) {
    }

    @Override
    public void FacebookActive(String activeType) {
    }
}
