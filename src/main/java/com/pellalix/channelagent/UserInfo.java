/*
 * Mutable holder for a player's role, zone, currency and VIP values plus account, link, sign and
 * IP strings, filled through paired Get/Set methods that store and return values unchanged.
 * Nothing is validated or copied, so callers see whatever was last set.
 */
package com.pellalix.channelagent;

public final class UserInfo {
	/**
	 * Numeric fields read as 0 until set, and String fields read as null, so a getter called early
	 * returns those defaults.
	 */
	private int             roleId;
	private String          roleName;
	private int             roleLevel;
	private String          profession;
	private int             zoneId;
	private String          zoneName;
	private int             currency;
    private int             diamond;
    private int             vip;
	private String          partyName;
	/**
	 * Kept as an unparsed String, so its format is whatever the caller supplies.
	 */
	private String          roleCreateTime;       //角色创建时间
	
	
	/**
	 * Account, link, sign and IP values are plain strings with no format checks; the eu3 agent
	 * reads only the account id, for customer service.
	 */
	private String          accountId;
	private String          loginUrl;
	private String          chargeUrl;
	private String          sign;
	private String          IP;
	public  int GetRoleId(){return roleId;}
	public  void SetRoleId(int _roleId){roleId=_roleId;}
	
	public  String GetRoleName(){return roleName;}
	public  void SetRoleName(String _roleName){roleName=_roleName;}
	
	/**
	 * Returns roleLevel under the name GeteRoleLevel, which callers must use as it stands.
	 */
	public  int  GeteRoleLevel(){return roleLevel;}
	public  void SetRoleLevel(int _roleLevel){roleLevel=_roleLevel;}
	
	public  void SetProfession(String _profession){profession=_profession;}
	public  String GetProfession(){return profession;}
	
	public  int  GetZoneId(){return zoneId;}
	public  void SetZoneId(int _zoneId){zoneId=_zoneId;}

	public  String GetZoneName(){return zoneName;}
	public  void   SetZoneName(String _zoneName){zoneName=_zoneName;}

	public  int    GetCurrency(){return currency;}
	public  void   SetCurrency(int _currency){currency=_currency;}

	public  int    GetDiamond(){return diamond;}
	public  void   SetDiamond(int _diamond){diamond=_diamond;}

	public  int    GetVip(){return vip;}
	public  void   SetVip(int _vip){vip=_vip;}

	public String  GetPartyName(){return partyName;}
	public void    SetPartyName(String _partyName){partyName=_partyName;}

	public void    SetSign(String _sign){sign=_sign;}
	public String  GetSign(){return sign;}

	public void                SetAccountId(String _accountId){accountId=_accountId;}
	public String              GetAccountId(){return accountId;}

	public String              GetLoginUrl(){return loginUrl;}
	public void                SetLoginUrl(String _loginUrl){loginUrl = _loginUrl;}

	public String              GetChargeUrl(){return chargeUrl;}
	public void                SetChargeUrl(String _chargeUrl){chargeUrl = _chargeUrl;}

	public String              GetIP(){return IP;}
	public void                SetIP(String _ip){IP = _ip;}
	public String 			   GetRoleCreateTime(){ return roleCreateTime;}
	public void   			   SetRoleCreateTime(String  _roleCreateTime){ roleCreateTime = _roleCreateTime;}
}
