/*
 * Serves the app's HTTP calls through handle, which answers img/ paths with the one PNG built in
 * the constructor. Other paths read query and form-body parameters, then call answer while holding
 * the server's lock, so the code map and the comments stored into data change one request at a
 * time. Paged lists go through page, which takes pageSize items for each page number from 1, and
 * JSON replies go through reply and then send. A JSONException becomes a 500 plain-text reply.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the site's web server, which can't be had here. It serves the app's api/ calls
 * from stubs/site-data.json on a free local port: every reply but the captcha page is
 * {"state", "ob" (JSON text), "message"}, paged lists answer message "False" on their last page,
 * the captcha page keeps a code per session cookie, AddComment stores a comment when the code
 * matches, and any path under img/ is a small placeholder PNG.
 */
public class StubServer {
	private static final String COOKIE = "STUBSESSION";
	private final HttpServer server;
	private final JSONObject data;
	private final int pageSize;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final byte[] png;

	public StubServer() throws IOException, JSONException {
		Path file = Paths.get("stubs", "site-data.json");
		data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		pageSize = data.getInt("pageSize");
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				image.setRGB(x, y, 0x4CAF50);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		png = bytes.toByteArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address the app's AppSettings.baseUrl takes, ending in "/". */
	public String baseUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", png, null);
				return;
			}
			Map<String, String> params = params(exchange);
			synchronized (this) {
				answer(exchange, path.substring(1), params);
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException, JSONException {
		switch (path) {
		case "api/GetConfig":
			reply(exchange, true, new JSONObject().put("name", data.getString("name"))
					.put("imgurll", baseUrl() + "img/"), "True");
			break;
		case "api/GetBanner":
			reply(exchange, true, data.getJSONArray("banners"), "True");
			break;
		case "api/GetNewsType":
			reply(exchange, true, data.getJSONArray("types"), "True");
			break;
		case "api/GetNews":
			JSONArray ofType = new JSONArray();
			JSONArray news = data.getJSONArray("news");
			for (int i = 0; i < news.length(); i++) {
				JSONObject n = news.getJSONObject(i);
				if (String.valueOf(n.getInt("typeid")).equals(params.get("typeid"))) {
					ofType.put(pick(n, "id", "name", "imgurl", "time", "zuozhe"));
				}
			}
			page(exchange, ofType, params);
			break;
		case "api/GetNewsContent":
			content(exchange, params.get("id"));
			break;
		case "api/today":
			JSONArray today = new JSONArray();
			JSONArray travel = data.getJSONArray("travel");
			JSONArray allNews = data.getJSONArray("news");
			for (int i = 0; i < Math.max(travel.length(), allNews.length()); i++) {
				if (i < travel.length()) {
					JSONObject t = travel.getJSONObject(i);
					today.put(pick(t, "id", "name").put("imgurl", t.getString("imgs").split(",")[0])
							.put("mtid", 0));
				}
				if (i < allNews.length()) {
					today.put(pick(allNews.getJSONObject(i), "id", "name", "imgurl").put("mtid", 1));
				}
			}
			page(exchange, today, params);
			break;
		case "api/GetTravel":
			JSONArray items = new JSONArray();
			JSONArray all = data.getJSONArray("travel");
			for (int i = 0; i < all.length(); i++) {
				items.put(pick(all.getJSONObject(i), "id", "name", "address", "discount", "feature",
						"introduce", "imgs"));
			}
			page(exchange, items, params);
			break;
		case "api/GetComment":
			page(exchange, comments(params.get("tid")), params);
			break;
		case "api/GetVerificationCode":
			String session = session(exchange);
			if (session == null) {
				session = UUID.randomUUID().toString();
			}
			String code = "";
			for (int i = 0; i < 4; i++) {
				code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
			}
			codes.put(session, code);
			send(exchange, 200, "text/html; charset=utf-8",
					("<html><body><b id=\"code\">" + code + "</b></body></html>").getBytes(StandardCharsets.UTF_8),
					COOKIE + "=" + session + "; Path=/");
			break;
		case "api/AddComment":
			String expected = codes.get(String.valueOf(session(exchange)));
			if (expected == null || !expected.equalsIgnoreCase(params.get("yzm"))) {
				reply(exchange, false, null, "验证码错误");
				break;
			}
			JSONObject comment = new JSONObject().put("username", params.get("username"))
					.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress())
					.put("content", params.get("content"))
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
					.put("backcontent", "");
			JSONArray old = comments(params.get("tid"));
			JSONArray stored = new JSONArray().put(comment);
			for (int i = 0; i < old.length(); i++) {
				stored.put(old.get(i));
			}
			data.getJSONObject("comments").put(String.valueOf(params.get("tid")), stored);
			reply(exchange, true, comment, "评论成功");
			break;
		default:
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private void content(HttpExchange exchange, String id) throws IOException, JSONException {
		JSONArray news = data.getJSONArray("news");
		for (int i = 0; i < news.length(); i++) {
			if (String.valueOf(news.getJSONObject(i).getInt("id")).equals(id)) {
				reply(exchange, true, pick(news.getJSONObject(i), "id", "name", "time", "content"), "True");
				return;
			}
		}
		JSONArray travel = data.getJSONArray("travel");
		for (int i = 0; i < travel.length(); i++) {
			JSONObject t = travel.getJSONObject(i);
			if (String.valueOf(t.getInt("id")).equals(id)) {
				reply(exchange, true, pick(t, "id", "name", "time", "address", "discount", "feature")
						.put("imgurl", t.getString("imgs")).put("content", t.getString("introduce")), "True");
				return;
			}
		}
		reply(exchange, false, null, "内容不存在");
	}

	private JSONArray comments(String tid) throws JSONException {
		JSONArray list = data.getJSONObject("comments").optJSONArray(String.valueOf(tid));
		return list == null ? new JSONArray() : list;
	}

	private void page(HttpExchange exchange, JSONArray list, Map<String, String> params)
			throws IOException, JSONException {
		int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
		int from = (page - 1) * pageSize;
		JSONArray slice = new JSONArray();
		for (int i = from; i < Math.min(list.length(), from + pageSize); i++) {
			slice.put(list.get(i));
		}
		reply(exchange, true, slice, from + pageSize >= list.length() ? "False" : "True");
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject picked = new JSONObject();
		for (String key : keys) {
			picked.put(key, from.get(key));
		}
		return picked;
	}

	private void reply(HttpExchange exchange, boolean state, Object ob, String message)
			throws IOException, JSONException {
		JSONObject body = new JSONObject().put("state", state)
				.put("ob", ob == null ? "" : ob.toString()).put("message", message);
		send(exchange, 200, "application/json; charset=utf-8",
				body.toString().getBytes(StandardCharsets.UTF_8), null);
	}

	private static String session(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(COOKIE)) {
					return pair[1];
				}
			}
		}
		return null;
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		for (String pairs : new String[] { query, body }) {
			if (pairs == null || pairs.isEmpty()) {
				continue;
			}
			for (String pair : pairs.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"),
						kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body, String cookie)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (cookie != null) {
			exchange.getResponseHeaders().add("Set-Cookie", cookie);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
