// Replacement for the app's backend server: jjyl/phone.action and its static files, in memory, seeded from seed.json.
package com.norbero.homecare.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * 后台替代：POST jjyl/phone.action?动作名，表单字段param为加密JSON；数据都在内存表里（每行一个Map）。
 * 测试经 shared() 取得（每个类加载器一个），它同时设置系统属性 homecare.server。
 */
public class HomeCareServer {

	private static final Charset UTF8 = StandardCharsets.UTF_8;
	private static final SecretKeySpec KEY = new SecretKeySpec("NorberoHomeCare1".getBytes(UTF8), "AES");
	private static final List<String> RAW = Arrays.asList("yesOrNoSign", "signIntegral", "yesOrNoApplyVolunteer");
	private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
	private static HomeCareServer shared;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final HttpServer http;
	private final String host;
	private final Map<String, List<Map<String, Object>>> db;
	private String msg;

	/** 本JVM（本类加载器）里唯一的服务器，首次调用时启动；并把 homecare.server 指向它。 */
	public static synchronized HomeCareServer shared() {
		if (shared == null) shared = new HomeCareServer();
		System.setProperty("homecare.server", shared.baseUrl());
		return shared;
	}

	private HomeCareServer() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			host = "127.0.0.1:" + http.getAddress().getPort();
			String seed = new String(read(HomeCareServer.class.getResourceAsStream("seed.json")), UTF8).replace("{host}", host);
			db = gson.fromJson(seed, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
			http.createContext("/", this::handle);
			// 在守护线程里启动，服务线程随之是守护线程，不会挡住JVM退出
			Thread t = new Thread(http::start);
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String baseUrl() {
		return "http://" + host + "/";
	}

	/** 一张表（活的列表，测试可读可改）：users, sms, orders, comments, collections, signs, enrolls, giftSignUps, volunteerJoins, volunteerApps… */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = db.get(name);
		if (t == null) db.put(name, t = new ArrayList<Map<String, Object>>());
		return t;
	}

	public synchronized String lastSmsCode(String phone) {
		Map<String, Object> r = find("sms", "phone", phone);
		return r == null ? null : s(r, "code");
	}

	/** 设置版本文件（mobile_version.xml / mobile_ys_version.xml）所报的版本号。 */
	public synchronized void setVersion(String file, int version) {
		find("versions", "file", file).put("version", String.valueOf(version));
	}

