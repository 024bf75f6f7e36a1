// Stand-in for the app's own server. It runs here on 127.0.0.1 (port 8088 by default), seeds its
// state from stubs/server/data and answers every endpoint the app calls, from that data and from
// what earlier requests changed. Requests are routed by the path strings of the app's own string
// resources (src/main/res/values/strings.xml), each to the handler named like the resource.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class StubServer {
	public static final String DATA_DIR = "stubs/server/data";
	public static final String STRINGS_XML = "src/main/res/values/strings.xml";
	public static final String TOKEN_SALT = "TOKEN_SALT_PLACEHOLDER";

	// State, seeded from the data folder by start() and reset(). Tests read and change it directly.
	public static Map<String, Object> catalog;            // catalog.json: categories, videos, photos, songs, stars, promotions, ...
	public static List<Map<String, Object>> topics;       // forum topics: the catalog's plus published ones
	public static List<Map<String, Object>> members;      // members.json plus members made at login
	public static List<Map<String, Object>> messages;     // member messages; tab 0 replies, tab 1 notices; "read"
	public static List<Map<String, Object>> comments;     // kind video|star|bbs, mtype, mdid, content, parent_id, ...
	public static List<Map<String, Object>> favorites;    // id, member_id, type (video|bbs)
	public static List<Map<String, Object>> reports;      // addblacklist: id, member_id, type
	public static List<Map<String, Object>> feedback;     // the fields of each feedback post
	public static List<Map<String, Object>> sms;          // SMS codes sent: account, code, time
	public static Map<String, byte[]> uploads;            // uploaded files by name, served at shared/upload/<name>
	public static Map<String, Object> update;             // update.json: the version record
	public static Map<String, Object> state;              // state.json: update_time
	public static Map<String, String> paths;              // handler name -> path string (strings.xml, else DEFAULTS)
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>()); // "METHOD /path?query"

	/** Path strings used where strings.xml has no resource of that name (own pages, or before it exists). */
	public static final Map<String, String> DEFAULTS = new LinkedHashMap<String, String>();
	static {
		String[] d = { "discovery_root", "discovery/index", "vip_root", "vip/index", "discount_root", "discount/index",
				"forum_root", "bbs/index", "forum_category_link", "bbs/list?cat=", "video_category_link", "video/list?category_id=",
				"video_detail", "video/detail?", "video_comment", "video/comment?", "video_guess", "video/guess?",
				"search_link", "search/index?type=", "promotion_search_link", "activity/search?", "all_promotion_url", "activity/all",
				"my_promotion_url", "activity/mine", "message_link", "message/list?type=", "message_notice_link", "message/notice",
				"update_msg_read", "message/read", "user_login_link", "member/login", "user_register_url", "member/register",
				"coupon", "member/coupon", "about_link", "about/index", "update_time_link", "update/time", "update_url", "update/version",
				"title_category_link", "category/list", "photo_manager_link", "photo/list?category_id=", "getmusic", "music/list",
				"keyword", "search/keyword", "city_link", "activity/city", "promotion_category", "activity/category",
				"postComment", "comment/post", "favorite_api_link", "favorite/add", "addfavorite", "bbs/favorite",
				"addblacklist", "bbs/report", "update_num", "bbs/update_num", "post_publsh", "bbs/publish", "upLoadPhoto", "upload/photo",
				"user_login", "member/login_post", "api_addvip", "member/addvip", "check_account_link", "member/check",
				"suggest_link", "suggest/root", "send_sms_link", "user/send_sms",
				// the feedback form's target on the suggest page
				"feedback_link", "feedback/post",
				// the server's own pages, which no string resource names
				"page_stars", "page/stars", "page_star", "page/star?id=", "page_topic", "page/topic?id=", "page_music", "page/music",
				"page_albums", "page/albums", "page_promotion", "page/promotion?id=", "page_map", "page/map?id=",
				"page_ticket", "page/ticket?id=", "page_book", "page/book?id=", "page_member", "page/member?type=" };
		for (int i = 0; i < d.length; i += 2) DEFAULTS.put(d[i], d[i + 1]);
	}

	static final Map<String, String> BASES = new LinkedHashMap<String, String>(); // base name -> path, e.g. appfront -> /appfront/
	static HttpServer server;
	static ExecutorService executor;
	static int port = 8088;
	static int nextId = 1000;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("stub server on http://127.0.0.1:" + port + "/ (" + paths.size() + " routes)");
	}

	public static synchronized void start(int listenPort) throws IOException {
		stop();
		port = listenPort;
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", listenPort), 0);
		server.createContext("/", StubServer::handle);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		if (executor != null) executor.shutdownNow();
		server = null;
		executor = null;
	}

	/** Reseeds all state from the data folder and rereads the path strings. */
	@SuppressWarnings("unchecked")
	public static synchronized void reset() throws IOException {
		catalog = readJson("catalog.json");
		Map<String, Object> m = readJson("members.json");
		members = (List<Map<String, Object>>) m.get("members");
		messages = (List<Map<String, Object>>) m.get("messages");
		comments = (List<Map<String, Object>>) m.get("comments");
		topics = list(catalog, "topics");
		favorites = new ArrayList<Map<String, Object>>();
		reports = new ArrayList<Map<String, Object>>();
		feedback = new ArrayList<Map<String, Object>>();
		sms = new ArrayList<Map<String, Object>>();
		uploads = new LinkedHashMap<String, byte[]>();
		Weibo.statuses.clear();
		update = readJson("update.json");
		state = readJson("state.json");
		requests.clear();
		nextId = 1000;
		readStrings();
	}

	static Map<String, Object> readJson(String name) throws IOException {
		return Json.parseObject(new String(Files.readAllBytes(new File(DATA_DIR, name).toPath()), StandardCharsets.UTF_8));
	}

	static void readStrings() {
		paths = new LinkedHashMap<String, String>(DEFAULTS);
		BASES.clear();
		BASES.put("appfront", "/appfront/");
		BASES.put("appdal", "/appdal/");
		BASES.put("webfront", "/webfront/");
		BASES.put("shared", "/shared/");
		BASES.put("weibo", "/weibo/2/");
		File f = new File(STRINGS_XML);
		if (!f.exists()) return;
		try {
			// a plain pattern rather than a DOM parser, so no org.w3c type crosses a test sandbox's class loader
			String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
			Matcher m = Pattern.compile("(?s)<string\\s[^>]*?name=\"([^\"]+)\"[^>]*>(.*?)</string>").matcher(xml);
			while (m.find()) {
				String name = m.group(1);
				String v = m.group(2).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
				if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
				v = v.replace("\\'", "'").replace("\\\"", "\"");
				if (DEFAULTS.containsKey(name)) paths.put(name, v);
				String[] bases = { "release_appfront_url", "appfront", "release_appdal_url", "appdal", "release_webfront_url", "webfront", "weibo_api_url", "weibo" };
				for (int k = 0; k < bases.length; k += 2)
					if (name.equals(bases[k]) && v.startsWith("http")) BASES.put(bases[k + 1], new URL(v).getPath());
				if (name.equals("release_url") && v.startsWith("http")) BASES.put("shared", new URL(v).getPath() + "shared/");
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + STRINGS_XML, e);
		}
	}

	// ---- URLs ----

	public static String root() {
		return "http://127.0.0.1:" + port;
	}

	/** The URL the app builds for a resource: base ("appfront", "appdal", "webfront") + path string + appended value. */
	public static String url(String base, String name, Object appended) {
		return root() + BASES.get(base) + paths.get(name) + (appended == null ? "" : appended);
	}

	/** Absolute URL of a data file path such as "media/video.png" (served under shared/). */
	public static String media(Object rel) {
		String s = rel == null ? "" : rel.toString();
		if (s.isEmpty() || s.startsWith("http")) return s;
		return root() + BASES.get("shared") + s;
	}

	/** GETs a URL as the app's WebView would (non-ASCII percent-encoded as UTF-8), with the login cookie member_id when given. For tests. */
	public static String get(String url, String memberId) throws IOException {
		HttpURLConnection c;
		try {
			c = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		if (memberId != null) c.setRequestProperty("Cookie", "member_id=" + memberId);
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- requests ----

	/** One request: its base, the text after the base, the value appended to the path string, and all params. */
	public static class Req {
		public String method, base = "", rest = "", value = "", name;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> cookies = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** The member: the member_id field, else created_id, else the login cookie member_id. */
		public String memberId() {
			for (String v : new String[] { params.get("member_id"), params.get("created_id"), cookies.get("member_id") })
				if (v != null && v.length() > 0 && !v.equals("0")) return v;
			return null;
		}

		public Map<String, Object> member() {
			return findMember(memberId());
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String rawQuery = ex.getRequestURI().getRawQuery();
			String path = ex.getRequestURI().getPath();
			requests.add(ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
			Req r = new Req();
			r.method = ex.getRequestMethod();
			for (Map.Entry<String, String> b : BASES.entrySet())
				if (path.startsWith(b.getValue()) && b.getValue().length() > r.base.length()) {
					r.base = b.getKey();
					r.rest = path.substring(b.getValue().length()) + (rawQuery == null ? "" : "?" + rawQuery);
				}
			if (r.base.equals("shared")) {
				serveFile(ex, r.rest.replaceAll("[?#].*", ""));
				return;
			}
			if (r.base.equals("weibo")) {
				Weibo.handle(ex, r);
				return;
			}
			int best = -1;
			for (Map.Entry<String, String> e : paths.entrySet()) {
				String pre = e.getValue();
				if (pre.startsWith("http")) pre = new URL(pre).getFile().replaceFirst("^" + BASES.get(r.base), "");
				if (r.rest.startsWith(pre) && pre.length() > best) {
					best = pre.length();
					r.name = e.getKey();
				}
			}
			if (r.name == null) {
				send(ex, 404, "text/html; charset=utf-8", Pages.page("未找到", "<p>没有这个页面</p>").getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			String tail = r.rest.substring(best);
			String first = tail.split("[?&#]", 2)[0];
			if (!first.contains("=")) r.value = decode(first);
			parseParams(r, tail);
			if (rawQuery != null) parseParams(r, rawQuery);
			readBody(ex, r);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
				for (String c : cookie.split(";\\s*"))
					if (c.contains("=")) r.cookies.put(c.substring(0, c.indexOf('=')).trim(), c.substring(c.indexOf('=') + 1).trim());
			if (r.params.containsKey("access_token") && !tokenOk(r.p("access_token"))) {
				Headers h = new Headers();
				h.add("Auth-Error", "2002");
				byte[] b = Json.write(Json.obj("status", 0, "code", 2002, "message", "access_token 已过期")).getBytes(StandardCharsets.UTF_8);
				send(ex, 403, "application/json; charset=utf-8", b, h);
				return;
			}
			Object reply;
			synchronized (StubServer.class) {
				reply = dispatch(r);
			}
			if (reply instanceof String)
				send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8), null);
			else
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8), null);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		} finally {
			ex.close();
		}
	}

	static void parseParams(Req r, String text) {
		for (String kv : text.split("[?&]")) {
			int i = kv.indexOf('=');
			if (i > 0) r.params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void readBody(HttpExchange ex, Req r) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0 || type == null) return;
		if (type.startsWith("multipart/")) {
			byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, sep, 0);
			while (at >= 0) {
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
				int next = indexOf(body, sep, at + sep.length);
				if (headEnd < 0 || next < 0) break;
				String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
				String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				if (head.contains("filename=")) {
					r.files.put(name, data);
					r.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
				} else {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
				at = next;
			}
		} else {
			parseParams(r, new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body, Headers extra) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (extra != null) ex.getResponseHeaders().putAll(extra);
		boolean head = ex.getRequestMethod().equals("HEAD");
		if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			OutputStream o = ex.getResponseBody();
			o.write(body);
			o.close();
		}
	}

	/** shared/media/* from the data folder and shared/upload/* from uploads, with Range support. */
	static void serveFile(HttpExchange ex, String rel) throws IOException {
		byte[] data = null;
		if (rel.startsWith("upload/")) data = uploads.get(rel.substring(7));
		else if (rel.startsWith("media/") && !rel.contains("..")) {
			File f = new File(DATA_DIR, rel);
			if (f.isFile()) data = Files.readAllBytes(f.toPath());
		}
		if (data == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
			return;
		}
		String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase();
		String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("mp3") ? "audio/mpeg"
				: ext.equals("mp4") ? "video/mp4" : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		Headers h = new Headers();
		h.add("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d*-\\d*")) {
			String[] se = range.substring(6).split("-", -1);
			long start, end;
			if (se[0].isEmpty()) {
				start = Math.max(0, data.length - Long.parseLong(se[1]));
				end = data.length - 1;
			} else {
				start = Long.parseLong(se[0]);
				end = se[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(se[1]), data.length - 1);
			}
			if (start >= data.length || start > end) {
				h.add("Content-Range", "bytes */" + data.length);
				send(ex, 416, type, new byte[0], h);
				return;
			}
			h.add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			send(ex, 206, type, java.util.Arrays.copyOfRange(data, (int) start, (int) end + 1), h);
			return;
		}
		send(ex, 200, type, data, h);
	}

	// ---- auth ----

	public static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The token the app makes at a moment: md5 hex of the salt plus ddHHyyyyMM in GMT+8. */
	public static String token(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("ddHHyyyyMM");
		f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return md5(TOKEN_SALT + f.format(new Date(millis)));
	}

	/** Current hour or the previous one. */
	public static boolean tokenOk(String t) {
		long now = System.currentTimeMillis();
		return t.equals(token(now)) || t.equals(token(now - 3600 * 1000L));
	}

	// ---- data helpers ----

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		return (List<Map<String, Object>>) m.get(key);
	}

	static String s(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null ? "" : v.toString();
	}

	static int n(Object v) {
		if (v instanceof Number) return ((Number) v).intValue();
		try {
			return Integer.parseInt(String.valueOf(v).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static Map<String, Object> byId(List<Map<String, Object>> l, String key, Object id) {
		for (Map<String, Object> m : l)
			if (s(m, key).equals(String.valueOf(id))) return m;
		return null;
	}

	public static Map<String, Object> findMember(String memberId) {
		return memberId == null ? null : byId(members, "member_id", memberId);
	}

	static boolean isVip(Map<String, Object> member) {
		return member != null && n(member.get("vip_months")) > 0;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- handlers: JSON endpoints here, HTML pages in Pages ----

	static Object dispatch(Req r) {
		switch (r.name) {
		case "update_time_link":
			return Json.obj("index", s(state, "update_time"));
		case "update_url":
			return update;
		case "title_category_link":
		case "promotion_category":
			return categories(r.params.containsKey("query[mtype]") ? r.p("query[mtype]") : r.name.equals("promotion_category") ? "activity" : "video");
		case "photo_manager_link": {
			List<Object> rows = new ArrayList<Object>();
			String cid = r.value.isEmpty() ? r.p("category_id") : r.value;
			for (Map<String, Object> p : list(catalog, "photos"))
				if (s(p, "category_id").equals(cid)) rows.add(Json.obj("name", p.get("name"), "icon", p.get("icon")));
			return Json.obj("status", 1, "data", Json.obj("total", rows.size(), "rows", rows));
		}
		case "getmusic": {
			List<Map<String, Object>> songs = new ArrayList<Map<String, Object>>(list(catalog, "songs"));
			songs.sort((a, b) -> n(a.get("music_id")) - n(b.get("music_id")));
			if (!r.p("order[sort]").equalsIgnoreCase("ASC")) Collections.reverse(songs);
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> m : songs)
				rows.add(Json.obj("actor_name", m.get("actor_name"), "title", m.get("title"), "song_url", media("media/" + s(m, "media")),
						"music_id", m.get("music_id"), "icon", media(m.get("icon"))));
			if (rows.isEmpty()) return Json.obj("status", 0, "message", "暂无音乐");
			return Json.obj("status", 1, "data", Json.obj("total", rows.size(), "rows", rows));
		}
		case "keyword": {
			@SuppressWarnings("unchecked")
			List<Object> all = (List<Object>) catalog.get("keywords");
			int offset = Math.min(n(r.p("offset")), all.size());
			int limit = r.p("limit").isEmpty() ? all.size() : n(r.p("limit"));
			List<Object> rows = new ArrayList<Object>();
			for (Object k : all.subList(offset, Math.min(all.size(), offset + limit))) rows.add(Json.obj("keyword", k));
			return Json.obj("status", 1, "data", Json.obj("total", all.size(), "rows", rows));
		}
		case "city_link": {
			List<Object> rows = new ArrayList<Object>();
			List<String> seen = new ArrayList<String>();
			for (Map<String, Object> p : list(catalog, "promotions"))
				if (!seen.contains(s(p, "city"))) {
					seen.add(s(p, "city"));
					rows.add(Json.obj("city", p.get("city")));
				}
			return Json.obj("status", 1, "data", rows);
		}
		case "postComment":
			return postComment(r);
		case "favorite_api_link":
		case "addfavorite":
			return mark(favorites, r, "收藏成功", "您已经收藏过了");
		case "addblacklist":
			return mark(reports, r, "举报成功，我们会尽快处理", "您已经举报过了");
		case "update_num": {
			Map<String, Object> t = byId(topics, "id", r.p("id"));
			if (t == null) return Json.obj("status", 0, "message", "主题不存在");
			String field = r.p("update_type").isEmpty() ? "reply_num" : r.p("update_type");
			t.put(field, n(t.get(field)) + 1);
			return Json.obj("status", 1, "message", "", field, t.get(field));
		}
		case "post_publsh": {
			if (r.p("title").trim().isEmpty() || r.p("description").trim().isEmpty())
				return Json.obj("status", 0, "message", "标题和内容不能为空");
			Map<String, Object> t = Json.obj("id", ++nextId, "title", r.p("title"), "description", r.p("description"), "icon", r.p("icon"),
					"photos", r.p("photos"), "created_id", r.memberId() == null ? "0" : r.memberId(), "time", now(), "reply_num", 0,
					"category_id", n(r.p("category_id")));
			topics.add(t);
			return Json.obj("status", 1, "message", "发表成功", "id", t.get("id"));
		}
		case "upLoadPhoto": {
			String part = r.files.containsKey("file") ? "file" : r.files.isEmpty() ? null : r.files.keySet().iterator().next();
			if (part == null) return Json.obj("status", 0, "message", "没有文件");
			String fn = r.fileNames.get(part);
			String name = "u" + (++nextId) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
			uploads.put(name, r.files.get(part));
			String full = media("upload/" + name);
			return Json.obj("status", 1, "data", Json.obj("big", Json.obj("fullpath", full, "size", r.files.get(part).length)));
		}
		case "user_login":
			return login(r);
		case "api_addvip": {
			Map<String, Object> m = r.member();
			if (m == null) return Json.obj("status", 0, "message", "用户不存在");
			int months = n(r.p("pay_time"));
			if (months <= 0) return Json.obj("status", 0, "message", "支付信息有误");
			m.put("vip_months", n(m.get("vip_months")) + months);
			return Json.obj("status", 1, "message", "开通成功，会员剩余" + m.get("vip_months") + "个月", "vip", 1);
		}
		case "check_account_link":
			return Json.obj("status", byId(members, "account", r.p("account")) != null ? 1 : 0);
		case "message_notice_link": {
			String mid = r.memberId();
			for (Map<String, Object> m : messages)
				if (s(m, "member_id").equals(mid) && !Boolean.TRUE.equals(m.get("read"))) return 1;
			return 0;
		}
		case "update_msg_read":
			for (Map<String, Object> m : messages)
				if (s(m, "member_id").equals(r.memberId())) m.put("read", true);
			return 1;
		case "send_sms_link":
			if (r.p("account").isEmpty()) return Json.obj("status", 0, "message", "请输入手机号");
			sms.add(Json.obj("account", r.p("account"), "code", r.p("code"), "time", now()));
			return Json.obj("status", 1, "message", "验证码已发送");
		case "feedback_link": {
			// the suggest page's form posts here, so the reply is a page
			Map<String, Object> f = new LinkedHashMap<String, Object>(r.params);
			if (r.p("content").trim().isEmpty()) return Pages.page("意见反馈", "<p>请输入内容</p>\n", Pages.call("showToast", Json.obj("time", 2, "message", "请输入内容")));
			f.put("member_id", r.memberId() == null ? "0" : r.memberId());
			f.put("time", now());
			feedback.add(f);
			return Pages.page("意见反馈", "<p>感谢您的反馈</p>\n", Pages.call("showToast", Json.obj("time", 2, "message", "感谢您的反馈")));
		}
		default:
			return Pages.page(r);
		}
	}

	static Object categories(String mtype) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> c : list(catalog, "categories")) {
			if (!s(c, "mtype").equals(mtype)) continue;
			String items = mtype.equals("photo") ? "photos" : mtype.equals("activity") ? "promotions" : "videos";
			int count = 0;
			for (Map<String, Object> i : list(catalog, items))
				if (s(i, "category_id").equals(s(c, "category_id"))) count++;
			rows.add(Json.obj("category_id", c.get("category_id"), "name", c.get("name"), "icon", c.get("icon"), "vip", s(c, "vip"),
					"item_count", count));
		}
		return Json.obj("status", 1, "data", Json.obj("total", rows.size(), "rows", rows));
	}

	static Object postComment(Req r) {
		String content = r.p("content").trim();
		if (content.isEmpty() || r.p("mdid").isEmpty()) return Json.obj("status", 0, "code", 0, "message", "评论内容不能为空");
		String mtype = r.p("mtype");
		// StarInfos posts under appfront (mtype star); the forum and the player post under appdal.
		String kind = mtype.matches("video|star|bbs") ? mtype : r.base.equals("appfront") ? "star" : "bbs";
		String mid = r.memberId() == null ? "0" : r.memberId();
		String parent = r.p("parent_id").isEmpty() ? "0" : r.p("parent_id");
		Map<String, Object> c = Json.obj("id", ++nextId, "kind", kind, "mtype", mtype, "mdid", r.p("mdid"), "content", content, "member_id", mid,
				"parent_id", parent, "member_nick", r.p("member_nick").isEmpty() ? "匿名用户" : r.p("member_nick"), "time", now());
		comments.add(c);
		Map<String, Object> p = byId(comments, "id", parent);
		if (p != null && findMember(s(p, "member_id")) != null && !s(p, "member_id").equals(mid))
			messages.add(Json.obj("id", ++nextId, "member_id", s(p, "member_id"), "tab", 0, "title", s(c, "member_nick") + " 回复了你",
					"text", content, "time", now(), "read", false));
		return Json.obj("status", 1, "code", 1, "message", "发布成功", "comment_id", c.get("id"));
	}

	/** Stores a favourite or a report once per member, item and type. */
	static Object mark(List<Map<String, Object>> store, Req r, String done, String again) {
		String mid = r.memberId();
		if (mid == null) return Json.obj("status", 0, "message", "请先登录");
		if (r.p("id").isEmpty()) return Json.obj("status", 0, "message", "参数错误");
		for (Map<String, Object> m : store)
			if (s(m, "id").equals(r.p("id")) && s(m, "member_id").equals(mid) && s(m, "type").equals(r.p("type")))
				return Json.obj("status", 0, "message", again);
		store.add(Json.obj("id", r.p("id"), "member_id", mid, "type", r.p("type"), "time", now()));
		return Json.obj("status", 1, "message", done);
	}

	static Object login(Req r) {
		String type = r.p("logintype"), account = r.p("tel");
		if (account.isEmpty()) return Json.obj("status", 0, "message", "账号不能为空");
		Map<String, Object> m = null;
		for (Map<String, Object> x : members)
			if (s(x, "logintype").equals(type) && s(x, "account").equals(account)) m = x;
		if (m == null) {
			int max = 0;
			for (Map<String, Object> x : members) max = Math.max(max, n(x.get("member_id")));
			m = Json.obj("member_id", String.valueOf(max + 1), "logintype", type, "account", account, "nick",
					r.p("userName").isEmpty() ? account : r.p("userName"), "icon", r.p("iconURL"), "vip_months", 0, "promotions", new ArrayList<Object>());
			members.add(m);
		} else {
			if (!r.p("userName").isEmpty()) m.put("nick", r.p("userName"));
			if (!r.p("iconURL").isEmpty()) m.put("icon", r.p("iconURL"));
		}
		return Json.obj("status", 1, "member_id", s(m, "member_id"), "account", s(m, "account"), "nick", s(m, "nick"), "icon", media(m.get("icon")),
				"member_noreply", 0, "vip", isVip(m) ? 1 : 0);
	}
}
