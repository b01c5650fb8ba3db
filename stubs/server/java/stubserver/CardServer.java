// Stand-in for the app's backend (not the real server): answers every call of core.util.Constant from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Context path /cardApp: calls at /phone/NAME.htm (NAME = the Constant field), images at /img/, web pages the data names
 * at /page/, files at /download/. Data is read once from seed.json and changed in memory only. Verification codes
 * are printed on System.out as "[CardServer] 验证码 phone=... key=...".
 */
public class CardServer implements HttpHandler {
	static final String CTX = "/cardApp", COOKIE = "CARDSESSION";
	static final int PAGE_SIZE = 10;
	static final List<String> MEMBER_CALLS = Arrays.asList("MemberInfo", "APIMember", "ChangePWD", "CardsList", "CardsAdd",
			"MessageList", "MessageInfo");
	private static HttpServer server;
	private static JSONObject db;
	private static final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final List<JSONObject> advices = new ArrayList<JSONObject>();
	private static final Random random = new Random();

	/** Starts once per JVM; returns quietly when the port is already served (e.g. by this class in another class loader). */
	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		try {
			db = JSON.parseObject(new String(file("seed.json"), StandardCharsets.UTF_8), Feature.OrderedField);
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext(CTX, new CardServer());
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "CardServer");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
		} catch (BindException e) {
			System.out.println("[CardServer] port " + port + " already served");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		start(port);
		if (server == null) {
			System.exit(1);
		}
		System.out.println("[CardServer] http://127.0.0.1:" + port + CTX + " (card.host for the app)");
	}

	/** From the directory named by -Dcard.server.dir (default stubs/server), else from the class path. */
	static byte[] file(String name) throws IOException {
		if (name.contains("..")) {
			return null;
		}
		File f = new File(System.getProperty("card.server.dir", "stubs/server"), name);
		if (f.isFile()) {
			return Files.readAllBytes(f.toPath());
		}
		InputStream in = CardServer.class.getResourceAsStream("/" + name);
		return in == null ? null : readAll(in);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(CTX.length());
			Map<String, String> p = params(ex);
			if (path.startsWith("/phone/") && path.endsWith(".htm")) {
				Object r;
				synchronized (CardServer.class) {
					r = call(path.substring(7, path.length() - 4), p, ex);
				}
				send(ex, r == null ? 404 : 200, "application/json;charset=UTF-8", r == null ? "{}"
						: JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect));
			} else if (path.startsWith("/img/")) {
				byte[] b = file(path.substring(1));
				send(ex, b == null ? 404 : 200, "image/png", b == null ? new byte[0] : b);
			} else if (path.startsWith("/page/")) {
				String html = webPage(path, ex);
				send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? "not found" : html);
			} else if (path.startsWith("/download/") && db.getJSONObject("files").containsKey(path.substring(10))) {
				ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + path.substring(10) + "\"");
				send(ex, 200, "application/octet-stream", db.getJSONObject("files").getString(path.substring(10)));
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** Query string and url-encoded or multipart (text fields) form, keys without regard to case. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		decode(ex.getRequestURI().getRawQuery(), p);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] raw = readAll(ex.getRequestBody());
		if (!type.startsWith("multipart/")) {
			decode(new String(raw, StandardCharsets.UTF_8), p);
			return p;
		}
		String body = new String(raw, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
			int i = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
			if (i > 0 && n > 0 && n < i && !part.substring(0, i).contains("filename=")) {
				p.put(part.substring(n + 6, part.indexOf('"', n + 6)), new String(part.substring(i + 4, part.length() - 2)
						.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	static void decode(String s, Map<String, String> p) throws IOException {
		if (s != null && !s.isEmpty()) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
	}

	/** One call; null for an unknown name. */
	static Object call(String name, Map<String, String> p, HttpExchange ex) {
		JSONObject m = member(ex);
		if (m == null && MEMBER_CALLS.contains(name)) {
			return fail(6, "请先登录");
		}
		switch (name) {
		case "login_phone": {
			JSONObject u = find("members", "Phone", v(p, "LoginName"));
			if (u == null) {
				return fail(0, "用户不存在");
			}
			if (!u.getString("LoginPWD").equals(v(p, "LoginPWD"))) {
				return fail(0, "密码错误");
			}
			login(ex, u);
			return ok("登录成功");
		}
		case "AccountGetKey":
		case "GetKeyBack": {
			String phone = v(p, "phone");
			if (!phone.matches("1\\d{10}")) {
				return fail(0, "请输入正确的手机号");
			}
			boolean known = find("members", "Phone", phone) != null;
			if (known == name.equals("AccountGetKey")) {
				return fail(0, known ? "该手机号已注册" : "该手机号未注册");
			}
			String key = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, key);
			System.out.println("[CardServer] 验证码 phone=" + phone + " key=" + key);
			return ok("验证码已发送");
		}
		case "AccountIsKey":
			return keyOk(v(p, "phone"), v(p, "key")) ? ok("验证码正确") : fail(0, "验证码错误");
		case "register_phone":
		case "GetBackPWD": {
			String phone = v(p, "Phone"), pwd = v(p, "LoginPWD"), nm = v(p, "Name");
			boolean reg = name.equals("register_phone");
			if (phone.isEmpty() || pwd.isEmpty() || nm.isEmpty()) {
				return fail(0, "请填写姓名、手机号和密码");
			}
			if (!keyOk(phone, v(p, "Key"))) {
				return fail(0, "验证码错误");
			}
			JSONObject u = find("members", "Phone", phone);
			if (reg && u != null) {
				return fail(0, "该手机号已注册");
			}
			if (!reg && u == null) {
				return fail(0, "该手机号未注册");
			}
			if (!reg && !nm.equals(u.getString("Name"))) {
				return fail(0, "姓名与手机号不符");
			}
			if (reg) {
				u = obj("Phone", phone, "Name", nm, "SexName", "", "Email", "", "Avatar", "/img/avatar.png", "Cards", new JSONArray());
				db.getJSONArray("members").add(u);
			}
			u.put("LoginPWD", pwd);
			codes.remove(phone);
			login(ex, u);
			return ok(reg ? "注册成功" : "密码重置成功");
		}
		case "ChangePWD":
			if (!m.getString("LoginPWD").equals(v(p, "password"))) {
				return fail(0, "原密码错误");
			}
			if (v(p, "LoginPWD").isEmpty()) {
				return fail(0, "新密码不能为空");
			}
			m.put("LoginPWD", v(p, "LoginPWD"));
			return ok("密码修改成功");
		case "MemberInfo":
			return ok(list(pick(m, "Avatar", "Name", "Phone", "SexName", "Email")));
		case "APIMember": {
			int n = 0;
			for (String k : new String[] {"Name", "SexName", "Email"}) {
				if (p.containsKey(k)) {
					if (k.equals("Email") && !v(p, k).matches("[^@\\s]+@[^@\\s]+")) {
						return fail(0, "邮箱格式不正确");
					}
					m.put(k, v(p, k));
					n++;
				}
			}
			return n == 0 ? fail(0, "没有要修改的资料") : ok("修改成功");
		}
		case "AdvicesAddInfo":
			if (v(p, "Content").isEmpty()) {
				return fail(0, "意见内容不能为空");
			}
			advices.add(obj("Phone", m == null ? "" : m.get("Phone"), "Content", v(p, "Content"), "CreateTime", now()));
			System.out.println("[CardServer] 意见 " + advices.get(advices.size() - 1));
			return ok("提交成功，感谢您的意见");
		case "CardsList": {
			List<Object> l = new ArrayList<Object>();
			for (Object no : m.getJSONArray("Cards")) {
				l.add(pick(find("cards", "CardNo", no.toString()), "id", "CardNo", "CardPWD", "CardEndDate"));
			}
			return page(l, p, "没有更多卡片");
		}
		case "CardsAdd": {
			JSONObject c = card(p);
			if (c == null) {
				return fail(0, "卡号或密码错误");
			}
			for (Object o : db.getJSONArray("members")) {
				if (((JSONObject) o).getJSONArray("Cards").contains(c.get("CardNo"))) {
					return fail(0, o == m ? "该卡已绑定" : "该卡已被其他会员绑定");
				}
			}
			m.getJSONArray("Cards").add(c.get("CardNo"));
			return ok("绑定成功");
		}
		case "CardsInfo": {
			JSONObject c = card(p);
			if (c == null) {
				return fail(0, "卡号或密码错误");
			}
			JSONObject r = pick(c, "CardNo", "Balance", "ValidDt");
			r.put("AccList", list(pick(c, "AccNm")));
			return r;
		}
		case "ConfigParamlist": {
			List<Object> l = new ArrayList<Object>();
			for (Object t : db.getJSONArray("categories")) {
				l.add(obj("ParamName", t));
			}
			return ok(l);
		}
		case "BusinessList": {
			String city = v(p, "City"), area = v(p, "Area"), key = v(p, "Name"), trade = v(p, "TradeName");
			double km = num(v(p, "KM")), lat = num(v(p, "MyLat")), lng = num(v(p, "MyLng"));
			boolean here = !Double.isNaN(lat) && !Double.isNaN(lng);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Object o : db.getJSONArray("sellers")) {
				JSONObject s = (JSONObject) o;
				if ((city.isEmpty() || city.equals(s.getString("CityName"))) && s.getString("Name").contains(key)
						&& (area.isEmpty() || area.equals(s.getString("AreaName")))
						&& (trade.isEmpty() || trade.equals(s.getString("TradeName")))
						&& (!here || !(km > 0) || distanceKm(lat, lng, s) <= km)) {
					l.add(seller(ex, s));
				}
			}
			if (here) {
				l.sort(Comparator.comparingDouble(s -> distanceKm(lat, lng, s)));
			}
			return page(l, p, "没有信息");
		}
		case "BusinessInfo": {
			JSONObject s = find("sellers", "ID", v(p, "id"));
			return s == null ? fail(0, "商家不存在") : ok(list(seller(ex, s)));
		}
		case "BusinessPictureInfo": {
			JSONObject s = find("sellers", "ID", v(p, "id"));
			if (s == null) {
				return fail(0, "商家不存在");
			}
			List<Object> l = new ArrayList<Object>();
			for (Object u : s.getJSONArray("Pictures")) {
				l.add(obj("ImageUrl", abs(ex, u.toString())));
			}
			return page(l, p, "没有图片");
		}
		case "BusinessActivityBusinessList":
		case "BusinessActivitylist": {
			List<Object> l = new ArrayList<Object>();
			for (Object o : db.getJSONArray("activities")) {
				JSONObject a = (JSONObject) o, s = find("sellers", "ID", a.getString("BussinessID")), r = a.clone();
				if (name.equals("BusinessActivitylist") || a.getString("BussinessID").equals(v(p, "id"))) {
					r.put("ImageUrl", abs(ex, a.getString("ImageUrl")));
					r.put("Telephone", s.get("Telephone"));
					r.put("Address", s.get("Address"));
					l.add(r);
				}
			}
			return name.equals("BusinessActivitylist") ? page(l, p, "没有信息") : ok(l);
		}
		case "getTopAdvert": {
			JSONArray a = db.getJSONObject("adverts").getJSONArray(v(p, "position"));
			if (a == null) {
				return obj("result", false, "message", "没有该位置的广告");
			}
			List<Object> l = new ArrayList<Object>();
			for (Object o : a) {
				JSONObject r = ((JSONObject) o).clone();
				r.put("imageUrl", abs(ex, r.getString("imageUrl")));
				r.put("url", abs(ex, r.getString("url")));
				l.add(r);
			}
			return obj("result", true, "data", l);
		}
		case "goldStoreList": {
			String city = v(p, "city");
			List<Object> l = new ArrayList<Object>();
			for (Object o : db.getJSONArray("goldStores")) {
				if (city.isEmpty() || city.equals(((JSONObject) o).getString("cityName"))) {
					l.add(pick(gold(ex, (JSONObject) o), "id", "storeName", "storeAvatar", "cityName", "areaName", "storeTel", "address"));
				}
			}
			return obj("result", true, "data", slice(l, p));
		}
		case "goldStoreDetail": {
			JSONObject g = find("goldStores", "id", v(p, "id"));
			return g == null ? obj("result", false, "message", "门店不存在") : obj("result", true, "data", gold(ex, g));
		}
		case "ArticlesCardCategory": {
			List<Object> l = new ArrayList<Object>();
			for (Object o : db.getJSONArray("cardCategories")) {
				JSONObject r = ((JSONObject) o).clone();
				r.put("ImageUrl", abs(ex, r.getString("ImageUrl")));
				r.put("SRC", abs(ex, r.getString("SRC")));
				l.add(r);
			}
			return ok(l);
		}
		case "ArticlesServiceNet":
			return ok(list(obj("SRC", abs(ex, db.getString("servicePage")))));
		case "ArticlesList": {
			List<Object> l = new ArrayList<Object>();
			for (Object o : db.getJSONArray("articles")) {
				JSONObject r = ((JSONObject) o).clone();
				r.put("ImageUrl", abs(ex, r.getString("ImageUrl")));
				l.add(r);
			}
			// past the last page: Status 1 with no rows, as the app opens its login dialog on any other Status
			return ok(slice(l, p));
		}
		case "MessageList": {
			List<Object> l = new ArrayList<Object>();
			for (Object o : db.getJSONArray("messages")) {
				JSONObject r = pick((JSONObject) o, "ID", "Title", "CreateTime");
				r.put("Status", readIds(m).contains(r.getString("ID")) ? 1 : 0);
				l.add(r);
			}
			return page(l, p, "没有更多消息");
		}
		case "MessageInfo": {
			JSONObject g = find("messages", "ID", v(p, "ID"));
			if (g == null) {
				return fail(0, "消息不存在");
			}
			if (!readIds(m).contains(g.getString("ID"))) {
				readIds(m).add(g.getString("ID"));
			}
			return ok(list(pick(g, "Title", "Content", "CreateTime")));
		}
		case "HotelPicture": {
			List<Object> l = new ArrayList<Object>();
			for (Object u : db.getJSONArray("hotelPictures")) {
				l.add(obj("SRC", u));
			}
			return ok(l);
		}
		default:
			return null;
		}
	}

	/** A web page the data names; the service page also lists the gold stores. */
	static String webPage(String path, HttpExchange ex) {
		JSONObject pg = db.getJSONObject("pages").getJSONObject(path.substring(6));
		if (pg == null) {
			return null;
		}
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + pg.getString("title")
				+ "</title></head><body><h1>" + pg.getString("title") + "</h1><p>" + pg.getString("body") + "</p>");
		if (path.equals(db.getString("servicePage"))) {
			for (Object o : db.getJSONArray("goldStores")) {
				JSONObject g = (JSONObject) o;
				b.append("<p>").append(g.getString("storeName")).append("：").append(g.getString("address"))
						.append(" <a href=\"tel:").append(g.getString("storeTel")).append("\">").append(g.getString("storeTel")).append("</a></p>");
			}
		}
		return b.append("</body></html>").toString();
	}

	static JSONObject member(HttpExchange ex) {
		String c = ex.getRequestHeaders().getFirst("Cookie");
		if (c != null) {
			for (String kv : c.split(";")) {
				if (kv.trim().startsWith(COOKIE + "=")) {
					return sessions.get(kv.trim().substring(COOKIE.length() + 1));
				}
			}
		}
		return null;
	}

	static void login(HttpExchange ex, JSONObject u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=" + CTX);
	}

	static boolean keyOk(String phone, String key) {
		return !key.isEmpty() && key.equals(codes.get(phone));
	}

	static JSONObject card(Map<String, String> p) {
		JSONObject c = find("cards", "CardNo", v(p, "CardNo"));
		return c != null && c.getString("CardPWD").equals(v(p, "CardPWD")) ? c : null;
	}

	static JSONArray readIds(JSONObject m) {
		if (m.getJSONArray("Read") == null) {
			m.put("Read", new JSONArray());
		}
		return m.getJSONArray("Read");
	}

	static JSONObject seller(HttpExchange ex, JSONObject s) {
		JSONObject r = s.clone();
		r.remove("Pictures");
		r.put("ImageUrl", abs(ex, s.getString("ImageUrl")));
		return r;
	}

	static JSONObject gold(HttpExchange ex, JSONObject g) {
		JSONObject r = g.clone();
		r.put("storeAvatar", abs(ex, g.getString("storeAvatar")));
		return r;
	}

	/** Distance in km from lat/lng to a seller (haversine). */
	static double distanceKm(double lat, double lng, JSONObject s) {
		double a = Math.toRadians(s.getDoubleValue("Latitude") - lat), b = Math.toRadians(s.getDoubleValue("Longitude") - lng);
		double h = Math.pow(Math.sin(a / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.getDoubleValue("Latitude")))
				* Math.pow(Math.sin(b / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** An absolute address on this server for a path of the data, from the request's Host header. */
	static String abs(HttpExchange ex, String path) {
		return path == null || !path.startsWith("/") ? path : "http://" + ex.getRequestHeaders().getFirst("Host") + CTX + path;
	}

	static JSONObject find(String list, String key, String value) {
		for (Object o : db.getJSONArray(list)) {
			if (String.valueOf(((JSONObject) o).get(key)).equals(value)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Parameter value, "" when absent or sent as the text "null". */
	static String v(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null || s.trim().equals("null") ? "" : s.trim();
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static <T> List<T> slice(List<T> l, Map<String, String> p) {
		int page = Math.max(1, (int) (Double.isNaN(num(v(p, "page"))) ? 1 : num(v(p, "page"))));
		return l.subList(Math.min(l.size(), (page - 1) * PAGE_SIZE), Math.min(l.size(), page * PAGE_SIZE));
	}

	static JSONObject page(List<?> l, Map<String, String> p, String none) {
		List<?> s = slice(l, p);
		return s.isEmpty() ? fail(5, none) : ok(s);
	}

	static JSONObject ok(Object ds) {
		return ds instanceof String ? obj("Status", 1, "Message", ds, "ds", new JSONArray()) : obj("Status", 1, "Message", "成功", "ds", ds);
	}

	static JSONObject fail(int status, String message) {
		return obj("Status", status, "Message", message, "ds", new JSONArray());
	}

	static JSONObject pick(JSONObject o, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys) {
			r.put(k, o.get(k));
		}
		return r;
	}

	static JSONObject obj(Object... kv) {
		JSONObject r = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	static List<Object> list(Object o) {
		return new ArrayList<Object>(Arrays.asList(o));
	}
}
