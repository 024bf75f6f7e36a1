// Stand-in for the Umeng social SDK's SocializeUser, as SinaLoginInfoCallback reads it.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class SocializeUser {

	/** The user's platform accounts. */
	public List<SnsAccount> accounts = new ArrayList<SnsAccount>();
}
