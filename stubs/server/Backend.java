/*
 * Stand-in for the app's HTTP backend, which can't be had. It listens on this machine on the four
 * ports the app calls (8080 login, 8081 user, 8082 LBS, 8083 message), takes the app's form posts
 * (urlencoded or multipart), and answers with the envelope the app reads:
 * {ret_code, data, session_id, system_time}. Routing is by path alone, on every port. State is kept
 * in memory: what one request stores, the next reads. Uploaded media is served back by URL to GET
 * and POST. Each area of the app registers its endpoints from its own class (see Api classes).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {
	public static final int LOGIN_PORT = 8080, USER_PORT = 8081, LBS_PORT = 8082, MESSAGE_PORT = 8083;
	private static final int[] PORTS = { LOGIN_PORT, USER_PORT, LBS_PORT, MESSAGE_PORT };

	/**
	 * How long each answer takes, as from a server across a network. The HTTP library gives all
	 * of a client's requests one shared context, which a device's round trip keeps apart.
	 */
	private static final long LATENCY_MS = 10;

	/** 未登录或会话无效 (the user module's session code) */
	public static final int SESSION_TIMEOUT = 50030006;
	/** 请求参数错误 */
	public static final int BAD_PARAMETER = 50030003;
	/** 访问函数没有找到 */
	public static final int NOT_FOUND = 50030002;
	/**
	 * Placeholder pictures beside this class, served under /media/ by these names: the avatar of a
	 * user who uploaded no photo, and the outside catalogue's covers.
	 */
	public static final String DEFAULT_AVATAR = "avatar.png", COVER = "cover.png";

	public interface Endpoint {
		/** Returns the envelope's data: a map, a list, an object Gson can write, or null. */
		Object handle(Call call) throws Failure;
	}

	/** A failure answered as ret_code. */
	public static class Failure extends Exception {
		public final int code;

		public Failure(int code) {
			super(String.valueOf(code));
			this.code = code;
		}
	}

	/** One request: its form fields and uploaded files. */
	public final class Call {
		public final int port;
		public final String path;
		public final String host;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Call(int port, String path, String host) {
			this.port = port;
			this.path = path;
			this.host = host;
		}

		public boolean has(String name) {
			return params.containsKey(name) && params.get(name).length() > 0;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public String need(String name) throws Failure {
			if (!has(name)) {
				throw new Failure(BAD_PARAMETER);
			}
			return params.get(name);
		}

		public long getLong(String name, long def) {
			try {
				return Long.parseLong(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public int getInt(String name, int def) {
			return (int) getLong(name, def);
		}

		public double getDouble(String name, double def) {
			try {
				return Double.parseDouble(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The logged-in user of this call's session_id. */
		public User user() throws Failure {
			Long uid = sessions.get(get("session_id"));
			User u = uid == null ? null : users.get(uid);
			if (u == null) {
				throw new Failure(SESSION_TIMEOUT);
			}
			if (has("latitude") && has("longitude")) {
				u.latitude = getDouble("latitude", u.latitude);
				u.longitude = getDouble("longitude", u.longitude);
			}
			return u;
		}

		/** Stores uploaded bytes and returns their absolute URL on this backend. */
		public String putMedia(byte[] data, String ext) {
			return Backend.this.putMedia(host, data, ext);
		}

		/** The user whose id the field holds. */
		public User target(String name) throws Failure {
			User t = users.get(getLong(name, 0));
			if (t == null) {
				throw new Failure(BAD_PARAMETER);
			}
			return t;
		}

		/** The user whose id the field holds, other than the caller me. */
		public User other(User me, String name) throws Failure {
			User t = target(name);
			if (t.uid == me.uid) {
				throw new Failure(BAD_PARAMETER);
			}
			return t;
		}
	}

	public final Map<Long, User> users = new ConcurrentHashMap<Long, User>();
	public final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
	/** The paths of the requests served so far, oldest first (tests read what the app asked). */
	public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
	private final Map<String, byte[]> media = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong ids = new AtomicLong(1000);
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final Gson gson = new Gson();
	/** The release offered to the update check; null while there is none. */
	public volatile AccountApi.Release release;
	/** Registration's captchas, the SMS they go out in, and the college catalogue. */
	public RegisterApi registration;
	/** The settings' certification applications and feedback. */
	public SettingsApi settings;
	/** Added to this machine's clock: tests move the server time with it. */
	public volatile long clockOffset;
	/** Friends, concerns and black lists, shared by the areas. */
	public final Graph graph = new Graph();
	/** Nearby, personal pages, show-ups and the actions of the timeline. */
	public ProfileApi profile;
	/** The friend circle's dynamics, praises and comments. */
	public DynamicApi dynamics;
	/** Quick chats and nearby chat rooms (their members are the IM server's). */
	public QuickChatApi quickChat;
	/** The post bar's topics, floors, replies, praises and aliases, per face. */
	public PostBarApi postBar;

	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	public long nextId() {
		return ids.incrementAndGet();
	}

	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	/** The endpoint at this path, or null (a test wraps one to make it fail once). */
	public Endpoint endpoint(String path) {
		return routes.get(path);
	}

	public User findByMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The nickname of the user, or "" for an unknown id. */
	public String nickname(long uid) {
		User u = users.get(uid);
		return u == null ? "" : u.nickname;
	}

	/** A new user, with the default avatar until a photo is uploaded (the app shows a name only with an avatar). */
	public User addUser(String mobile, String password, String nickname) {
		User u = new User(nextId(), mobile, password);
		u.nickname = nickname;
		u.avatar = mediaUrl(DEFAULT_AVATAR);
		users.put(u.uid, u);
		return u;
	}

	/** Publishes a release whose download is served from this backend. */
	public void publish(int version, boolean enabled, String title, String content, byte[] apk) {
		AccountApi.Release r = new AccountApi.Release();
		r.version = version;
		r.enabled = enabled;
		r.title = title;
		r.content = content;
		r.link = putMedia(apk, "apk");
		release = r;
	}

	public String openSession(User u) {
		String session = Long.toHexString(nextId()) + Long.toHexString(System.nanoTime());
		sessions.put(session, u.uid);
		return session;
	}

	String putMedia(String host, byte[] data, String ext) {
		String name = nextId() + "." + ext;
		media.put(name, data);
		return mediaUrl(host, name);
	}

	private static String mediaUrl(String host, String name) {
		return "http://" + host + ":" + USER_PORT + "/media/" + name;
	}

	/** The URL of the media of this name, at the address the backend listens at. */
	public static String mediaUrl(String name) {
		return mediaUrl(ip(), name);
	}

	/** Stores bytes served from the address the backend listens at; returns their absolute URL. */
	String putMedia(byte[] data, String ext) {
		return putMedia(ip(), data, ext);
	}

	/** The address the app's setting papertape.host names (a loopback address; 127.0.0.1 by default). */
	private static String ip() {
		return System.getProperty("papertape.host", "http://127.0.0.1").replaceFirst("^http://", "");
	}

	/**
	 * Starts the backend on this machine, with every area's endpoints, at the address the app's
	 * setting papertape.host names.
	 */
	public static Backend start() throws IOException {
		String ip = ip();
		Backend b = new Backend();
		for (String placeholder : new String[] { DEFAULT_AVATAR, COVER }) {
			b.media.put(placeholder, readAll(Backend.class.getResourceAsStream(placeholder)));
		}
		AccountApi.register(b);
		b.profile = ProfileApi.register(b);
		b.dynamics = DynamicApi.register(b);
		b.registration = RegisterApi.register(b);
		b.settings = SettingsApi.register(b);
		SnsApi.register(b);
		ChatApi.register(b);
		b.quickChat = QuickChatApi.register(b);
		b.postBar = PostBarApi.register(b);
		ContactsApi.register(b);
		for (int port : PORTS) {
			HttpServer s = HttpServer.create(new InetSocketAddress(ip, port), 50);
			final int p = port;
			s.createContext("/", ex -> b.serve(p, ex));
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			b.servers.add(s);
		}
		return b;
	}

	public void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
	}

	private void serve(int port, HttpExchange ex) throws IOException {
		try {
			Thread.sleep(LATENCY_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "127.0.0.1" : host.replaceAll(":\\d+$", "");
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/media/")) {
				byte[] data = media.get(path.substring("/media/".length()));
				send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
				return;
			}
			requests.add(path);
			Call call = new Call(port, path, host);
			parseForm(ex.getRequestURI().getRawQuery(), call.params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), call.params);
			}
			JsonObject envelope = new JsonObject();
			Endpoint endpoint = routes.get(path);
			try {
				if (endpoint == null) {
					throw new Failure(NOT_FOUND);
				}
				Object data = endpoint.handle(call);
				envelope.addProperty("ret_code", String.valueOf(successCode(port)));
				if (data != null) {
					envelope.add("data", gson.toJsonTree(data));
				}
			} catch (Failure f) {
				envelope.addProperty("ret_code", String.valueOf(f.code));
			}
			if (call.has("session_id") && sessions.containsKey(call.get("session_id"))) {
				envelope.addProperty("session_id", call.get("session_id"));
			}
			envelope.addProperty("system_time", now());
			send(ex, 200, envelope.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	private static int successCode(int port) {
		switch (port) {
		case LOGIN_PORT:
			return 20010000;
		case LBS_PORT:
			return 20040000;
		case MESSAGE_PORT:
			return 20050000;
		default:
			return 20030000;
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Call call) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (name != null) {
				if (attribute(headers, "filename") != null) {
					call.files.put(name, content);
				} else {
					call.params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
