package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

/**
 * 后台替身：代替真实服务器，只在 127.0.0.1 上提供 /core/&lt;接口&gt;.json。
 * 请求读表单字段 json（urlencoded 或 multipart，头像在 file 部分），总是回 HTTP 200 和 {flag, message, result}。
 * 数据来自一个种子文件 seed.json，运行中的状态只在内存里。
 */
public class BackendServer {

	static final String OK = "2000", ERR = "3000";
	static final String[][] ALIAS = { { "userNickName", "username" }, { "userRealName", "realname" }, { "userPassword", "password" },
			{ "userGender", "gender" }, { "userIdCard", "identityId" }, { "userPhoneNumber", "phone" }, { "userEmail", "email" },
			{ "userEnglishLevel", "englishDegree" }, { "userEducationLevel", "culDegree" }, { "userArea", "townItem" },
			{ "usersTeam", "departCode" }, { "userPhotoUrl", "userImg" } };
	static final long HOUR = 3600000L, WEEK = 7 * 24 * HOUR;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final String base;
	private JsonObject seed;
	private List<JsonObject> users, activities, messages;
	private final List<JsonObject> signs = new ArrayList<>(), loans = new ArrayList<>(), feedback = new ArrayList<>();
	private final Map<String, JsonObject> children = new HashMap<>(), parentOf = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 1000;

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/core/";
		load("stubs/server/seed.json");
		http.createContext("/core/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** 在给定端口（0 = 任一空闲端口）启动，种子取工作目录下的 stubs/server/seed.json */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public String baseUrl() {
		return base;
	}

