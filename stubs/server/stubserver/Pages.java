// Part of the stand-in for the app's own server (see StubServer): the WebView pages, plain HTML made
// from the same state. Every bridge call sits alone in an onclick (or body onload) attribute, as
// util.method('text', 12) with JS literals, and every link is an <a href>; calls() and links() read
// them back for tests.
package stubserver;

import static stubserver.StubServer.byId;
import static stubserver.StubServer.isVip;
import static stubserver.StubServer.list;
import static stubserver.StubServer.media;
import static stubserver.StubServer.n;
import static stubserver.StubServer.s;
import static stubserver.StubServer.url;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pages {
	static final int PAGE_SIZE = 10;

	/** A JS expression written as it is, not as a string literal. */
	static class Raw {
		final String js;

		Raw(String js) {
			this.js = js;
		}
	}

	// ---- markup helpers ----

	static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String js(Object v) {
		if (v instanceof Number) return v.toString();
		if (v instanceof Raw) return ((Raw) v).js;
		if (v instanceof Map || v instanceof List) v = Json.write(v);
		return "'" + String.valueOf(v).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
	}

	/** util.fn(args), or obj.fn(args) when fn names its object. */
	static String call(String fn, Object... args) {
		StringBuilder b = new StringBuilder(fn.contains(".") ? fn : "util." + fn).append('(');
		for (int i = 0; i < args.length; i++) b.append(i > 0 ? "," : "").append(js(args[i]));
		return b.append(')').toString();
	}

	static String act(String text, String fn, Object... args) {
		return "<a class=\"bridge\" href=\"javascript:void(0)\" onclick=\"" + esc(call(fn, args)) + "\">" + esc(text) + "</a>";
	}

	static String link(String href, Object text) {
		return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>";
	}

	static String img(Object src, String id) {
		return "<img" + (id == null ? "" : " id=\"" + id + "\"") + " src=\"" + esc(media(src)) + "\" width=\"48\">";
	}

	/** A list whose items after the first page stay hidden until viewmore() shows them. */
	static String items(List<String> lis) {
		if (lis.isEmpty()) return "<p class=\"empty\">暂无内容</p>";
		StringBuilder b = new StringBuilder("<ul>\n");
		for (int i = 0; i < lis.size(); i++)
			b.append(i < PAGE_SIZE ? "<li class=\"item\">" : "<li class=\"item more\" style=\"display:none\">").append(lis.get(i)).append("</li>\n");
		return b.append("</ul>\n").toString();
	}

	static final String SCRIPT = "<script>\n"
			+ "function viewmore(a){var l=document.querySelectorAll('li.more');for(var i=0;i<l.length&&i<" + PAGE_SIZE + ";i++){l[i].style.display='';l[i].className='item';}}\n"
			+ "function mStop(){var l=document.querySelectorAll('audio,video');for(var i=0;i<l.length;i++)l[i].pause();}\n"
			+ "function radomCookies(account,code,time){document.cookie='sms_code='+code;document.cookie='sms_time='+time;}\n"
			+ "</script>\n";

	static String page(String title, String body) {
		return page(title, body, null);
	}

	static String page(String title, String body, String onload) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>\n" + SCRIPT + "</head>\n<body"
				+ (onload == null ? "" : " onload=\"" + esc(onload) + "\"") + ">\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
	}

	static String loginPrompt() {
		return "<p>请先登录</p>" + act("登录", "toVipAction", Json.obj("url", url("appfront", "user_login_link", null), "type", 1)) + "\n";
	}

	// ---- reading pages back (for tests) ----

	static final Pattern CALL = Pattern.compile("on(?:click|load)=\"([^\"]*)\"");
	static final Pattern HREF = Pattern.compile("href=\"([^\"]*)\"");

	static String unesc(String s) {
		return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** Every bridge call in the page: [object.method, arg1, arg2, ...], string literals unquoted. */
	public static List<List<String>> calls(String html) {
		List<List<String>> out = new ArrayList<List<String>>();
		Matcher m = CALL.matcher(html);
		while (m.find()) {
			String c = unesc(m.group(1)).trim();
			int open = c.indexOf('(');
			List<String> one = new ArrayList<String>();
			one.add(c.substring(0, open));
			String a = c.substring(open + 1, c.lastIndexOf(')'));
			int i = 0;
			while (i < a.length()) {
				char q = a.charAt(i);
				StringBuilder b = new StringBuilder();
				if (q == '\'' || q == '"') {
					for (i++; a.charAt(i) != q; i++) b.append(a.charAt(i) == '\\' ? a.charAt(++i) == 'n' ? '\n' : a.charAt(i) : a.charAt(i));
					i++;
				} else {
					int depth = 0;
					for (; i < a.length() && (depth > 0 || a.charAt(i) != ','); i++) {
						char ch = a.charAt(i);
						if (ch == '(') depth++;
						if (ch == ')') depth--;
						b.append(ch);
					}
				}
				one.add(b.toString().trim());
				while (i < a.length() && (a.charAt(i) == ',' || a.charAt(i) == ' ')) i++;
			}
			out.add(one);
		}
		return out;
	}

	/** The bridge calls of one method ("setVideoData" for util.setVideoData, or "headpic.setHeadPic"): their argument lists. */
	public static List<List<String>> calls(String html, String method) {
		String full = method.contains(".") ? method : "util." + method;
		List<List<String>> out = new ArrayList<List<String>>();
		for (List<String> c : calls(html))
			if (c.get(0).equals(full)) out.add(c.subList(1, c.size()));
		return out;
	}

	/** Every link target in the page, javascript: ones left out. */
	public static List<String> links(String html) {
		List<String> out = new ArrayList<String>();
		Matcher m = HREF.matcher(html);
		while (m.find())
			if (!m.group(1).startsWith("javascript:")) out.add(unesc(m.group(1)));
		return out;
	}

	// ---- the pages ----

	static String page(StubServer.Req r) {
		Map<String, Object> cat = StubServer.catalog;
		Map<String, Object> me = r.member();
		String id = r.value.isEmpty() ? r.p("id") : r.value;
		List<String> lis = new ArrayList<String>();
		switch (r.name) {
		case "discovery_root": {
			for (Map<String, Object> d : list(cat, "discovery")) {
				String type = s(d, "type"), title = s(d, "title"), target;
				Object ref = d.get("id");
				switch (type) {
				case "videolist": target = url("appfront", "video_category_link", 0); break;
				case "musiclist": target = url("appfront", "page_music", null); break;
				case "starlist": target = url("appfront", "page_stars", null); break;
				case "photolist": target = url("appfront", "page_albums", null); break;
				case "bbslist": target = url("appfront", "forum_root", null); break;
				case "activitylist": target = url("appfront", "all_promotion_url", null); break;
				case "stardetail": target = url("appfront", "page_star", ref); title = s(byId(list(cat, "stars"), "id", ref), "name"); break;
				case "photodetail":
					target = url("appdal", "photo_manager_link", ref);
					title = s(byId(list(cat, "categories"), "category_id", ref), "name");
					break;
				case "activitydetail": target = url("appfront", "page_promotion", ref); title = s(byId(list(cat, "promotions"), "id", ref), "title"); break;
				case "goupiao": target = url("appfront", "page_book", ref); title = s(byId(list(cat, "bookings"), "id", ref), "title"); break;
				default: target = url("appfront", "discovery_root", null);
				}
				lis.add(link(type + ":" + target, title));
			}
			return page("发现", "<p>更新于 " + esc(s(StubServer.state, "update_time")) + "</p>\n" + items(lis));
		}
		case "video_category_link": {
			int cid = n(id.isEmpty() ? r.p("category_id") : id);
			for (Map<String, Object> v : list(cat, "videos"))
				if (cid == 0 || n(v.get("category_id")) == cid) lis.add(videoItem(v));
			Map<String, Object> c = byId(list(cat, "categories"), "category_id", cid);
			return page(c == null ? "全部视频" : s(c, "name"), items(lis));
		}
		case "video_detail": {
			Map<String, Object> v = byId(list(cat, "videos"), "id", r.p("id"));
			if (v == null) return page("视频详情", "<p>视频不存在</p>");
			Map<String, Object> c = byId(list(cat, "categories"), "category_id", v.get("category_id"));
			return page(s(v, "title"), img(v.get("icon"), null) + "<p>分类：" + esc(s(c, "name")) + "</p><p>" + esc(s(v, "time")) + "</p><p>"
					+ esc(s(v, "description")) + "</p>\n");
		}
		case "video_comment":
			return page("评论", comments("video", r.p("id")));
		case "video_guess": {
			Map<String, Object> v = byId(list(cat, "videos"), "id", r.p("id"));
			List<String> other = new ArrayList<String>();
			for (Map<String, Object> x : list(cat, "videos"))
				if (!s(x, "id").equals(r.p("id")))
					(v != null && s(x, "category_id").equals(s(v, "category_id")) ? lis : other).add(videoItem(x));
			lis.addAll(other);
			return page("猜你喜欢", items(lis));
		}
		case "search_link": {
			String type = id.isEmpty() ? r.p("type") : id, kw = r.p("keyword");
			if (type.equals("video"))
				for (Map<String, Object> v : list(cat, "videos")) {
					if (s(v, "title").contains(kw)) lis.add(videoItem(v));
				}
			else if (type.equals("music"))
				for (Map<String, Object> m : list(cat, "songs")) {
					if (s(m, "title").contains(kw) || s(m, "actor_name").contains(kw)) lis.add(songItem(m));
				}
			else if (type.equals("activity"))
				for (Map<String, Object> p : list(cat, "promotions")) {
					if (s(p, "title").contains(kw))
						lis.add(act(s(p, "title"), "goToPromotionInfosActivity", url("appfront", "page_promotion", p.get("id"))) + " " + esc(s(p, "city")));
				}
			else if (type.equals("star"))
				for (Map<String, Object> st : list(cat, "stars")) {
					if (s(st, "name").contains(kw))
						lis.add(img(st.get("icon"), null) + act(s(st, "name"), "goToStarInfosActivity", url("appfront", "page_star", st.get("id"))));
				}
			else if (type.equals("bbs"))
				for (Map<String, Object> t : StubServer.topics) {
					if (s(t, "title").contains(kw)) lis.add(topicItem(t));
				}
			return page("搜索：" + kw, lis.isEmpty() ? "<p class=\"empty\">没有找到相关内容</p>" : items(lis));
		}
		case "forum_root":
		case "forum_category_link": {
			int c = r.name.equals("forum_root") ? 0 : n(id);
			if (c < 0 || c > 4) c = 0;
			String[] names = { "全部", "最新", "最热", "我的主题", "我的回复" };
			if (c >= 3 && me == null) return page(names[c], loginPrompt());
			String mid = me == null ? "" : s(me, "member_id");
			List<Map<String, Object>> ts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : StubServer.topics) {
				boolean replied = false;
				for (Map<String, Object> cm : StubServer.comments)
					if (s(cm, "kind").equals("bbs") && s(cm, "mdid").equals(s(t, "id")) && s(cm, "member_id").equals(mid)) replied = true;
				if (c < 3 || (c == 3 && s(t, "created_id").equals(mid)) || (c == 4 && replied)) ts.add(t);
			}
			if (c == 1 || c == 3) ts.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
			else if (c == 2) ts.sort((a, b) -> n(b.get("reply_num")) - n(a.get("reply_num")));
			else Collections.reverse(ts);
			for (Map<String, Object> t : ts) lis.add(topicItem(t));
			return page(names[c], items(lis));
		}
		case "page_topic": {
			Map<String, Object> t = byId(StubServer.topics, "id", id);
			if (t == null) return page("主题", "<p>主题不存在</p>");
			Map<String, Object> author = StubServer.findMember(s(t, "created_id"));
			String pic = s(t, "icon").isEmpty() ? "" : "<p>" + img(t.get("icon"), null) + act("查看大图", "showPhotoPopupWindow", Json.obj("url", media(t.get("icon")))) + "</p>";
			return page(s(t, "title"), "<p>" + esc(author == null ? "匿名用户" : s(author, "nick")) + " · " + esc(s(t, "time")) + " · 回复 "
					+ esc(s(t, "reply_num")) + "</p>\n<p>" + esc(s(t, "description")) + "</p>\n" + pic + "\n<p>" + act("评论", "showComment", n(id))
					+ "</p>\n" + comments("bbs", id, r.p("order").equals("asc")));
		}
		case "page_stars":
			for (Map<String, Object> st : list(cat, "stars")) lis.add(img(st.get("icon"), null) + link(url("appfront", "page_star", st.get("id")), s(st, "name")));
			return page("明星", items(lis));
		case "page_star": {
			Map<String, Object> st = byId(list(cat, "stars"), "id", id);
			if (st == null) return page("明星", "<p>明星不存在</p>");
			return page(s(st, "name"), "<p>" + img(st.get("icon"), null) + act("查看大图", "showPhotoPopupWindow", Json.obj("url", media(st.get("icon"))))
					+ "</p>\n<p>" + esc(s(st, "intro")) + "</p>\n<p>" + act("评论", "showComment", n(id)) + "</p>\n" + comments("star", id));
		}
		case "page_music":
			for (Map<String, Object> m : list(cat, "songs")) lis.add(songItem(m));
			return page("音乐", items(lis));
		case "page_albums":
			for (Map<String, Object> c : list(cat, "categories"))
				if (s(c, "mtype").equals("photo"))
					lis.add(img(c.get("icon"), null) + link("photodetail:" + url("appdal", "photo_manager_link", c.get("category_id")), s(c, "name")));
			return page("图集", items(lis));
		case "discount_root": {
			StringBuilder b = new StringBuilder();
			if (me == null) b.append("<p>登录后领取更多优惠 ").append(act("微博登录", "showSinaAuth")).append("</p>\n");
			else {
				b.append("<p>你好，").append(esc(s(me, "nick"))).append(isVip(me) ? "（VIP会员）" : "").append("</p>\n");
				if (!isVip(me)) b.append(vipPlans(me));
			}
			for (Map<String, Object> d : list(cat, "discounts"))
				lis.add(img(d.get("icon"), null) + act(s(d, "title"), "goToGetTicketActivity", url("appfront", "page_ticket", d.get("id")))
						+ (s(d, "vip").equals("1") ? " 会员专享" : ""));
			return page("优惠", b + items(lis) + "<p>" + act("更多活动", "turn2ActivityList") + "</p>\n");
		}
		case "page_ticket": {
			Map<String, Object> d = byId(list(cat, "discounts"), "id", id);
			if (d == null) return page("优惠", "<p>优惠不存在</p>");
			String body = img(d.get("icon"), null) + "<p>" + esc(s(d, "intro")) + "</p>\n";
			if (me == null) body += loginPrompt();
			else if (s(d, "vip").equals("1") && !isVip(me))
				body += act("领取", "showVipDialog", Json.obj("title", "提示", "message", "该优惠仅限会员领取", "text", "确定"));
			else body += "<p>券号：" + ticketCode(d, me) + "</p>" + act("领取", "showToast", Json.obj("time", 2, "message", "领取成功，券号 " + ticketCode(d, me)));
			return page(s(d, "title"), body + "\n");
		}
		case "all_promotion_url":
		case "my_promotion_url":
		case "promotion_search_link": {
			if (r.name.equals("my_promotion_url") && me == null) return page("我的活动", loginPrompt());
			LocalDate today = LocalDate.now();
			String city = r.p("city"), time = r.p("time"), type = r.p("type");
			for (Map<String, Object> p : list(cat, "promotions")) {
				LocalDate start = today.plusDays(n(p.get("start_in_days"))), end = start.plusDays(Math.max(1, n(p.get("days"))) - 1);
				if (r.name.equals("my_promotion_url") && !String.valueOf(me.get("promotions")).matches(".*\\b" + s(p, "id") + "\\b.*")) continue;
				if (!city.isEmpty() && !city.startsWith("全部") && !city.equals(s(p, "city"))) continue;
				LocalDate from = time.equals("明天") ? today.plusDays(1) : today;
				LocalDate to = time.equals("一周内") ? today.plusDays(7) : from;
				if (time.matches("今天|明天|一周内") && (start.isAfter(to) || end.isBefore(from))) continue;
				if (n(type) != 0 && n(type) != n(p.get("category_id"))) continue;
				lis.add(link(url("appfront", "page_promotion", p.get("id")), s(p, "title")) + " " + esc(s(p, "city")) + " " + start
						+ (end.equals(start) ? "" : " 至 " + end));
			}
			return page(r.name.equals("my_promotion_url") ? "我的活动" : "活动", items(lis));
		}
		case "page_promotion": {
			Map<String, Object> p = byId(list(cat, "promotions"), "id", id);
			if (p == null) return page("活动", "<p>活动不存在</p>");
			LocalDate start = LocalDate.now().plusDays(n(p.get("start_in_days")));
			StringBuilder b = new StringBuilder("<p>" + esc(s(p, "city")) + " · " + esc(s(p, "place")) + " · " + start + "</p>\n<p>" + esc(s(p, "intro")) + "</p>\n<p>"
					+ act("查看地图", "goToMap", url("appfront", "page_map", id)) + "</p>\n");
			for (Map<String, Object> bk : list(cat, "bookings"))
				if (s(bk, "promotion_id").equals(id)) b.append("<p>").append(link(url("appfront", "page_book", bk.get("id")), "购票：" + s(bk, "title"))).append("</p>\n");
			return page(s(p, "title"), b.toString());
		}
		case "page_map": {
			Map<String, Object> p = byId(list(cat, "promotions"), "id", id);
			return page("地图", "<p>" + esc(p == null ? "未知地点" : s(p, "city") + " " + s(p, "place")) + "</p>" + img("media/category.png", "map") + "\n");
		}
		case "page_book": {
			Map<String, Object> bk = byId(list(cat, "bookings"), "id", id);
			if (bk == null) return page("购票", "<p>票务不存在</p>");
			return page(s(bk, "title"), "<p>票价：" + esc(s(bk, "price")) + " 元</p>\n<p>"
					+ link(url("appfront", "page_promotion", bk.get("promotion_id")), "活动详情") + "</p>\n");
		}
		case "message_link": {
			if (me == null) return page("消息", loginPrompt());
			String latest = "1970-01-01 00:00:00";
			List<Map<String, Object>> ms = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : StubServer.messages)
				if (s(m, "member_id").equals(s(me, "member_id")) && n(m.get("tab")) == n(id)) ms.add(m);
			Collections.reverse(ms);
			for (Map<String, Object> m : ms) {
				lis.add((Boolean.TRUE.equals(m.get("read")) ? "" : "<b class=\"unread\">新</b> ") + esc(s(m, "title")) + " · " + esc(s(m, "time")) + "<br>" + esc(s(m, "text")));
				if (s(m, "time").compareTo(latest) > 0) latest = s(m, "time");
			}
			return page(n(id) == 0 ? "回复我的" : "系统消息", "<p id=\"previous\"></p>\n" + items(lis)
					+ "<script>function showPrevious(t){document.getElementById('previous').innerHTML='上次查看：'+t;}</script>\n",
					call("updateMessageTime", Json.obj("time", latest, "callback", "showPrevious")));
		}
		case "vip_root": {
			StringBuilder b = new StringBuilder();
			String onload = null;
			if (me == null) {
				b.append("<p>").append(act("登录", "toVipAction", Json.obj("url", url("appfront", "user_login_link", null), "type", 1))).append(" ")
						.append(act("注册", "toVipAction", Json.obj("url", url("appfront", "user_register_url", null), "type", 4))).append("</p>\n");
			} else {
				onload = call("setUserInfo", 1, s(me, "member_id"), s(me, "account"), s(me, "nick"), media(me.get("icon")), isVip(me) ? 1 : 0, 0);
				b.append("<p>").append(img(me.get("icon"), "avatar")).append(esc(s(me, "nick"))).append(" · ")
						.append(isVip(me) ? "VIP会员，剩余" + s(me, "vip_months") + "个月" : "普通会员").append("</p>\n");
				String[][] rows = { { "个人资料", "2", url("appfront", "page_member", 2) }, { "开通会员", "3", url("appfront", "page_member", 3) },
						{ "我的消息", "5", url("appfront", "message_link", 0) }, { "我的收藏", "9", url("appfront", "page_member", 9) },
						{ "我的评论", "10", url("appfront", "page_member", 10) }, { "我的优惠券", "11", url("appfront", "coupon", null) } };
				for (String[] row : rows) lis.add(act(row[0], "toVipAction", Json.obj("url", row[2], "type", n(row[1]))));
				lis.add(isVip(me) ? act("会员专区", "showVipDialog", Json.obj("title", "会员专区", "message", "尊贵的会员，欢迎回来", "text", "确定"))
						: act("会员专区", "showDialog", Json.obj("message", "花30秒升级成为VIP会员！", "first", "迟点再说", "second", "马上升级", "close", 1)));
			}
			lis.add(act("音乐下载", "toVipAction", Json.obj("url", "", "type", 6)));
			lis.add(act("视频下载", "toVipAction", Json.obj("url", "", "type", 7)));
			return page("会员", b + items(lis), onload);
		}
		case "user_login_link": {
			String b = me == null ? "" : "<p>已登录：" + esc(s(me, "nick")) + " " + act("完成", "loginFinish") + "</p>\n";
			return page("登录", b + "<p>" + act("QQ登录", "showQQAuth") + "</p>\n<p>" + act("微博登录", "showSinaAuth") + "</p>\n<p>"
					+ act("注册新账号", "toVipAction", Json.obj("url", url("appfront", "user_register_url", null), "type", 4)) + "</p>\n");
		}
		case "user_register_url":
			return page("注册", "<p>手机号 <input id=\"account\"> " + act("获取验证码", "getRegisterSMSData", new Raw("document.getElementById('account').value"), "1")
					+ "</p>\n<p>找回密码 <input id=\"account2\"> " + act("获取验证码", "getRegisterSMSData", new Raw("document.getElementById('account2').value"), "2")
					+ "</p>\n");
		case "coupon":
			return page("我的优惠券", me == null ? loginPrompt() : coupons(me));
		case "page_member": {
			int type = n(id);
			if (me == null) return page("会员", loginPrompt());
			String mid = s(me, "member_id");
			if (type == 3) return page("开通会员", vipPlans(me));
			if (type == 11) return page("我的优惠券", coupons(me));
			if (type == 9) {
				for (Map<String, Object> f : StubServer.favorites)
					if (s(f, "member_id").equals(mid)) {
						Map<String, Object> item = s(f, "type").equals("video") ? byId(list(cat, "videos"), "id", f.get("id")) : byId(StubServer.topics, "id", f.get("id"));
						lis.add(esc(s(f, "type")) + " · " + esc(item == null ? s(f, "id") : s(item, "title")));
					}
				return page("我的收藏", items(lis));
			}
			if (type == 10) {
				for (Map<String, Object> c : StubServer.comments)
					if (s(c, "member_id").equals(mid)) lis.add(esc(s(c, "kind")) + " · " + esc(text(c)) + " · " + esc(s(c, "time")));
				return page("我的评论", items(lis));
			}
			return page("个人资料", "<p>" + img(me.get("icon"), "avatar") + "</p>\n<p>" + act("更换头像", "headpic.setHeadPic", Json.obj("callback", "callback_iconurl"))
					+ "</p>\n<p>昵称：" + esc(s(me, "nick")) + "</p>\n<p>账号：" + esc(s(me, "account")) + "</p>\n<p>会员：" + esc(s(me, "vip_months")) + " 个月</p>\n"
					+ "<script>function callback_iconurl(u){document.getElementById('avatar').src=u;}</script>\n");
		}
		case "suggest_link":
			return page("意见反馈", "<form method=\"post\" action=\"" + esc(url("appfront", "feedback_link", null)) + "\">\n"
					+ (me == null ? "" : "<input type=\"hidden\" name=\"member_id\" value=\"" + esc(s(me, "member_id")) + "\">\n")
					+ "<p><textarea name=\"content\"></textarea></p>\n<p>联系方式 <input name=\"contact\"></p>\n<p><input type=\"submit\" value=\"提交\"></p>\n</form>\n");
		case "about_link":
			return page("关于麻花", "<p>版本 <span id=\"version\">" + esc(s(StubServer.update, "lastVersion")) + "</span></p>\n<p>" + esc(s(StubServer.update, "descript"))
					+ "</p>\n");
		default:
			return page(r.name, "<p>" + esc(r.name) + "</p>\n");
		}
	}

	static String videoItem(Map<String, Object> v) {
		String file = s(v, "media");
		String json = Json.write(Json.obj("id", v.get("id"), "play_url", file.isEmpty() ? "" : media("media/" + file), "title", s(v, "title"),
				"icon", media(v.get("icon")), "file_name", file.isEmpty() ? "" : "v" + s(v, "id") + file.substring(file.lastIndexOf('.'))));
		return img(v.get("icon"), null) + act(s(v, "title"), "setVideoData", json);
	}

	static String songItem(Map<String, Object> m) {
		return act(s(m, "title") + " - " + s(m, "actor_name"), "playMusicList", Json.obj("singer", s(m, "actor_name"), "name", s(m, "title"),
				"url", media("media/" + s(m, "media")), "imageUrl", media(m.get("icon")), "songId", s(m, "music_id")));
	}

	static String topicItem(Map<String, Object> t) {
		return act(s(t, "title"), "goToForumInfosActivity", url("appfront", "page_topic", t.get("id"))) + " · 回复 " + esc(s(t, "reply_num")) + " · " + esc(s(t, "time"));
	}

	static String text(Map<String, Object> c) {
		return s(c, "content").replaceAll("<[^>]*>", "");
	}

	/** The stored comments of one item, newest first, each with its reply call (parent id, nick, quoted text). */
	static String comments(String kind, String mdid) {
		return comments(kind, mdid, false);
	}

	/** The same, oldest first when asc (the topic page's sort asks with order=asc). */
	static String comments(String kind, String mdid, boolean asc) {
		List<String> lis = new ArrayList<String>();
		for (Map<String, Object> c : StubServer.comments)
			if (s(c, "kind").equals(kind) && s(c, "mdid").equals(mdid))
				lis.add(asc ? lis.size() : 0, "<b>" + esc(s(c, "member_nick")) + "</b> " + esc(s(c, "time")) + "<br>" + esc(text(c)) + " "
						+ act("回复", "replyComment", s(c, "id"), s(c, "member_nick"), ":" + text(c)));
		return "<h2>评论（" + lis.size() + "）</h2>\n" + items(lis);
	}

	static String vipPlans(Map<String, Object> me) {
		StringBuilder b = new StringBuilder("<ul>\n");
		for (Map<String, Object> p : list(StubServer.catalog, "vip_plans")) {
			int months = n(p.get("months")), money = n(p.get("money"));
			String order = "out_trade_no=MH" + s(me, "member_id") + "-" + months + "&subject=麻花会员" + months + "个月&total_fee=" + money;
			b.append("<li class=\"item\">").append(act(months + "个月 " + money + "元", "showPayDialog",
					Json.obj("message", "你想以" + money + "元开通" + months + "个月麻花会员吗?", "first", "取消", "second", "购买"),
					Json.obj("order_form_string", order), "1", months, money)).append("</li>\n");
		}
		return b.append("</ul>\n").toString();
	}

	static String ticketCode(Map<String, Object> d, Map<String, Object> me) {
		return "MH" + s(d, "id") + "-" + s(me, "member_id");
	}

	static String coupons(Map<String, Object> me) {
		List<String> lis = new ArrayList<String>();
		for (Map<String, Object> d : list(StubServer.catalog, "discounts"))
			if (!s(d, "vip").equals("1") || isVip(me))
				lis.add(act(s(d, "title"), "goToGetTicketActivity", url("appfront", "page_ticket", d.get("id"))) + " 券号 " + ticketCode(d, me));
		return items(lis);
	}
}
