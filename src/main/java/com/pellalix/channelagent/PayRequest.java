package com.pellalix.channelagent;

/**
 * Filled by the game and handed to Accessor.Pay. The agent sets the currency name on it for the
 * game to read back.
 */
public class PayRequest {
    private int moneyAmount;
    private String orderId = "";
    private String currencyName = "";

    public void SetMoneyAmount(int moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public int GetMoneyAmount() {
        return this.moneyAmount;
    }

    public void SetOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String GetOrderId() {
        return this.orderId;
    }

    public void SetCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String GetCurrencyName() {
        return this.currencyName;
    }
}