	/** 读种子：{base} 换成本服务地址，{h+N}/{h-N} 换成当前整点加减 N 小时 */
	private void load(String path) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).replace("{base}", base);
		long hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		Matcher m = Pattern.compile("\\{h([+-]\\d+)\\}").matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, fmt(hour + Long.parseLong(m.group(1)) * HOUR));
		}
		m.appendTail(sb);
		seed = JsonParser.parseString(sb.toString()).getAsJsonObject();
		users = list(seed, "users");
		activities = list(seed, "activities");
		messages = list(seed, "messages");
		for (JsonObject a : activities) {
			for (JsonObject c : list(a, "children")) {
				children.put(s(c, "id"), c);
				parentOf.put(s(c, "id"), a);
			}
		}
	}

	// ***********************************************
	// HTTP
	// ***********************************************
	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/core/".length());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("files/")) {
				byte[] img;
				synchronized (this) {
					img = files.get(path.substring(6));
				}
				if (img == null) {
					img = png(path);
				}
				reply(ex, "image/png", img);
				return;
			}
			Map<String, String> form = new HashMap<>();
			Map<String, byte[]> parts = new HashMap<>();
			parseForm(ex.getRequestHeaders().getFirst("Content-Type"), body, ex.getRequestURI().getRawQuery(), form, parts);
			JsonObject res;
			try {
				String json = form.get("json");
				JsonObject q = json == null || json.isBlank() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
				synchronized (this) {
					res = route(path, q, parts);
				}
			} catch (RuntimeException e) {
				res = fail("9999", "服务器处理出错：" + e);
			}
			reply(ex, "application/json; charset=UTF-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}

	/** 解析表单：multipart/form-data（文件部分放入 parts）或 urlencoded，另加查询串 */
	static void parseForm(String type, byte[] body, String query, Map<String, String> form, Map<String, byte[]> parts) {
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!name.find()) {
					continue;
				}
				String data = part.substring(h + 4);
				byte[] raw = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, h).contains("filename=")) {
					parts.put(name.group(1), raw);
				} else {
					form.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
				}
			}
			body = new byte[0];
		}
		String text = new String(body, StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
		for (String kv : text.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) {
				form.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** 生成一张纯色小图，颜色由名字决定 */
	static byte[] png(String name) throws IOException {
		BufferedImage im = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 90; y++) {
				im.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	// ***********************************************
	// 接口
	// ***********************************************
	private JsonObject route(String p, JsonObject q, Map<String, byte[]> parts) {
		switch (p) {
		case "init/initdata.json": return ok(seed.get("init"), "");
		case "index/pic.json": return ok(obj("indexlist", seed.get("banners")), "");
		case "app/sysapp.json": return ok(seed.get("app"), "");
		case "user/login.json": return login(q);
		case "user/regist.json": return regist(q);
		case "user/binding.json": return binding(q);
		case "user/findPassword.json": return findPassword(q);
		case "user/update.json": return update(q, parts);
		case "user/feedback.json": return feedback(q);
		case "message/systemMessage.json": return systemMessage(q);
		case "content/notice.json": return notice(q);
		case "content/publicGood.json": return publicGood(q);
		case "activity/activityList.json": return activityList(q);
		case "activity/activityDetail.json": return activityDetail(q);
		case "activity/addActivity.json": return addActivity(q);
		case "active/addLike.json": return addLike(q);
		case "activity/activityMapList.json": return mapList(q);
		case "activity/isUserJoinActivity.json": return joinedNow(q);
		case "sign/signSignOff.json": return signSignOff(q);
		case "sign/systemSignout.json": return systemSignout(q);
		case "sign/serviceLength.json": return serviceLength(q);
		case "sign/serviceLengthByDate.json": return serviceLengthByDate(q);
		case "ubmApi/sendSms.json": return sendSms(q);
		case "ubmApi/umbIndex.json": return umbIndex(q);
		case "ubmApi/umbRecord.json": return umbRecord(q);
		case "ubmApi/checkUmb.json": return checkUmb(q);
		default: return fail("4040", "接口不存在：" + p);
		}
	}

	/** 登录：loginType 1 手机号，2 邮箱，3 身份证，空 = 第三方 thirdLoginId */
	private JsonObject login(JsonObject q) {
		String type = s(q, "loginType"), name = s(q, "username"), third = s(q, "thirdLoginId");
		JsonObject u;
		if (type.isEmpty()) {
			u = third.isEmpty() ? null : first(users, x -> arr(x, "thirdIds").contains(new JsonPrimitive(third)));
			if (u == null) {
				return fail("3002", "该第三方账号尚未绑定");
			}
		} else {
			String key = "1".equals(type) ? "userPhoneNumber" : "2".equals(type) ? "userEmail" : "3".equals(type) ? "userIdCard" : null;
			if (key == null || name.isEmpty()) {
				return fail(ERR, "请输入正确的账号");
			}
			u = first(users, x -> s(x, key).equalsIgnoreCase(name));
			if (u == null) {
				return fail(ERR, "该账号不存在");
			}
			if (!s(u, "userPassword").equals(s(q, "password"))) {
				return fail("3001", "密码错误");
			}
		}
		u.addProperty("loginCount", i(u, "loginCount", 0) + 1);
		return ok(userOut(u), "登录成功");
	}

	private JsonObject regist(JsonObject q) {
		if (s(q, "username").isEmpty() || s(q, "phone").isEmpty() || s(q, "password").isEmpty()) {
			return fail(ERR, "用户名、手机号和密码不能为空");
		}
		String taken = taken(q, null);
		if (taken != null) {
			return fail(ERR, taken);
		}
		JsonObject u = new JsonObject();
		for (String[] a : ALIAS) {
			u.add(a[0], q.has(a[1]) ? q.get(a[1]) : new JsonPrimitive(""));
		}
		u.addProperty("userGender", i(q, "gender", 1));
		u.addProperty("userId", newId());
		u.addProperty("userType", "0");
		u.addProperty("umbPlaceId", "");
		u.addProperty("loginCount", 1);
		users.add(u);
		message(s(u, "userId"), "欢迎注册昆山志愿者，" + s(u, "userNickName") + "！");
		return ok(userOut(u), "注册成功");
	}

	/** 查请求里的用户名、手机号、邮箱、身份证号是否已被别的用户占用，返回提示或 null */
	private String taken(JsonObject q, JsonObject self) {
		for (String[] f : new String[][] { { "userNickName", "username", "用户名" }, { "userPhoneNumber", "phone", "手机号" },
				{ "userEmail", "email", "邮箱" }, { "userIdCard", "identityId", "身份证号" } }) {
			String v = s(q, f[1]);
			if (!v.isEmpty() && first(users, x -> x != self && s(x, f[0]).equalsIgnoreCase(v)) != null) {
				return "该" + f[2] + "已被注册";
			}
		}
		return null;
	}

	private JsonObject binding(JsonObject q) {
		JsonObject u = user(q);
		String third = s(q, "thirdloginid");
		if (u == null || !s(u, "userPassword").equals(s(q, "password"))) {
			return fail(ERR, "账号或密码错误");
		}
		if (third.isEmpty()) {
			return fail(ERR, "缺少第三方账号");
		}
		JsonObject owner = first(users, x -> arr(x, "thirdIds").contains(new JsonPrimitive(third)));
		if (owner != null && owner != u) {
			return fail(ERR, "该第三方账号已绑定其他用户");
		}
		if (owner == null) {
			arr(u, "thirdIds").add(third);
		}
		return ok(new JsonObject(), "绑定成功");
	}

	/** 找回密码：给该邮箱的用户一个新的随机密码；这里没有邮件服务器，要发的邮件写到标准输出 */
	private JsonObject findPassword(JsonObject q) {
		String email = s(q, "email");
		JsonObject u = email.isEmpty() ? null : first(users, x -> s(x, "userEmail").equalsIgnoreCase(email));
		if (u == null) {
			return fail(ERR, "该邮箱未注册");
		}
		String password = String.format("%08d", random.nextInt(100000000));
		u.addProperty("userPassword", password);
		System.out.println("mail to " + email + ": 新密码 " + password);
		return ok(new JsonObject(), "新密码已发送到您的邮箱");
	}

	/** 修改资料：有 file 部分 = 头像，有 oldpassword = 密码，有 email / phone / username = 邮箱 / 手机号 / 用户名 */
	private JsonObject update(JsonObject q, Map<String, byte[]> parts) {
		JsonObject u = user(q);
		if (u == null) {
			return fail(ERR, "用户不存在");
		}
		if (parts.containsKey("file")) {
			String name = "avatar_" + s(u, "userId") + "_" + newId() + ".png";
			files.put(name, parts.get("file"));
			u.addProperty("userPhotoUrl", base + "files/" + name);
			return ok(obj("userImg", s(u, "userPhotoUrl")), "头像修改成功");
		}
		if (q.has("oldpassword")) {
			if (!s(u, "userPassword").equals(s(q, "oldpassword"))) {
				return fail("3001", "原密码错误");
			}
			if (s(q, "newpassword").isEmpty()) {
				return fail(ERR, "新密码不能为空");
			}
			u.addProperty("userPassword", s(q, "newpassword"));
			return ok(new JsonObject(), "密码修改成功");
		}
		String key = q.has("email") ? "email" : q.has("phone") ? "phone" : q.has("username") ? "username" : null;
		if (key == null || s(q, key).isEmpty()) {
			return fail(ERR, "没有要修改的内容");
		}
		String taken = taken(q, u);
		if (taken != null) {
			return fail(ERR, taken);
		}
		u.addProperty("email".equals(key) ? "userEmail" : "phone".equals(key) ? "userPhoneNumber" : "userNickName", s(q, key));
		return ok(new JsonObject(), "修改成功");
	}

	private JsonObject feedback(JsonObject q) {
		if (s(q, "feedbackContent").trim().isEmpty()) {
			return fail(ERR, "反馈内容不能为空");
		}
		feedback.add(obj("feedbackAuthor", s(q, "feedbackAuthor"), "feedbackContent", s(q, "feedbackContent")));
		return ok(new JsonObject(), "反馈成功，感谢您的意见！");
	}

	/** 我的消息：msgSendUser 是收消息的用户，从新到旧 */
	private JsonObject systemMessage(JsonObject q) {
		return ok(page(byTime(reversed(messages), m -> s(m, "userId").equals(s(q, "msgSendUser")), "userId"), q), "");
	}

	private JsonObject notice(JsonObject q) {
		return ok(page(byTime(list(seed, "notices"), n -> true, null), q), "");
	}

	/** 公益资讯：按 type 分类，从新到旧 */
	private JsonObject publicGood(JsonObject q) {
		return ok(page(byTime(list(seed, "publicGood"), g -> s(g, "type").equals(s(q, "type")), null), q), "");
	}

	/** 活动列表：userId 非空 = 我的活动；servicePro、actTitle、actStatus（逗号分隔）、issueTime~applyEndTime 时间窗筛选 */
	private JsonObject activityList(JsonObject q) {
		String uid = s(q, "userId"), pro = s(q, "servicePro"), title = s(q, "actTitle").trim();
		List<String> st = codes(s(q, "actStatus"));
		long a = time(s(q, "issueTime")), b = time(s(q, "applyEndTime"));
		long lo = a > 0 && b > 0 ? Math.min(a, b) : Math.max(a, b), hi = a > 0 && b > 0 ? Math.max(a, b) : Long.MAX_VALUE;
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject act : activities) {
			long[] r = actRange(act);
			if ((uid.isEmpty() || list(act, "children").stream().anyMatch(c -> joined(c, uid))) && (pro.isEmpty() || pro.equals(s(act, "servicePro")))
					&& s(act, "title").contains(title) && (st.isEmpty() || st.contains(status(r))) && (lo <= 0 || r[0] <= hi && r[1] >= lo)) {
				int[] n = counts(act);
				String applyEnd = list(act, "children").stream().map(c -> s(c, "applyEndTime")).max(Comparator.naturalOrder()).orElse("-1");
				out.add(obj("id", s(act, "id"), "serviceType", s(act, "serviceType"), "actStatus", status(r), "remainderNum", "" + n[1],
						"actTitle", s(act, "title"), "activityStartEndTime", fmt(r[0]) + "," + fmt(r[1]), "actPlace", s(act, "place"),
						"servicePro", s(act, "servicePro"), "actualJoinNum", "" + n[0], "applyEndTime", applyEnd,
						"latitude", act.get("latitude"), "longitude", act.get("longitude")));
			}
		}
		return ok(page(out, q), "");
	}

	private JsonObject activityDetail(JsonObject q) {
		JsonObject act = activity(s(q, "activityId"));
		if (act == null) {
			return fail(ERR, "活动不存在");
		}
		JsonArray kids = new JsonArray();
		for (JsonObject c : list(act, "children")) {
			int[] n = counts(c);
			kids.add(obj("activitychildId", s(c, "id"), "activityAddress", s(c, "address"), "activityStartEndTime", s(c, "time"),
					"longitude", c.get("longitude"), "latitude", c.get("latitude"), "applyEndTime", s(c, "applyEndTime"),
					"recruitNum", s(c, "recruitNum"), "aplayedNum", "" + n[0], "remainderNum", "" + n[1], "distance", 0));
		}
		long[] r = actRange(act);
		return ok(obj("activityId", s(act, "id"), "serviceType", s(act, "serviceType"), "status", status(r), "remainderNum", "" + counts(act)[1],
				"activityName", s(act, "title"), "activityStartEndTime", fmt(r[0]) + "," + fmt(r[1]), "activityAddress", s(act, "place"),
				"longitude", act.get("longitude"), "latitude", act.get("latitude"), "projectType", s(act, "servicePro"),
				"likesCount", likes(act), "likestate", liked(act, s(q, "userId")) || liked(act, s(q, "imei")) ? "1" : "0",
				"constantName", s(act, "contacts"), "constantPhoneNum", s(act, "contactPhone"), "isInsurance", s(act, "isInsurance"),
				"aplayConditions", s(act, "conditions"), "activityList", kids), "");
	}

	/** 报名：actId 为逗号分隔的子活动 id，全部可报才报，报上后剩余名额减少 */
	private JsonObject addActivity(JsonObject q) {
		JsonObject u = user(q), act = activity(s(q, "id"));
		if (u == null || act == null) {
			return fail(ERR, u == null ? "请先登录" : "活动不存在");
		}
		String uid = s(u, "userId");
		List<JsonObject> sel = new ArrayList<>();
		long now = now();
		for (String id : s(q, "actId").split(",")) {
			JsonObject c = children.get(id.trim());
			if (id.trim().isEmpty()) {
				continue;
			}
			String why = c == null || parentOf.get(id.trim()) != act ? "子活动不存在" : joined(c, uid) ? "您已报名过该活动"
					: range(c)[1] < now ? "活动已结束" : time(s(c, "applyEndTime")) < now ? "报名已截止" : counts(c)[1] <= 0 ? "名额已满" : null;
			if (why != null) {
				return fail(ERR, why + (c == null ? "：" + id : "：" + s(c, "address")));
			}
			sel.add(c);
		}
		if (sel.isEmpty()) {
			return fail(ERR, "请选择要报名的活动");
		}
		sel.forEach(c -> arr(c, "members").add(uid));
		message(uid, "您已成功报名活动：" + s(act, "title"));
		return ok(obj("remainderNum", "" + counts(act)[1]), "报名成功");
	}

	/** 点赞 state "1" / 取消 "0"，按用户（未登录按 imei）记 */
	private JsonObject addLike(JsonObject q) {
		JsonObject act = activity(s(q, "activityId"));
		String key = s(q, "userId").isEmpty() ? s(q, "imei") : s(q, "userId");
		if (act == null || key.isEmpty()) {
			return fail(ERR, act == null ? "活动不存在" : "缺少用户信息");
		}
		JsonArray likers = arr(act, "likers");
		boolean like = "1".equals(s(q, "state"));
		likers.remove(new JsonPrimitive(s(q, "userId")));
		likers.remove(new JsonPrimitive(s(q, "imei")));
		if (like) {
			likers.add(key);
		}
		return ok(obj("likesCount", likes(act), "likestate", like ? "1" : "0"), like ? "点赞成功" : "已取消点赞");
	}

	/** 地图：子活动及坐标，status 为逗号分隔的状态码（空 = 全部） */
	private JsonObject mapList(JsonObject q) {
		List<String> st = codes(s(q, "status"));
		JsonArray rec = new JsonArray();
		for (JsonObject act : activities) {
			for (JsonObject c : list(act, "children")) {
				String status = status(range(c));
				if (st.isEmpty() || st.contains(status)) {
					rec.add(obj("activityId", s(act, "id"), "childenId", s(c, "id"), "actTitle", s(act, "title"), "activityStartEndTime", s(c, "time"),
							"longitude", c.get("longitude"), "latitude", c.get("latitude"), "status", status));
				}
			}
		}
		return ok(obj("recordList", rec), "");
	}

	/** 用户已报名、今天进行且未结束的子活动；result 为最早的一个，recordList 为全部 */
	private JsonObject joinedNow(JsonObject q) {
		JsonObject u = user(q);
		if (u == null) {
			return fail(ERR, "请先登录");
		}
		long now = now(), tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		List<JsonObject> rec = new ArrayList<>();
		for (JsonObject c : children.values()) {
			long[] r = range(c);
			JsonObject act = parentOf.get(s(c, "id"));
			if (joined(c, s(u, "userId")) && r[1] > now && r[0] < tomorrow) {
				rec.add(obj("title", s(act, "title"), "place", s(c, "address"), "contacts", s(act, "contacts"), "phone", s(act, "contactPhone"),
						"startTime", fmt(r[0]), "endTime", fmt(r[1]), "activityId", s(act, "id"), "activityChildId", s(c, "id"),
						"latitude", c.get("latitude"), "longitude", c.get("longitude")));
			}
		}
		if (rec.isEmpty()) {
			return fail("4000", "您当前没有可以签到的志愿活动");
		}
		rec.sort(Comparator.comparing(x -> s(x, "startTime")));
		JsonObject res = rec.get(0).deepCopy();
		res.add("recordList", GSON.toJsonTree(rec));
		return ok(res, "");
	}

	/** 签到 type 1 / 签退 type 0；签退计入签到至签退之间的小时数 */
	private JsonObject signSignOff(JsonObject q) {
		JsonObject u = user(q);
		if (u == null) {
			return fail(ERR, "请先登录");
		}
		String uid = s(u, "userId"), cid = s(q, "activityChildId");
		long now = now();
		if (i(q, "type", -1) == 1) {
			JsonObject c = children.get(cid);
			String why = c == null ? "活动不存在" : !joined(c, uid) ? "您未报名该活动" : now < range(c)[0] ? "活动尚未开始"
					: now > range(c)[1] ? "活动已结束" : openSign(uid, "") != null ? "您已签到，请先签退" : null;
			if (why != null) {
				return fail(ERR, why);
			}
			String name = s(q, "activityName").isEmpty() ? s(parentOf.get(cid), "title") : s(q, "activityName");
			signs.add(obj("userId", uid, "childId", cid, "name", name, "in", now, "out", 0, "hours", 0));
			return ok(totals(uid), "签到成功！");
		}
		if (i(q, "type", -1) != 0) {
			return fail(ERR, "签到类型不正确");
		}
		JsonObject open = openSign(uid, cid);
		if (open == null) {
			return fail(ERR, "您尚未签到该活动");
		}
		return ok(signOut(open, now), "签退成功！");
	}

	/** 系统签退：活动结束后关闭未签退的记录，计到活动结束为止 */
	private JsonObject systemSignout(JsonObject q) {
		String uid = s(q, "userId"), cid = s(q, "activityChildId");
		JsonObject open = openSign(uid, cid);
		if (open == null) {
			return fail(ERR, "没有需要签退的记录");
		}
		JsonObject c = children.get(s(open, "childId"));
		return ok(signOut(open, c == null ? now() : Math.min(now(), range(c)[1])), "系统已自动签退");
	}

	private JsonObject signOut(JsonObject rec, long end) {
		double hours = round(Math.max(0, end - rec.get("in").getAsLong()) / (double) HOUR);
		rec.addProperty("out", end);
		rec.addProperty("hours", hours);
		message(s(rec, "userId"), "您在「" + s(rec, "name") + "」的服务已签退，本次服务 " + num(hours) + " 小时。");
		JsonObject t = totals(s(rec, "userId"));
		t.addProperty("signServerTime", hours);
		return t;
	}

	/** 测试用：把该用户的签到记录提前 ms 毫秒（未签退的只提前签到时间），好有几小时、几周前的记录 */
	public synchronized void backdateSigns(String userId, long ms) {
		for (JsonObject x : find(signs, r -> s(r, "userId").equals(userId))) {
			x.addProperty("in", x.get("in").getAsLong() - ms);
			x.addProperty("out", x.get("out").getAsLong() > 0 ? x.get("out").getAsLong() - ms : 0);
		}
	}

	/** 测试用：发布新版本（app/sysapp.json 回的 appVersion，appUpdate 1 = 必须更新；种子里为 "1"、0） */
	public synchronized void releaseApp(String appVersion, int appUpdate) {
		seed.add("app", obj("appVersion", appVersion, "appUpdate", appUpdate));
	}

	/** 近 13 周每周时长（weekCycle 0 最早、12 为最近一周）、总时长、超过的志愿者百分比 */
	private JsonObject serviceLength(JsonObject q) {
		String uid = s(q, "userId");
		if (user(q) == null) {
			return fail(ERR, "用户不存在");
		}
		long now = now();
		JsonArray rec = new JsonArray();
		for (int w = 0; w < 13; w++) {
			long from = now - (13 - w) * WEEK, to = now - (12 - w) * WEEK;
			double h = done(uid).stream().filter(x -> x.get("in").getAsLong() >= from && x.get("in").getAsLong() < to).mapToDouble(x -> x.get("hours").getAsDouble()).sum();
			rec.add(obj("weekCycle", "" + w, "serviceTimeLength", num(h)));
		}
		double mine = total(uid);
		long less = users.stream().filter(x -> total(s(x, "userId")) < mine).count();
		int percent = users.size() <= 1 ? (mine > 0 ? 100 : 0) : (int) (100 * less / (users.size() - 1));
		return ok(obj("totalServiceLength", num(mine), "percentOfAll", percent + "%", "sameYear", "" + LocalDate.now().getYear(), "recordList", rec), "");
	}

	/** 服务时长明细：timeArea 1 近三个月，2 近一年，3 全部；totalServiceLength 是用户的总时长（客户端存为服务时长） */
	private JsonObject serviceLengthByDate(JsonObject q) {
		int area = i(q, "timeArea", 3);
		LocalDateTime now = LocalDateTime.now();
		long from = area == 3 ? 0 : (area == 1 ? now.minusMonths(3) : now.minusYears(1)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		List<JsonObject> rec = new ArrayList<>();
		for (JsonObject x : reversed(done(s(q, "userId")))) {
			long in = x.get("in").getAsLong();
			if (in >= from) {
				rec.add(obj("activiyName", s(x, "name"), "serviceDate", fmt(in), "serviceTimeLength", num(x.get("hours").getAsDouble()),
						"weekCycle", "" + (12 - (now() - in) / WEEK)));
			}
		}
		JsonObject res = page(rec, q);
		res.addProperty("totalServiceLength", num(total(s(q, "userId"))));
		return ok(res, "");
	}

	private JsonObject sendSms(JsonObject q) {
		String phone = s(q, "phone");
		if (!phone.matches("1\\d{10}")) {
			return fail(ERR, "手机号码格式不正确");
		}
		smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return ok(obj("smsCode", smsCodes.get(phone)), "验证码已发送");
	}

	/** 该手机号的借伞记录，从新到旧 */
	private JsonObject umbRecord(JsonObject q) {
		return ok(page(reversed(find(loans, l -> s(l, "phone").equals(s(q, "phone")))), q), "");
	}

	/** 5000 = 有未还的伞（result 为该借伞记录）；2000 = 可借；4000 = 新手机号可借 */
	private JsonObject umbIndex(JsonObject q) {
		String phone = s(q, "phone");
		JsonObject open = openLoan(phone);
		if (!phone.matches("1\\d{10}")) {
			return fail(ERR, "手机号码格式不正确");
		}
		if (open != null) {
			return answer("5000", "您有未归还的雨伞", open.deepCopy());
		}
		return seen(phone) ? answer(OK, "请到借伞点出示手机号借伞", obj("phone", phone)) : answer("4000", "首次借伞，请到借伞点出示手机号借伞", obj("phone", phone));
	}

	/** 管理员借伞 type "1" / 还伞 type "0"，每个手机号最多一把未还的伞 */
	private JsonObject checkUmb(JsonObject q) {
		String phone = s(q, "phone"), type = s(q, "type");
		JsonObject place = first(list(seed, "umbPlaces"), x -> s(x, "umbPlaceId").equals(s(q, "umbPlaceId"))), open = openLoan(phone);
		if (!phone.matches("1\\d{10}") || place == null) {
			return fail(ERR, place == null ? "借伞点不存在" : "手机号码格式不正确");
		}
		if ("1".equals(type)) {
			if (open != null) {
				return answer("5000", "该手机号有未归还的雨伞", open.deepCopy());
			}
			boolean seen = seen(phone);
			JsonObject loan = obj("umbId", newId(), "type", "1", "phone", phone, "lendTime", fmt(now()), "lendPlace", s(place, "placeName"), "repayTime", "", "repayPlace", "");
			loans.add(loan);
			return answer(seen ? OK : "4000", "借伞成功", loan.deepCopy());
		}
		if (!"0".equals(type)) {
			return fail(ERR, "操作类型不正确");
		}
		if (open == null) {
			return answer("4000", "该手机号没有未归还的雨伞", new JsonObject());
		}
		open.addProperty("type", "0");
		open.addProperty("repayTime", fmt(now()));
		open.addProperty("repayPlace", s(place, "placeName"));
		return answer(OK, "还伞成功", open.deepCopy());
	}

	// ***********************************************
	// 数据辅助
	// ***********************************************
	/** 回给客户端的用户：ALIAS 里的字段改用 UserBean 读的键名 */
	private JsonObject userOut(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("thirdIds");
		for (String[] a : ALIAS) {
			o.add(a[1], o.remove(a[0]));
		}
		String id = s(u, "userId");
		o.addProperty("loginCount", "" + i(u, "loginCount", 0));
		o.addProperty("signCount", "" + find(signs, x -> s(x, "userId").equals(id)).size());
		o.addProperty("totalServeTime", num(total(id)));
		return o;
	}

	private JsonObject totals(String uid) {
		return obj("totalTime", total(uid), "count", find(signs, x -> s(x, "userId").equals(uid)).size());
	}

	/** 未签退的记录，cid 非空时只找该子活动的 */
	private JsonObject openSign(String uid, String cid) {
		return first(signs, x -> s(x, "userId").equals(uid) && x.get("out").getAsLong() == 0 && (cid.isEmpty() || s(x, "childId").equals(cid)));
	}

	/** 已签退的记录 */
	private List<JsonObject> done(String uid) {
		return find(signs, x -> s(x, "userId").equals(uid) && x.get("out").getAsLong() > 0);
	}

	private double total(String uid) {
		return round(done(uid).stream().mapToDouble(x -> x.get("hours").getAsDouble()).sum());
	}

	/** 测试用：系统给该用户发一条消息（我的消息里能看到） */
	public synchronized void sendMessage(String userId, String text) {
		message(userId, text);
	}

	/** 测试用：该设备（IMEI）提交过的意见反馈内容 */
	public synchronized List<String> feedbackOf(String author) {
		return find(feedback, f -> s(f, "feedbackAuthor").equals(author)).stream().map(f -> s(f, "feedbackContent")).collect(Collectors.toList());
	}

	private void message(String uid, String text) {
		messages.add(obj("userId", uid, "msgContent", text, "time", fmt(now())));
	}

	private JsonObject user(JsonObject q) {
		return first(users, x -> s(x, "userId").equals(s(q, "userId")));
	}

	private JsonObject activity(String id) {
		return first(activities, x -> s(x, "id").equals(id));
	}

	private JsonObject openLoan(String phone) {
		return first(loans, x -> s(x, "phone").equals(phone) && "1".equals(s(x, "type")));
	}

	/** 手机号是否借过伞或是注册用户 */
	private boolean seen(String phone) {
		return first(loans, x -> s(x, "phone").equals(phone)) != null || first(users, x -> s(x, "userPhoneNumber").equals(phone)) != null;
	}

	private static boolean joined(JsonObject child, String uid) {
		return arr(child, "members").contains(new JsonPrimitive(uid));
	}

	/** {已报人数, 剩余名额}，活动为其子活动之和 */
	private static int[] counts(JsonObject x) {
		if (x.has("children")) {
			return list(x, "children").stream().map(BackendServer::counts).reduce(new int[2], (a, b) -> new int[] { a[0] + b[0], a[1] + b[1] });
		}
		int applied = i(x, "applied", 0) + arr(x, "members").size();
		return new int[] { applied, Math.max(0, i(x, "recruitNum", 0) - applied) };
	}

	private static String likes(JsonObject act) {
		return "" + (i(act, "likes", 0) + arr(act, "likers").size());
	}

	private static boolean liked(JsonObject act, String key) {
		return !key.isEmpty() && arr(act, "likers").contains(new JsonPrimitive(key));
	}

	private static long[] range(JsonObject child) {
		String[] t = s(child, "time").split(",");
		return new long[] { time(t[0]), time(t[1]) };
	}

	private static long[] actRange(JsonObject act) {
		List<long[]> r = list(act, "children").stream().map(BackendServer::range).collect(Collectors.toList());
		return new long[] { r.stream().mapToLong(x -> x[0]).min().orElse(0), r.stream().mapToLong(x -> x[1]).max().orElse(0) };
	}

	/** 状态码：0 招募中（未开始），2 进行中，1 已结束 */
	private static String status(long[] r) {
		long now = now();
		return now < r[0] ? "0" : now > r[1] ? "1" : "2";
	}

	private static List<String> codes(String s) {
		return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
	}

	/** 按页取：pageNum 从 1 开始（0 当 1），pageSum 为总页数（至少 1） */
	static JsonObject page(List<JsonObject> all, JsonObject q) {
		int n = Math.max(1, i(q, "pageNum", 1)), size = i(q, "pageSize", 10);
		size = size > 0 ? size : Math.max(1, all.size());
		JsonArray rec = new JsonArray();
		for (long k = (long) (n - 1) * size; k < Math.min(all.size(), (long) n * size); k++) {
			rec.add(all.get((int) k));
		}
		return obj("pageNum", n, "pageSize", size, "pageSum", Math.max(1, (all.size() + size - 1) / size), "totalCount", all.size(), "recordList", rec);
	}

	/** 过滤后按 time 从新到旧，复制并去掉内部字段 */
	private static List<JsonObject> byTime(List<JsonObject> all, Predicate<JsonObject> keep, String hide) {
		List<JsonObject> out = find(all, keep).stream().map(JsonObject::deepCopy).sorted(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed()).collect(Collectors.toList());
		out.forEach(x -> x.remove(hide == null ? "" : hide));
		return out;
	}

	private static <T> List<T> reversed(List<T> l) {
		List<T> r = new ArrayList<>(l);
		Collections.reverse(r);
		return r;
	}

	private static List<JsonObject> find(List<JsonObject> all, Predicate<JsonObject> p) {
		return all.stream().filter(p).collect(Collectors.toList());
	}

	private static JsonObject first(List<JsonObject> all, Predicate<JsonObject> p) {
		return all.stream().filter(p).findFirst().orElse(null);
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> l = new ArrayList<>();
		arr(o, key).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	/** 取数组字段，没有就建一个空的 */
	private static JsonArray arr(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int i(JsonObject o, String key, int def) {
		try {
			return o.get(key).getAsInt();
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** 由键值对组成对象，值可为字符串、数字、布尔或 JsonElement */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
		}
		return o;
	}

	private synchronized String newId() {
		return "" + nextId++;
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String fmt(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	/** 解析 yyyy-MM-dd HH:mm:ss（也接受 yyyy-MM-dd HH:mm），空或出错为 0 */
	static long time(String s) {
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				return new SimpleDateFormat(f).parse(s.trim()).getTime();
			} catch (Exception e) {
				// 换下一种格式
			}
		}
		return 0;
	}

	static double round(double h) {
		return Math.round(h * 100) / 100.0;
	}

	/** 小时数写成字符串，去掉多余的 0 */
	static String num(double h) {
		return BigDecimal.valueOf(round(h)).stripTrailingZeros().toPlainString();
	}

	static JsonObject ok(JsonElement result, String message) {
		return answer(OK, message, result);
	}

	static JsonObject fail(String flag, String message) {
		return answer(flag, message, new JsonObject());
	}

	static JsonObject answer(String flag, String message, JsonElement result) {
		return obj("flag", flag, "message", message, "result", result);
	}
}
