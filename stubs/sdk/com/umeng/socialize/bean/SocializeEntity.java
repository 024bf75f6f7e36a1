// Stand-in for the Umeng social SDK's SocializeEntity: the share entity handed back with share and OAuth-removal results.
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
