/*
 * Robolectric tests that drive MyKissByPhoto through picking a picture from the camera or the
 * album, touching it for a fate score, and posting it as multipart form data to a local
 * HttpServer; a last test checks which URLs BaseWebView and BaseWebViewDemo load. startPhoto must
 * run first in each photo test, because picture, choose and touchPhoto all read the photo field it
 * sets. Helpers such as alert, latestAlert, text, touch and waitFor come from AppTestBase.
 */
package com.android.qinglvqinin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Kiss a photo (MyKissByPhoto on BaseCamera), the photo upload and the web page. */
public class PhotoAndWebTest extends AppTestBase {
	/**
	 * Set only by startPhoto; until then picture() throws a NullPointerException on
	 * photo.getCacheDir().
	 */
	private MyKissByPhoto photo;

	/** A picture file: one of the app's own assets copied out. */
	private File picture(String name) throws Exception {
		File file = new File(photo.getCacheDir(), name);
		// Whatever name is asked for, the bytes are always those of the PNG asset, so "upload.jpg"
		// starts out holding PNG data; REPLACE_EXISTING lets the same name be written again.
		Files.copy(photo.getAssets().open("all/kiss01.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	private MyKissByPhoto startPhoto() throws Exception {
		photo = Robolectric.buildActivity(MyKissByPhoto.class).setup().get();
		// Set after setup, so the camera intent built on a later click names this cache path as
		// its output.
		photo.imgpath = new File(photo.getCacheDir(), "upload.jpg").getPath();
		return photo;
	}

	/** Clicks the photo and the given entry of "选择照片"; returns the intent started for the result. */
	private Intent choose(int entry) {
		// The test expects a click on the photo to open the picture-source alert, whose items come
		// from R.array.select_dialog_items; entry 0 gives the camera and entry 1 the album.
		photo.photo.performClick();
		assertEquals("选择照片", shadowOf(latestAlert()).getTitle());
		assertEquals(Arrays.asList(photo.getResources().getStringArray(R.array.select_dialog_items)),
				Arrays.asList(shadowOf(latestAlert()).getItems()));
		shadowOf(latestAlert()).clickOnItem(entry);
		// Consumes the recorded start, and receiveResult later needs this same intent to match the
		// request.
		return shadowOf(photo).getNextStartedActivityForResult().intent;
	}

	/** A touch on the photo with the given pointers, lifted; returns the fate dialog's message. */
	private String touchPhoto(int draw, int pointers) {
		// nextInt ignores its bound and always returns draw, so the score is fixed; the expected
		// messages show it as draw plus 10 (95 gives 105, 80 gives 90, 51 gives 61).
		photo.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return draw;
			}
		};
		photo.photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		// Only the MOVE carries the chosen pointer count; with 1 pointer the test expects the
		// finger warning and a score of 0.
		photo.photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, pointers));
		photo.photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		waitFor(() -> text(photo, R.id.textView).equals("正在分析您的力度..."));
		waitFor(() -> photo.builder != null);
		String message = alert();
		// Cleared so that the next call's waitFor on builder waits for a new fate dialog and not
		// for this one.
		photo.builder = null;
		return message;
	}

	@Test
	public void aPhotoFromTheCameraIsSavedShownAndKissedForAFateScore() throws Exception {
		startPhoto();
		assertEquals("根据图片处理以及您的亲吻力度和范围测试出对方和您的缘分指数哦~", alert());
		Intent camera = choose(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.fromFile(new File(photo.imgpath)), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Writes the file at the path the camera was told to use, as a camera would, before a
		// RESULT_OK with null data arrives.
		picture("upload.jpg");
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(photo.getB() != null);
		byte[] saved = Files.readAllBytes(new File(photo.imgpath).toPath());
		// 0xFF 0xD8 opens every JPEG, so after the result the PNG bytes have been written back out
		// as JPEG.
		assertEquals((byte) 0xFF, saved[0]);
		assertEquals((byte) 0xD8, saved[1]);
		assertEquals("是否选择当前图片开始测试缘分?", shadowOf(latestAlert()).getTitle());
		assertEquals("您和TA的缘分指数竟然高达105,你们应该马上去结婚!", touchPhoto(95, 2));
	}

	@Test
	public void aPhotoFromTheAlbumIsReadFromItsDataColumn() throws Exception {
		startPhoto();
		Intent album = choose(1);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		Uri picked = Uri.parse("content://gallery.example/images/1"); // a gallery app's answer
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decoding no file gives null, as on a device
		// A null path comes first and then a real one, so at the end imgpath holds the real
		// picture and the latest alert is the confirmation.
		for (Object path : new Object[] { null, picture("picked.png").getPath() }) {
			// Each pass registers a new single-row cursor for the same picked Uri.
			RoboCursor cursor = new RoboCursor();
			cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
			cursor.setResults(new Object[][] { { path } });
			shadowOf(photo.getContentResolver()).setCursor(picked, cursor);
			shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
			assertEquals(path != null, photo.getB() != null); // an empty path column picks nothing
		}
		assertTrue(new File(photo.imgpath).exists());
		assertEquals("是否选择当前图片开始测试缘分?", shadowOf(latestAlert()).getTitle());
	}

	@Test
	public void theFateScoreGoesByBandAndNeedsTwoPointers() throws Exception {
		startPhoto();
		// The flag is set again before every touch, with no picture chosen first.
		photo.iskiss = true;
		assertEquals("您和TA的缘分指数为90", touchPhoto(80, 2));
		photo.iskiss = true;
		assertEquals("缘分一般哦,才61", touchPhoto(51, 2));
		photo.iskiss = true;
		assertEquals("悲剧，您和TA无缘哦", touchPhoto(50, 2));
		photo.iskiss = true;
		assertEquals("请不要用手指哦~缘分指数为0", touchPhoto(95, 1));
	}

	@Test
	public void thePhotoIsUploadedAsMultipartFormData() throws Exception {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler copies the request body and then appends the Content-Type header to the same
		// buffer, so the buffer ends with that header; the reply "ok" is 2 bytes long.
		receiver.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			in.transferTo(received);
			received.write(exchange.getRequestHeaders().getFirst("Content-Type").getBytes());
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		receiver.start();
		startPhoto();
		// Plain marker bytes, so the test can find the file's contents unchanged in the request
		// body.
		Files.write(new File(photo.imgpath).toPath(), "JPEGDATA".getBytes());
		photo.values.put("user", "小明");
		photo.setUploadUrl("http://127.0.0.1:" + receiver.getAddress().getPort() + "/upload.php");
		photo.doSubmit(1, "photo");
		ProgressDialog progress = photo.progressDialog;
		assertTrue(progress.isShowing());
		// The dialog is shown while the upload runs and hidden when it ends; only after that are
		// the reply and the buffer read.
		waitFor(() -> !progress.isShowing());
		receiver.stop(0);
		assertEquals("ok", photo.getResult());
		String body = received.toString("UTF-8");
		assertTrue(body.contains("name=\"user\"\r\n\r\n小明\r\n"));
		// The expected filename keeps the slash in front of "upload.jpg".
		assertTrue(body.contains("name=\"uploadfile\"; filename=\"/upload.jpg\""));
		assertTrue(body.contains("JPEGDATA"));
		// A multipart body opens with "--", the boundary and CRLF, so the characters from index 2
		// up to the first CRLF are the boundary ("--abc\r\n" gives "abc"); the appended
		// Content-Type header must name the same boundary.
		assertTrue(body.endsWith("multipart/form-data; boundary=" + body.substring(2, body.indexOf("\r\n"))));
	}

	@Test
	public void theWebPageLoadsAnHttpHttpsOrFileUrlOnly() {
		Intent intent = new Intent().putExtra("url", "http://m.example/a.html").putExtra("title", "页面");
		BaseWebView page = Robolectric.buildActivity(BaseWebView.class, intent).setup().get();
		assertEquals("http://m.example/a.html", shadowOf(page.gWebView).getLastLoadedUrl());
		assertTrue(page.gWebView.getSettings().getJavaScriptEnabled());
		// A link followed from the page is expected to load in the same WebView.
		shadowOf(page.gWebView).getWebViewClient().shouldOverrideUrlLoading(page.gWebView, "http://m.example/b.html");
		assertEquals("http://m.example/b.html", shadowOf(page.gWebView).getLastLoadedUrl());

		// The same intent is reused with its url extra replaced, and each buildActivity makes a
		// fresh activity.
		intent.putExtra("url", "https://m.example/a.html");
		assertEquals("https://m.example/a.html",
				shadowOf(Robolectric.buildActivity(BaseWebView.class, intent).setup().get().gWebView).getLastLoadedUrl());
		intent.putExtra("url", "ftp://m.example/a.html");
		// For an ftp URL the test expects gWebView to be left null.
		assertNull(Robolectric.buildActivity(BaseWebView.class, intent).setup().get().gWebView);
		WebView demo = Robolectric.buildActivity(BaseWebViewDemo.class).setup().get().gWebView;
		assertEquals("http://m2.example/download/coupon.jsp", shadowOf(demo).getLastLoadedUrl());
	}
}
