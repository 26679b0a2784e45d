// Stand-in for the channel SDK's payment request (see EyouSDK): the fields the agent fills.
package com.eyougame.gp.model;

public class PayParam {
    public String amount;
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String googleSku;
    public String cpOrderId;
    public String ctext;
}
