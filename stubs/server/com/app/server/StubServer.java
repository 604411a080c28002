// Stand-in for the app's backend: answers from stubs/server/data.json and the request.
package com.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer implements HttpHandler {

	private static final List<String> POSTS = Arrays.asList("/search/searchUser", "/onlineDating/getVideoGirlUser",
			"/msg/sayHello", "/onlineDating/sponsorVideo", "/setting/getConfigInfo");

	private final HttpServer server;
	private final JsonObject data;
	private final Set<String> greeted = new HashSet<String>();
	private final Map<String, Integer> hits = new HashMap<String, Integer>();
	private int videoId;

	private StubServer(HttpServer server, JsonObject data) {
		this.server = server;
		this.data = data;
	}

	public static StubServer start(int port) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StubServer stub = new StubServer(s, JsonParser.parseString(json).getAsJsonObject());
		s.createContext("/", stub);
		s.setExecutor(null);
		s.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int hits(String advertId) {
		Integer n = hits.get(advertId);
		return n == null ? 0 : n;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				File f = new File("stubs/server/img", name);
				if (name.matches("[\\w.-]+") && f.isFile()) {
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, "text/plain", "no image".getBytes());
				}
			} else if (path.equals("/advert/onload")) {
				String id = null;
				String q = ex.getRequestURI().getQuery();
				for (String p : (q == null ? "" : q).split("&")) {
					if (p.startsWith("id=")) {
						id = p.substring(3);
					}
				}
				if (id == null) {
					send(ex, 400, "text/plain", "missing id".getBytes());
				} else {
					hits.put(id, hits(id) + 1);
					send(ex, 200, "text/plain", "ok".getBytes());
				}
			} else if (POSTS.contains(path)) {
				JsonObject res;
				try {
					InputStream in = ex.getRequestBody();
					String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					res = answer(path, JsonParser.parseString(body).getAsJsonObject());
				} catch (RuntimeException e) {
					send(ex, 400, "text/plain; charset=utf-8", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
					return;
				}
				send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} finally {
			ex.close();
		}
	}

	private JsonObject answer(String path, JsonObject req) {
		JsonObject res = new JsonObject();
		JsonArray list = new JsonArray();
		if (path.equals("/search/searchUser")) {
			JsonElement area = req.get("area");
			String prov = area != null && area.isJsonObject() ? str(area.getAsJsonObject(), "provinceName") : null;
			int size = num(req, "pageSize", 20);
			int skip = (num(req, "pageNum", 1) - 1) * size;
			for (JsonElement e : data.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				if (prov != null && !prov.isEmpty() && !prov.equals(str(u.getAsJsonObject("area"), "provinceName"))) {
					continue;
				}
				if (skip-- > 0) {
					continue;
				}
				if (list.size() >= size) {
					break;
				}
				JsonObject item = new JsonObject();
				item.add("userBase", u);
				item.addProperty("isSayHello", greeted.contains(str(u, "id")) ? 1 : 0);
				list.add(item);
			}
			res.add("listSearch", list);
		} else if (path.equals("/onlineDating/getVideoGirlUser")) {
			for (JsonElement e : data.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				if (num(u, "showVideo", 0) == 1 || num(u, "showVoice", 0) == 1) {
					JsonObject item = new JsonObject();
					item.add("userBase", u);
					list.add(item);
				}
			}
			res.add("listUser", list);
		} else if (path.equals("/msg/sayHello")) {
			String id = str(req, "userId");
			boolean known = find("users", id) != null;
			boolean ok = known && greeted.add(id);
			res.addProperty("isSucceed", ok ? 1 : 0);
			res.addProperty("msg", ok ? "打招呼成功" : known ? "今天已打过招呼" : "该用户不存在");
		} else if (path.equals("/onlineDating/sponsorVideo")) {
			JsonObject callee = find("users", str(req, "remoteId"));
			JsonObject acc = find("accounts", str(req, "userId"));
			int online = callee == null ? 0 : num(callee, "videoOnLine", 0);
			if (callee == null || online != 2) {
				res.addProperty("state", online == 3 ? 3 : 2);
				res.addProperty("msg", callee == null ? "该用户不存在" : online == 3 ? "对方正忙，请稍后再试" : "对方不在线");
				return res;
			}
			res.addProperty("continueBuyUrl", str(data, "continueBuyUrl"));
			res.addProperty("noPwdState", acc == null ? 0 : num(acc, "noPwdState", 0));
			if (acc == null || num(acc, "usableTime", 0) <= 0) {
				res.addProperty("state", 6);
				res.addProperty("usableTime", 0);
				res.addProperty("msg", "视频时长不足");
				return res;
			}
			JsonObject rec = callee.getAsJsonObject("recordVideoUser");
			String recUrl = rec == null ? null : str(rec, "url");
			int id = ++videoId;
			res.addProperty("usableTime", num(acc, "usableTime", 0));
			res.addProperty("videoId", id);
			if (num(req, "pluginMissing", 1) == 0) {
				res.addProperty("state", 1);
				res.addProperty("url", "http://localhost:" + server.getAddress().getPort() + "/call/" + id);
			} else if (recUrl != null) {
				res.addProperty("state", 5);
				res.addProperty("url", recUrl);
			} else {
				res.addProperty("state", 0);
			}
		} else {
			return data.getAsJsonObject("config");
		}
		return res;
	}

	private JsonObject find(String key, String id) {
		for (JsonElement e : data.getAsJsonArray(key)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key, int def) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? def : e.getAsInt();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}
}
