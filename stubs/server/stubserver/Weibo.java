// Stand-in for Weibo's public API, for the one call the app makes to it: statuses/update.json, which
// posts a status with the user's Weibo access_token. It is served by the server replacement on this
// machine under the app's string resource weibo_api_url. A status with a token is recorded with it and
// answered with its id and text; an empty or missing token is refused with 400.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Weibo {
	/** Statuses posted: id, text, access_token. */
	public static final List<Map<String, Object>> statuses = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	static void handle(HttpExchange ex, StubServer.Req r) throws IOException {
		StubServer.readBody(ex, r);
		Object reply;
		int code = 200;
		if (r.p("access_token").isEmpty()) {
			code = 400;
			reply = Json.obj("error_code", 21332, "error", "invalid_access_token");
		} else {
			Map<String, Object> status = Json.obj("id", statuses.size() + 1, "text", r.p("status"), "access_token", r.p("access_token"));
			statuses.add(status);
			reply = Json.obj("id", status.get("id"), "text", status.get("text"));
		}
		StubServer.send(ex, code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8), null);
	}
}