	/** 商家或支付一方的状态变化（付款、派单、送达、商家申请退单、退款完成）。 */
	public synchronized void setOrderState(String workOrderCode, String state) {
		find("orders", "workOrderCode", workOrderCode).put("workOrderState", state);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		try {
			if (path.equals("/jjyl/phone.action")) {
				String body = action(ex.getRequestURI().getRawQuery(), form(new String(read(ex.getRequestBody()), UTF8)));
				send(ex, 200, "application/json; charset=UTF-8", body.getBytes(UTF8));
			} else if (path.matches("/jjyl/mobile(_ys)?_version\\.xml")) {
				Map<String, Object> v = find("versions", "file", path.substring(6));
				send(ex, 200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update><version>" + s(v, "version")
						+ "</version><url>" + esc(s(v, "url")) + "</url><description>" + esc(s(v, "description")) + "</description></update>\n").getBytes(UTF8));
			} else if (path.matches("/jjyl/\\w+\\.apk")) {
				// 小文件代替安装包，分两半隔1.2秒发出：像真的安装包一样下载超过1秒，应用才显示进度
				byte[] apk = read(HomeCareServer.class.getResourceAsStream("homecare.apk"));
				ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				ex.sendResponseHeaders(200, apk.length);
				ex.getResponseBody().write(apk, 0, apk.length / 2);
				ex.getResponseBody().flush();
				Thread.sleep(1200);
				ex.getResponseBody().write(apk, apk.length / 2, apk.length - apk.length / 2);
				ex.close();
			} else if (path.startsWith("/upload/")) {
				send(ex, 200, "image/png", png(path));
			} else if (path.equals("/jjyl/notice.jsp")) {
				Map<String, Object> n = find("notices", "id", get(query, "id"));
				send(ex, 200, "text/html; charset=UTF-8", (n == null ? page("通知", "<p>内容不存在</p>")
						: page(s(n, "title"), "<p>" + esc(s(n, "startTime")) + "</p>" + s(n, "content"))).getBytes(UTF8));
			} else if (path.equals("/jjyl/volunteer.jsp")) {
				send(ex, 200, "text/html; charset=UTF-8", volunteerPage(query).getBytes(UTF8));
			} else {
				send(ex, 404, "text/plain", "Not Found".getBytes(UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
		}
	}

	/** 一次 phone.action 调用：信封 {errorCode, errorMsg, data=加密的应答}；三个动作只回 0/1。 */
	private String action(String a, Map<String, String> form) throws Exception {
		String p = form.get("param");
		Map<String, Object> q = new HashMap<String, Object>();
		Object data;
		msg = "成功";
		try {
			if (a.equals("getTypeInfo")) q.put("dic", p);
			else if (p != null) q = gson.fromJson(decrypt(p), MAP);
		} catch (Exception e) {
			return gson.toJson(row("errorCode", "1", "errorMsg", "参数错误", "data", ""));
		}
		try {
			data = call(a, q);
		} catch (Fail f) {
			return gson.toJson(row("errorCode", "1", "errorMsg", f.getMessage(), "data", ""));
		}
		if (RAW.contains(a)) return (String) data;
		String d = data == null ? "" : a.equals("getKrdPath") ? (String) data : encrypt(data instanceof String ? (String) data : gson.toJson(data));
		return gson.toJson(row("errorCode", "0", "errorMsg", msg, "data", d));
	}

	private Object call(String a, Map<String, Object> q) {
		String uid = s(q, "userId");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		switch (a) {
		case "sendSms": {
			String phone = s(q, "phone"), code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			check(phone.matches("1\\d{10}"), "请输入正确的手机号");
			boolean known = find("users", "phone", phone) != null;
			if (s(q, "type").equals("wjmm")) check(known, "该手机号未注册");
			else check(!known, "该手机号已注册");
			table("sms").remove(find("sms", "phone", phone));
			table("sms").add(row("phone", phone, "type", s(q, "type"), "code", code, "verified", "0"));
			System.out.println("[HomeCareServer] 短信验证码 " + phone + ": " + code);
			msg = "短信已发送";
			return null;
		}
		case "smsVal": {
			Map<String, Object> r = find("sms", "phone", s(q, "phone"));
			check(r != null && s(r, "code").equals(s(q, "vali")), "验证码错误");
			r.put("verified", "1");
			msg = "验证成功";
			return null;
		}
		case "regedit": {
			String phone = s(q, "phone"), id = nextId("users", "userId");
			check(phone.matches("1\\d{10}"), "请输入正确的手机号");
			check(find("users", "phone", phone) == null, "该手机号已注册");
			check(s(q, "password").length() >= 6, "密码长度至少6个字符");
			verified(phone, "");
			table("users").add(row("userId", id, "userCode", String.format(Locale.ROOT, "U%04d", Integer.parseInt(id)), "phone", phone,
					"password", md5(s(q, "password")), "userNickName", s(q, "name"), "gender", s(q, "gender"), "card", s(q, "card"),
					"address", s(q, "address"), "ssqjcode", s(q, "orgCode"), "ssqjName", areaName(s(q, "orgCode"))));
			msg = "注册成功";
			return null;
		}
		case "userLogin": {
			Map<String, Object> u = find("users", "phone", s(q, "phone"));
			check(u != null, "该用户不存在");
			check(s(u, "password").equalsIgnoreCase(s(q, "password")), "密码错误");
			msg = "登录成功";
			return bean(u);
		}
		case "updatePassword":
		case "forgetPassword": {
			Map<String, Object> u = find("users", "phone", s(q, "phone"));
			check(u != null, "该用户不存在");
			if (a.equals("forgetPassword")) verified(s(q, "phone"), "wjmm");
			else check(s(u, "password").equalsIgnoreCase(s(q, "oldPassword")), "原密码错误");
			u.put("password", s(q, "password").toLowerCase(Locale.ROOT));
			msg = a.equals("forgetPassword") ? "密码重置成功" : "密码修改成功";
			return null;
		}
		case "telMessageType":
			return row("message", cfg("message"));
		case "getKrdPath":
			return cfg("krd");
		case "getAdsUrl":
			for (Map<String, Object> r : table("ads"))
				if (s(r, "orgcode").equals(s(q, "orgcode")) && out.size() < num(q, "num", 3)) out.add(row("uploadCode", r.get("uploadCode")));
			return out;
		case "yesOrNoSign":
			return signedToday(uid) ? "1" : "0";
		case "signIntegral":
			if (find("users", "userId", uid) == null || signedToday(uid)) return "0";
			table("signs").add(row("userId", uid, "signTime", now("yyyy-MM-dd HH:mm:ss"), "signIntegral", cfg("signIntegral")));
			return "1";
		case "getLrFamilyIntegralByUserId": {
			int total = 0;
			for (Map<String, Object> r : rows("signs", "userId", uid)) total += num(r, "signIntegral", 0);
			return row("integralTotal", String.valueOf(total));
		}
		case "getSignCeremonyByUserId":
			for (Map<String, Object> r : latest(rows("signs", "userId", uid))) out.add(row("signIntegral", r.get("signIntegral"), "signTime", r.get("signTime")));
			return out;
		case "headlines":
			for (Map<String, Object> n : table("notices"))
				if (s(n, "headline").equals("1") && inArea(s(n, "ssqj"), s(q, "ssqj")))
					return row("id", n.get("id"), "title", n.get("title"), "isSignUp", s(n, "signUp").equals("1") ? "1" : "0");
			return new HashMap<String, Object>();
		case "getRecommendAlli":
		case "getAllianceList": {
			for (Map<String, Object> m : table("merchants"))
				if (inArea(s(m, "ssqj"), s(q, "ssqj")) && s(m, "name").contains(s(q, "name")) && (a.equals("getAllianceList") || s(m, "recommend").equals("1")))
					out.add(merchant(m));
			int start = Math.min(num(q, "startNumber", 0), out.size());
			return out.subList(start, Math.min(start + num(q, "numberPerPage", 5), out.size()));
		}
		case "getPjInfo": {
			String org = s(q, "orgcode");
			List<Map<String, Object>> all = comments("orgCode", org, "0");
			int good = comments("orgCode", org, "1").size();
			return row("highPraise", (all.isEmpty() ? 0 : good * 100 / all.size()) + "%", "quality", mean(all, "quality"), "ministry", mean(all, "ministry"),
					"deliver", mean(all, "deliver"), "all", all.size(), "gread", good, "bad", comments("orgCode", org, "2").size(),
					"hasImg", comments("orgCode", org, "3").size());
		}
		case "getPjUserList":
			for (Map<String, Object> c : comments("orgCode", s(q, "orgcode"), s(q, "type"))) {
				List<Object> urls = new ArrayList<Object>();
				for (Object i : list(c, "iuList")) urls.add(s(i, "url"));
				out.add(row("name", s(find("users", "userId", s(c, "userId")), "userNickName"), "quality", fmt(avg(c)), "createTime", c.get("createTime"),
						"evaluate", c.get("evaluate"), "urlList", urls, "reply", s(c, "reply")));
			}
			return out;
		case "getAllianceById": {
			Map<String, Object> m = find("merchants", "id", s(q, "jms_id"));
			check(m != null, "商家不存在");
			Map<String, Object> r = pick(m, "address", "phone", "scope", "remark");
			r.put("avg", merchant(m).get("rateGrade"));
			r.put("monthSales", String.valueOf(rows("orders", "orgCode", s(m, "allianceCode")).size()));
			return r;
		}
		case "getProductByJmsId": {
			Map<String, List<Object>> types = new LinkedHashMap<String, List<Object>>();
			for (Map<String, Object> p : rows("products", "allianceId", s(q, "jms_id"))) {
				if (!types.containsKey(s(p, "type"))) types.put(s(p, "type"), new ArrayList<Object>());
				types.get(s(p, "type")).add(pick(p, "id", "name", "price", "favorablePrice", "imageUrl"));
			}
			return types;
		}
		case "doSaveWorkOrderInfo":
			return saveOrder(q);
		case "collectionAlliance": {
			check(find("users", "userId", uid) != null, "请先登录");
			Map<String, Object> c = find("collections", "userId", uid, "allianceId", s(q, "allianceId"));
			if (!s(q, "mothed").equals("update")) return c == null ? "0" : "1";
			if (c == null) table("collections").add(row("userId", uid, "allianceId", s(q, "allianceId")));
			else table("collections").remove(c);
			return c == null ? "1" : "0";
		}
		case "enroll": {
			Map<String, Object> n = find("notices", "id", s(q, "noticeId"));
			check(find("users", "userId", uid) != null, "请先登录");
			check(n != null && s(n, "signUp").equals("1") && s(n, "overdueState").equals("0"), "该活动不可报名");
			check(find("enrolls", "userId", uid, "noticeId", s(q, "noticeId")) == null, "您已报名");
			table("enrolls").add(row("userId", uid, "noticeId", s(q, "noticeId"), "time", now("yyyy-MM-dd HH:mm:ss")));
			msg = "报名成功";
			return null;
		}
		case "yesOrNoSignUpActivity": {
			Map<String, Object> v = find("volunteers", "id", s(q, "activityId")), j = find("volunteerJoins", "userId", uid, "activityId", s(q, "activityId"));
			check(find("users", "userId", uid) != null, "请先登录");
			check(v != null, "活动不存在");
			msg = "已取消报名";
			if (s(q, "type").equals("0")) {
				table("volunteerJoins").remove(j);
				return null;
			}
			check(!s(v, "overdueStatus").equals("1"), "活动已结束");
			check(j == null, "您已报名");
			table("volunteerJoins").add(row("userId", uid, "activityId", s(q, "activityId"), "time", now("yyyy-MM-dd HH:mm:ss")));
			msg = "报名成功";
			return null;
		}
		case "getActivityGiftSingUp": {
			Map<String, Object> g = find("gifts", "id", s(q, "actId")), r = find("giftSignUps", "userId", uid, "actId", s(q, "actId"));
			check(find("users", "userId", uid) != null, "请先登录");
			check(g != null, "活动不存在");
			msg = "已取消报名";
			if (s(q, "type").equals("0")) {
				table("giftSignUps").remove(r);
				return null;
			}
			check(s(g, "isOverTime").equals("0"), "活动已结束");
			check(r == null, "您已报名");
			table("giftSignUps").add(row("userId", uid, "actId", s(q, "actId"), "finishNum", "0", "finishDate", "", "stateName", "进行中",
					"activityRanking", String.valueOf(rows("giftSignUps", "actId", s(q, "actId")).size() + 1), "updateDate", now("yyyy-MM-dd HH:mm:ss")));
			msg = "报名成功";
			return null;
		}
		case "getNotices":
			for (Map<String, Object> n : table("notices"))
				if (s(n, "type").equals(s(q, "type")) && inArea(s(n, "ssqj"), s(q, "ssqj")) && out.size() < num(q, "num", 10)) {
					String su = !s(n, "signUp").equals("1") ? "0" : find("enrolls", "userId", uid, "noticeId", s(n, "id")) == null ? "1" : "2";
					Map<String, Object> r = pick(n, "id", "title", "type", "startTime", "overdueState");
					r.put("isSignUp", su);
					r.put("status", su);
					out.add(r);
				}
			return out;
		case "getActivityGiftInfo":
			for (Map<String, Object> g : table("gifts")) {
				Map<String, Object> r = pick(g, "id", "title", "standardConditions", "activityStartTime", "activityEndTime", "giftStartTime", "giftEndTime", "content", "num", "isOverTime");
				Map<String, Object> mine = find("giftSignUps", "userId", uid, "actId", s(g, "id"));
				r.put("isBm", mine == null ? "0" : "1");
				if (mine != null) r.putAll(pick(mine, "finishNum", "finishDate", "activityRanking", "stateName", "updateDate"));
				List<Object> users = new ArrayList<Object>();
				for (Map<String, Object> su : rows("giftSignUps", "actId", s(g, "id"))) {
					Map<String, Object> u = find("users", "userId", s(su, "userId"));
					users.add(row("familyName", s(u, "userNickName"), "familyTel", s(u, "phone"), "stateName", su.get("stateName")));
				}
				r.put("userList", users);
				out.add(r);
			}
			return out;
		case "getVolunteerActivity":
			for (Map<String, Object> v : table("volunteers")) {
				Map<String, Object> r = pick(v, "id", "title", "startTime", "overdueStatus");
				r.put("isAttend", find("volunteerJoins", "userId", uid, "activityId", s(v, "id")) == null ? "0" : "1");
				r.put("isUser", find("volunteerApps", "userId", uid) == null ? "0" : "1");
				out.add(r);
			}
			return out;
		case "yesOrNoApplyVolunteer":
			return find("volunteerApps", "userId", uid) == null ? "0" : "1";
		case "getWorkOrderInfosByUserId":
		case "orderBackByUserId":
			for (Map<String, Object> o : latest(rows("orders", "userId", uid))) {
				String st = s(o, "workOrderState");
				if (a.equals("orderBackByUserId") ? st.matches("10[123]") || !s(o, "dealCause").isEmpty() : s(q, "status").isEmpty() || st.equals(s(q, "status")))
					out.add(order(o));
			}
			return out;
		case "orderBack": {
			Map<String, Object> o = myOrder(q);
			String st = s(o, "workOrderState");
			check(st.matches("[034]"), "订单当前状态不可退单");
			o.put("workOrderState", st.equals("3") ? "100" : "101");
			o.putAll(row("dealCause", s(q, "dealCause"), "dealFormat", s(q, "dealFormat"), "backRemark", s(q, "remark")));
			msg = st.equals("3") ? "订单已取消" : "退单申请已提交";
			return null;
		}
		case "agreedToOrderBack": {
			Map<String, Object> o = myOrder(q);
			check(s(o, "workOrderState").equals("102"), "订单当前状态不可退单");
			o.put("workOrderState", "103");
			msg = "已同意退单";
			return null;
		}
		case "getOrderDetail": {
			Map<String, Object> o = find("orders", "id", s(q, "orderId"));
			check(o != null, "订单不存在");
			Map<String, Object> r = row("sjm", s(merchantOf(o), "name"), "ddh", o.get("workOrderCode"), "ddsj", o.get("opreateDate"), "sdsj", o.get("serviceDate"),
					"zffs", s(row("0", "微信支付", "1", "支付宝", "2", "货到付款"), s(o, "payType")), "psf", o.get("psf"),
					"yh", fmt2(dbl(o, "totalMoney") - dbl(o, "payMoney")), "zj", o.get("totalMoney"), "sf", o.get("payMoney"), "bz", o.get("remark"),
					"psdz", o.get("personAdd"), "opreateDate", o.get("opreateDate"), "dealCause", s(find("dics", "dicCode", s(o, "dealCause")), "dicName"),
					"dealFormat", s(row("1", "仅退款", "2", "退款退货", "3", "仅退货"), s(o, "dealFormat")), "remark", s(o, "backRemark"));
			r.put("list", o.get("lines"));
			return r;
		}
		case "getPjListByUserId":
			for (Map<String, Object> c : comments("userId", uid, "0")) {
				Map<String, Object> m = find("merchants", "allianceCode", s(c, "orgCode"));
				out.add(row("allianceName", s(m, "name"), "allianceImg", s(m, "imageUrl"), "average", fmt(avg(c)), "EstimateTime", c.get("createTime"),
						"context", c.get("evaluate"), "reply", s(c, "reply"), "iuList", list(c, "iuList")));
			}
			return out;
		case "doSavePj": {
			Map<String, Object> o = find("orders", "id", s(q, "operIndentId"));
			check(find("users", "userId", uid, "userCode", s(q, "userCode")) != null, "请先登录");
			check(o != null && s(o, "userId").equals(uid) && s(o, "workOrderState").equals("5"), "该订单不可评价");
			List<Object> imgs = new ArrayList<Object>();
			for (Object i : list(q, "iuList")) imgs.add(row("url", s(i, "realPath"), "urlSmall", s(i, "realPathSmall")));
			table("comments").add(row("id", nextId("comments", "id"), "userId", uid, "orgCode", o.get("orgCode"), "operIndentId", o.get("id"),
					"quality", s(q, "quality"), "ministry", s(q, "ministry"), "deliver", s(q, "deliver"), "evaluate", s(q, "evaluate"),
					"iuList", imgs, "createTime", now("yyyy-MM-dd HH:mm:ss"), "reply", ""));
			o.put("workOrderState", "6");
			msg = "评价成功";
			return null;
		}
		case "updateUserInfo": {
			Map<String, Object> u = find("users", "userId", uid);
			check(u != null, "该用户不存在");
			for (String[] k : new String[][] { { "name", "userNickName" }, { "gender", "gender" }, { "address", "address" }, { "ssqjCode", "ssqjcode" } })
				if (!s(q, k[0]).isEmpty()) u.put(k[1], s(q, k[0]));
			u.put("ssqjName", s(q, "ssqjName"));
			msg = "修改成功";
			return bean(u);
		}
		case "getCollectionAllianceList":
			for (Map<String, Object> c : rows("collections", "userId", uid)) out.add(merchant(find("merchants", "id", s(c, "allianceId"))));
			return out;
		case "getMzjgListBySsqj":
		case "getYyjgListByElderId": {
			String area = a.equals("getMzjgListBySsqj") ? s(q, "ssqj") : s(find("users", "userId", uid), "ssqjcode");
			if (a.equals("getYyjgListByElderId") && area.isEmpty()) return out;
			for (Map<String, Object> r : rows("orgs", "kind", a.equals("getMzjgListBySsqj") ? "mz" : "yy"))
				if (inArea(s(r, "ssqj"), area)) out.add(pick(r, "name", "address", "phone", "imageUrl"));
			return out;
		}
		case "getTypeInfo":
			for (Map<String, Object> r : rows("dics", "dic", s(q, "dic"))) out.add(pick(r, "dicCode", "dicName"));
			return out;
		case "alipay": {
			Map<String, Object> o = myOrder(q);
			check(s(o, "workOrderState").equals("3") && !s(o, "payType").equals("0"), "该订单不可支付");
			// The order string carries a fixed partner id. The sign added below is only the Base64
			// of a SHA-1 digest of this string, not the RSA signature that sign_type names.
			String info = "partner=\"2088000000000000\"&out_trade_no=\"" + s(o, "workOrderCode") + "\"&subject=\"" + s(merchantOf(o), "name")
					+ "\"&body=\"" + overview(o) + "\"&total_fee=\"" + s(o, "payMoney") + "\"";
			return info + "&sign=\"" + Base64.getEncoder().encodeToString(digest("SHA-1", info)) + "\"&sign_type=\"RSA\"";
		}
		case "getSsqj": {
			String code = s(q, "ssqj").equals("0") ? "" : s(q, "ssqj");
			for (Map<String, Object> r : rows("areas", "parent", code)) out.add(pick(r, "ssqjCode", "ssqjName"));
			return row("grandfatherCode", s(find("areas", "ssqjCode", code), "parent"), "shsList", gson.toJson(out));
		}
		default:
			throw new Fail("未知操作：" + a);
		}
	}

	private String saveOrder(Map<String, Object> q) {
		Map<String, Object> u = find("users", "userId", s(q, "personId"), "userCode", s(q, "userCode"));
		Map<String, Object> m = find("merchants", "allianceCode", s(q, "orgCode"));
		check(u != null, "请先登录");
		check(m != null, "商家不存在");
		check(s(q, "payType").matches("[012]"), "请选择支付方式");
		double total = dbl(m, "deilveryMoney"), pay = total;
		List<Object> lines = new ArrayList<Object>();
		for (Object d : list(q, "detailList")) {
			Map<String, Object> p = find("products", "id", s(d, "goodsId"), "allianceId", s(m, "id"));
			int n = num(d, "count", 0);
			check(p != null && n > 0, "商品不存在");
			total += dbl(p, "price") * n;
			pay += dbl(p, "favorablePrice") * n;
			lines.add(row("goodsId", p.get("id"), "name", p.get("name"), "goodsNum", String.valueOf(n), "jg", p.get("price")));
		}
		check(!lines.isEmpty(), "请选择商品");
		check(total >= dbl(m, "startingPrice"), "未达到起送价");
		String id = nextId("orders", "id"), code = "DD" + now("yyyyMMddHHmm") + String.format(Locale.ROOT, "%04d", Integer.parseInt(id));
		table("orders").add(row("id", id, "workOrderCode", code, "userId", u.get("userId"), "userCode", u.get("userCode"), "orgCode", m.get("allianceCode"),
				"workOrderState", "3", "payType", s(q, "payType"), "payMoney", fmt2(pay), "totalMoney", fmt2(total), "psf", fmt2(dbl(m, "deilveryMoney")),
				"serviceDate", s(q, "serviceDate"), "opreateDate", now("yyyy-MM-dd HH:mm:ss"), "remark", s(q, "remark"), "personName", s(q, "personName"),
				"personTel", s(q, "personTel"), "personAdd", s(q, "personAdd"), "dealCause", "", "dealFormat", "", "backRemark", "", "lines", lines));
		msg = "下单成功";
		return code;
	}

	private String volunteerPage(Map<String, String> query) {
		Map<String, Object> v = find("volunteers", "id", get(query, "id")), u = find("users", "userId", get(query, "userId"));
		StringBuilder b = new StringBuilder();
		if (v != null) b.append("<h4>").append(esc(s(v, "title"))).append("</h4><p>").append(esc(s(v, "startTime"))).append("</p>").append(s(v, "content"));
		else if (u == null) {
			b.append("<p>请先登录</p>");
		} else if (!get(query, "name").isEmpty()) {
			table("volunteerApps").remove(find("volunteerApps", "userId", s(u, "userId")));
			table("volunteerApps").add(row("userId", u.get("userId"), "name", get(query, "name"), "tel", get(query, "tel"), "time", now("yyyy-MM-dd HH:mm:ss")));
			b.append("<p>报名成功</p>");
		} else {
			b.append("<form action=\"volunteer.jsp\"><input type=\"hidden\" name=\"userId\" value=\"").append(esc(s(u, "userId")))
					.append("\">姓名 <input name=\"name\" value=\"").append(esc(s(u, "userNickName"))).append("\"><br>电话 <input name=\"tel\" value=\"")
					.append(esc(s(u, "phone"))).append("\"><br><input type=\"submit\" value=\"报名成为志愿者\"></form>");
		}
		return page(v != null ? "志愿活动" : "志愿者报名", b.toString());
	}

	// ---- 数据 ----

	private Map<String, Object> find(String table, String... kv) {
		List<Map<String, Object>> r = rows(table, kv);
		return r.isEmpty() ? null : r.get(0);
	}

	/** 键值都相等的行 */
	private List<Map<String, Object>> rows(String table, String... kv) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		next: for (Map<String, Object> r : table(table)) {
			for (int i = 0; i < kv.length; i += 2)
				if (!s(r, kv[i]).equals(kv[i + 1])) continue next;
			out.add(r);
		}
		return out;
	}

	/** 新的在前 */
	private static List<Map<String, Object>> latest(List<Map<String, Object>> rows) {
		Collections.reverse(rows);
		return rows;
	}

	private String nextId(String table, String key) {
		int max = 0;
		for (Map<String, Object> r : table(table)) max = Math.max(max, num(r, key, 0));
		return String.valueOf(max + 1);
	}

	private String cfg(String key) {
		return s(table("config").get(0), key);
	}

	private String areaName(String code) {
		return s(find("areas", "ssqjCode", code), "ssqjName");
	}

	/** 短信开关打开时，该手机号须先通过 smsVal；验证一次用一次。 */
	private void verified(String phone, String type) {
		if (!cfg("message").equals("1")) return;
		Map<String, Object> r = find("sms", "phone", phone, "type", type, "verified", "1");
		check(r != null, "请先验证手机号");
		table("sms").remove(r);
	}

	private boolean signedToday(String uid) {
		for (Map<String, Object> r : rows("signs", "userId", uid))
			if (s(r, "signTime").startsWith(now("yyyy-MM-dd"))) return true;
		return false;
	}

	private static boolean inArea(String code, String req) {
		return req.isEmpty() || code.startsWith(req) || req.startsWith(code);
	}

	private Map<String, Object> bean(Map<String, Object> u) {
		return pick(u, "userId", "userCode", "phone", "userNickName", "gender", "address", "ssqjcode", "ssqjName");
	}

	private Map<String, Object> merchant(Map<String, Object> m) {
		Map<String, Object> r = pick(m, "id", "name", "imageUrl", "startingPrice", "deilveryMoney", "discount", "payOnline", "deilveryTime",
				"distance", "startTime", "endTime", "allianceCode");
		List<Map<String, Object>> cs = comments("orgCode", s(m, "allianceCode"), "0");
		double sum = 0;
		for (Map<String, Object> c : cs) sum += avg(c);
		r.put("rateGrade", cs.isEmpty() ? "0" : fmt(sum / cs.size()));
		r.put("rateNum", String.valueOf(cs.size()));
		return r;
	}

	private Map<String, Object> merchantOf(Map<String, Object> o) {
		return find("merchants", "allianceCode", s(o, "orgCode"));
	}

	private Map<String, Object> myOrder(Map<String, Object> q) {
		Map<String, Object> o = find("orders", "workOrderCode", s(q, "orderCode"), "userCode", s(q, "userCode"));
		check(o != null, "订单不存在");
		return o;
	}

	private Map<String, Object> order(Map<String, Object> o) {
		Map<String, Object> r = pick(o, "id", "workOrderCode", "workOrderState", "payMoney", "opreateDate", "orgCode", "payType");
		r.putAll(row("businessName", s(merchantOf(o), "name"), "businessIcon", s(merchantOf(o), "imageUrl"), "workOrderOverview", overview(o), "serverDate", o.get("serviceDate")));
		return r;
	}

	private static String overview(Map<String, Object> o) {
		StringBuilder b = new StringBuilder();
		for (Object l : list(o, "lines")) b.append(b.length() > 0 ? "，" : "").append(s(l, "name")).append("×").append(s(l, "goodsNum"));
		return b.toString();
	}

	/** type：0全部，1好评（均分≥4），2差评（≤2），3有图；新的在前 */
	private List<Map<String, Object>> comments(String key, String val, String type) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : latest(rows("comments", key, val))) {
			double a = avg(c);
			if (type.equals("1") ? a >= 4 : type.equals("2") ? a <= 2 : !type.equals("3") || !list(c, "iuList").isEmpty()) out.add(c);
		}
		return out;
	}

	private static double avg(Map<String, Object> c) {
		return (dbl(c, "quality") + dbl(c, "ministry") + dbl(c, "deliver")) / 3;
	}

	private static String mean(List<Map<String, Object>> cs, String key) {
		double sum = 0;
		for (Map<String, Object> c : cs) sum += dbl(c, key);
		return cs.isEmpty() ? "0" : fmt(sum / cs.size());
	}

	// ---- 小工具 ----

	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private static void check(boolean ok, String message) {
		if (!ok) throw new Fail(message);
	}

	/** 取值为文本，缺的键或空行算 ""，整数不带小数点 */
	private static String s(Object map, String key) {
		Object v = map == null ? null : ((Map<?, ?>) map).get(key);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
		return v == null ? "" : String.valueOf(v);
	}

	private static int num(Object map, String key, int def) {
		try {
			return (int) Double.parseDouble(s(map, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double dbl(Object map, String key) {
		try {
			return Double.parseDouble(s(map, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<?> list(Object map, String key) {
		Object v = ((Map<?, ?>) map).get(key);
		return v instanceof List ? (List<?>) v : Collections.emptyList();
	}

	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : keys) r.put(k, src.get(k));
		return r;
	}

	private static String fmt(double d) {
		return String.format(Locale.ROOT, "%.1f", d);
	}

	private static String fmt2(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
	}

	private static String get(Map<String, String> m, String key) {
		String v = m.get(key);
		return v == null ? "" : v;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (text != null && !text.isEmpty())
			for (String kv : text.split("&")) {
				int i = kv.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	private static String encrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, KEY);
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF8)));
	}

	private static String decrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, KEY);
		return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), UTF8);
	}

	private static byte[] digest(String algorithm, String text) {
		try {
			return MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String md5(String text) {
		StringBuilder b = new StringBuilder();
		for (byte x : digest("MD5", text)) b.append(String.format("%02x", x & 0xff));
		return b.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	/** upload/下的图片：按文件名取色的纯色PNG */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 96 * 96; i++) img.setRGB(i % 96, i / 96, name.hashCode() | 0x808080);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
