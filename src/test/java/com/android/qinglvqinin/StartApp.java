/*
 * Runs itself through JUnitCore so that Robolectric's runner sets up Android, then exits with 0 or
 * 1 after printing any failure traces. The single test starts KissServer on a free port and sends
 * the JVM's plain HTTP traffic to it through proxy properties. It builds the activity named by
 * -Dactivity, lets the main looper and background replies run, prints the text of visible views on
 * the screen and on the latest showing dialog, and can write the screen to a PNG.
 */
package com.android.qinglvqinin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import kissserver.KissServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, under Robolectric, against the server stand-in, and prints what the
 * screen and any open dialog show (see README). -Dactivity=NAME starts another screen, -Dscreen.png=FILE
 * writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	public static void main(String[] args) {
		// Makes Robolectric instrument the Android jars at run time instead of using
		// pre-instrumented ones.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		KissServer server = KissServer.start(0, true, false); // free mode off: the flags answer "1"
		// These properties steer only http URLs, so any host name the app uses reaches the local
		// server; https is not routed by them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		String name = System.getProperty("activity", "LogoActivity");
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName("com.android.qinglvqinin." + name)).setup().get();
		for (int i = 0; i < 100; i++) { // about 3 s for the server's replies
			// idle runs the tasks posted to the main thread, and the sleep lets background threads
			// finish requests that post more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		String png = System.getProperty("screen.png");
		if (png != null) {
			View root = activity.getWindow().getDecorView();
			// NATIVE graphics mode lets the draw produce real pixels; a decor view with zero width
			// or height would make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		server.stop();
	}

	private static void print(View view) {
		// An invisible view returns before its children are visited, so nothing under it is
		// printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Views with no id (View.NO_ID is -1) are printed under the label "text".
			String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
			System.out.println(id + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
