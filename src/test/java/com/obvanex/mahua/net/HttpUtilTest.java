/*
 * Exercises HttpUtil.httpPost and FormPostTask against the stub server. A valid token gets a body
 * naming the requested keyword, a wrong token gets an entity whose text carries 2002, and an
 * unknown path gives null. A FormPostTask that fails hands the empty string to its callback.
 */
package com.obvanex.mahua.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.obvanex.mahua.ServerTest;
import com.obvanex.mahua.util.AppConfig;

import stubserver.StubServer;

public class HttpUtilTest extends ServerTest {

	/**
	 * Builds a UTF-8 URL-encoded form in which only access_token varies, so each case differs by
	 * token and URL alone.
	 */
	private static HttpEntity post(String url, String token) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", token));
		params.add(new BasicNameValuePair("timestamp", "0"));
		params.add(new BasicNameValuePair("limit", "8"));
		params.add(new BasicNameValuePair("offset", "0"));
		return HttpUtil.httpPost(url, new UrlEncodedFormEntity(params, "utf-8"), RuntimeEnvironment.getApplication());
	}

	@Test
	public void postGivesBodyOn200AuthErrorOn403AndNothingOtherwise() throws Exception {
		String url = StubServer.url("appdal", "keyword", null);
		// The first generated token serves as the valid one; passing body as the assertion message
		// shows what came back on failure.
		String body = EntityUtils.toString(post(url, AppConfig.generateAuthTokens()[0]), "UTF-8");
		assertTrue(body, body.contains("keyword"));

		HttpEntity denied = post(url, "wrong");
		// A rejected token still yields an entity, not null, so its text can be checked for 2002.
		assertTrue(EntityUtils.toString(denied, "UTF-8").contains("2002"));

		// An unknown path yields null rather than an entity or an exception.
		assertNull(post(StubServer.root() + "/appdal/no/such/path", AppConfig.generateAuthTokens()[0]));
	}

	@Test
	public void formPostTaskAnswersEmptyOnFailure() throws Exception {
		// A one-element array lets the anonymous callback pass its result out, since captured
		// locals must be effectively final.
		final Object[] got = new Object[1];
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new FormPostTask(RuntimeEnvironment.getApplication(), "t", params, new HttpRequestTask.ResultCallback() {
			public void onResult(Object result, Object tag) {
				got[0] = result;
			}
		}).execute(StubServer.root() + "/appdal/no/such/path");
		// A null slot means no answer yet, so a null result could not be told apart from no
		// answer.
		waitFor(() -> got[0] != null);
		assertEquals("", got[0]);
	}
}
