// Stand-in for the Umeng social SDK's SnsAccount, under the short names its caller (SinaLoginInfoCallback) uses.
package com.umeng.socialize.bean;

public class j {

	private SHARE_MEDIA platform;
	private String gender = "";
	private String userName = "";

	/** The platform of the account. */
	public SHARE_MEDIA d() {
		return platform;
	}

	/** The gender. */
	public String e() {
		return gender;
	}

	/** The user name. */
	public String f() {
		return userName;
	}
}
