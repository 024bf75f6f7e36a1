// Stand-in for the Umeng social SDK's SocializeUser, under the short name its caller (SinaLoginInfoCallback) uses.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class n {

	/** The user's platform accounts. */
	public List<j> a = new ArrayList<j>();
}
