// Stand-in for the app's own HTTP server (kiss-api.example, api.example, server.example, qinglv.example,
// waptest.example are all this one server): answers by path whatever the host, state in memory.
// The app reaches it through the JVM's proxy setting (http.proxyHost / http.proxyPort = 127.0.0.1 / its port).
package kissserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KissServer implements HttpHandler {
	static class User {
		String name;
		int points = 1000;
		int tili;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final List<String> orders = new ArrayList<String>();
	private final boolean appCheck, freeMode;
	private HttpServer server;

	private KissServer(boolean appCheck, boolean freeMode) {
		this.appCheck = appCheck;
		this.freeMode = freeMode;
	}

	/** Starts on 127.0.0.1 (port 0 takes a free one); appCheck answers appcheck.php, freeMode the test1_*.txt flags. */
	public static KissServer start(int port, boolean appCheck, boolean freeMode) throws IOException {
		KissServer kiss = new KissServer(appCheck, freeMode);
		kiss.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		kiss.server.createContext("/", kiss);
		kiss.server.start();
		return kiss;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: port [appcheck-off]; free mode stays off (only a test's own start call opens it). */
	public static void main(String[] args) throws IOException {
		List<String> options = Arrays.asList(args);
		KissServer kiss = start(Integer.parseInt(args[0]), !options.contains("appcheck-off"), false);
		System.out.println("kiss server on 127.0.0.1:" + kiss.port());
	}

	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> q = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String reply;
		synchronized (this) {
			reply = answer(path.substring(path.lastIndexOf('/') + 1), q);
		}
		byte[] body = reply == null ? new byte[0] : reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(String page, Map<String, String> q) {
		String name = q.get("user_name");
		User user = users.get(q.get("primkey"));
		if (page.equals("getkisspoints.php"))
			return user == null ? "" : "" + user.points;
		if (page.equals("regist.php")) {
			if (name == null || name.isEmpty() || user != null || q.get("primkey") == null)
				return "0";
			user = new User();
			user.name = name;
			users.put(q.get("primkey"), user);
			return "1";
		}
		if (page.equals("appcheck.php"))
			return appCheck ? "1" : "0";
		if (page.equals("tili.php"))
			return user == null ? "0" : "" + user.tili;
		if (page.equals("add_points.php")) {
			if (user == null)
				return "0";
			user.points += Integer.parseInt(q.get("kisspoints"));
			return "1";
		}
		if (page.equals("paihang.php") || page.equals("chooseop.php")) {
			List<Map.Entry<String, User>> ranked = new ArrayList<Map.Entry<String, User>>(users.entrySet());
			Collections.sort(ranked, new Comparator<Map.Entry<String, User>>() {
				public int compare(Map.Entry<String, User> a, Map.Entry<String, User> b) {
					return b.getValue().points - a.getValue().points;
				}
			});
			boolean rank = page.equals("paihang.php");
			List<String> rows = new ArrayList<String>();
			for (Map.Entry<String, User> entry : ranked) {
				if (rank || !entry.getKey().equals(q.get("primkey")))
					rows.add("{\"user_name\":" + quote(entry.getValue().name) + ",\"" + (rank ? "kisspoints" : "fight")
							+ "\":" + entry.getValue().points + "}");
			}
			return rows.toString();
		}
		if (page.equals("postorder.php")) {
			int points = Integer.parseInt(q.get("points"));
			if (user == null || user.points < points)
				return "0";
			user.points -= points;
			orders.add(0, "{\"qqnum\":" + quote(q.get("qqnum")) + ",\"points\":" + points + "}");
			return "1";
		}
		if (page.equals("t_order.php"))
			return orders.toString();
		if (page.equals("change_name.php")) {
			if (user == null || name == null || name.isEmpty())
				return "0";
			user.name = name;
			return "1";
		}
		if (page.equals("test1_1.txt") || page.equals("test1_2.txt"))
			return freeMode ? "0" : "1";
		return null;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
