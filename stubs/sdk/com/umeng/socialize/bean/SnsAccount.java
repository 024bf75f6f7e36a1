// Stand-in for the Umeng social SDK's SnsAccount, as SinaLoginInfoCallback reads it.
package com.umeng.socialize.bean;

public class SnsAccount {

	private SHARE_MEDIA platform;
	private String gender = "";
	private String userName = "";

	/** The platform of the account. */
	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	/** The gender. */
	public String getGender() {
		return gender;
	}

	/** The user name. */
	public String getUserName() {
		return userName;
	}
}
