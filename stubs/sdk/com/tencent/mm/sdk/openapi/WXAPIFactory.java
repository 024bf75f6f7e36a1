// Stand-in for the WeChat SDK's WXAPIFactory. The API it makes hands nothing to WeChat: sendReq records the
// request for tests and reports it sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	private static SendMessageToWX.Req lastReq;

	/** Test hook: the last request sent through any API. */
	public static SendMessageToWX.Req getLastReqForTest() {
		return lastReq;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}
		};
	}
}
