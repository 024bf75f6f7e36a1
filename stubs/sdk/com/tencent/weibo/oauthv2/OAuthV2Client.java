// Stand-in for the Tencent Weibo SDK's OAuthV2Client and its shared HTTP client, which here holds no connection.
package com.tencent.weibo.oauthv2;

public class OAuthV2Client {

	private static final QHttpClient client = new QHttpClient();

	public static QHttpClient getQHttpClient() {
		return client;
	}

	public static class QHttpClient {
		public void shutdownConnection() {
		}
	}
}
