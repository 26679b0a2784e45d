package com.pellalix.channelagent;

/**
 * Handed to the listener's onPay. It carries no fields.
 */
public class PayData {
}
