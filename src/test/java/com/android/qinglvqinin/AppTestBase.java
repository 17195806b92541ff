package com.android.qinglvqinin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import kissserver.KissServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Every test runs against its own server stand-in, reached through the proxy setting as the app's URLs stay. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected KissServer server;

	@Before
	public void startServer() throws Exception {
		server = KissServer.start(0, true, true);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		Tools.KISSPOINTS = 0;
		BaseActivity.nowPoints = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Calls the server stand-in as the app does, e.g. call("paihang.php"). */
	protected String call(String page) {
		return Tools.get("http://kiss-api.example/" + page);
	}

	/** A user on the server with the given points. */
	protected void register(String key, String name, int points) {
		call("regist.php?user_name=" + Uri.encode(name) + "&primkey=" + key);
		call("add_points.php?kisspoints=" + (points - 1000) + "&primkey=" + key);
	}

	/** Points the app at a server that answers every request with an HTML error page; stop it after. */
	protected static HttpServer errorPages() throws Exception {
		HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		errors.createContext("/", exchange -> {
			byte[] page = "<html>error</html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		errors.start();
		System.setProperty("http.proxyPort", "" + errors.getAddress().getPort());
		return errors;
	}

	/** Runs the main looper until every request started before has called back (they run one by one). */
	protected static void afterRequests(Context context) {
		boolean[] done = { false };
		Tools.userCommonAsyncTask("http://kiss-api.example/", false, new Tools.CommonAsyCallBack() {
			@Override
			public void OnGetJson(String json) {
				done[0] = true;
			}
		}, context, "", false);
		waitFor(() -> done[0]);
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A touch event with one or two pointers. */
	protected static MotionEvent touch(int action, int pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + 20 * i;
			coords[i].y = 10;
		}
		return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The newest AlertDialog shown that is no progress dialog, or null. */
	protected static AlertDialog latestAlert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog))
				return (AlertDialog) shown.get(i);
		}
		return null;
	}

	/** The message of latestAlert(), "" while there is none. */
	protected static String alert() {
		AlertDialog dialog = latestAlert();
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}
}
