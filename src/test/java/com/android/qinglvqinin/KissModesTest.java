/*
 * Tests the crazy-kiss and kiss-you-kiss-me screens, both with the server's free mode on, as
 * AppTestBase starts it, and with it off. kissYou replaces the activity's Random so that each
 * round gives a known score. It then returns the result alert, whose text shows the score band.
 */
package com.android.qinglvqinin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

import kissserver.KissServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Crazy kiss (CrazyqinqinActivity) and kiss you kiss me (KissyouKissme). */
public class KissModesTest extends AppTestBase {

	/** The server's free-mode flag answers "1": free mode off. */
	private void freeModeOff() throws Exception {
		// The new server reuses the old port, so the proxy properties set in AppTestBase still
		// reach it. Its third flag, false, turns free mode off.
		server.stop();
		server = KissServer.start(server.port(), true, false);
	}

	@Test
	public void crazyKissShowsEveryPictureAndKissesForFreeInFreeMode() {
		CrazyqinqinActivity activity = Robolectric.buildActivity(CrazyqinqinActivity.class).setup().get();
		assertEquals(7, activity.adapter.getCount());
		assertEquals("亲的分数越高，就能开启当前美女的图片集哦~", text(activity, R.id.tip));
		waitFor(() -> !Tools.readPreferencesBoolean(activity, "isshow", true));
		activity.kiss.performClick();
		assertEquals("已经开始疯狂亲吻!", alert());
		// In free mode the kiss is allowed at zero points, and nowPoints drops to -10.
		assertEquals(-10f, BaseActivity.nowPoints, 0);
	}

	@Test
	public void crazyKissWithoutFreeModeNeedsTenPoints() throws Exception {
		freeModeOff();
		CrazyqinqinActivity activity = Robolectric.buildActivity(CrazyqinqinActivity.class).setup().get();
		waitFor(() -> !Tools.readPreferencesBoolean(activity, "isshow", true));
		activity.kiss.performClick();
		// Without free mode, 0 points is below the 10 needed. The alert says so, and nowPoints
		// stays 0.
		assertEquals("您的积分为0.0您的积分不足10,请免费获取积分?", alert());
		assertEquals(0f, BaseActivity.nowPoints, 0);
	}

	private KissyouKissme kissyou;

	/** Arms the kiss, touches the first picture with the given pointers, lifts and waits for the score. */
	private String kissYou(int draw, int pointers) {
		// Every nextInt call returns draw, whatever the bound.
		kissyou.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return draw;
			}
		};
		kissyou.kiss.performClick();
		assertEquals("请将嘴唇对准屏幕中的美女嘴唇哦~", alert());
		View picture = kissyou.adapter.getView(0, null, kissyou.gallery).findViewById(R.id.gally_image);
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		// Only the move event carries the chosen pointer count. A single pointer is scored as a
		// finger and earns nothing.
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, pointers));
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		waitFor(() -> !alert().equals("请将嘴唇对准屏幕中的美女嘴唇哦~"));
		return alert();
	}

	@Test
	public void kissYouKissMeScoresTwoPointerKissesByBand() {
		KissyouKissme.showCount = 0; // as at the app's start
		kissyou = Robolectric.buildActivity(KissyouKissme.class).setup().get();
		assertEquals(kissyou.getString(R.string.tip), alert());
		waitFor(() -> kissyou.gallery.getAdapter() != null && Tools.readPreferencesBoolean(kissyou, "isshow", false));
		// The expected scores are the draw plus 10, with 100 as the top. 95 gives 100 and unlocks
		// crazy kiss, and 80 gives 90 and one more picture. 51 gives 61, while 50 gives 60, which
		// falls in the lowest band.
		assertEquals("100分!不可思议!!!!解锁了疯狂亲亲看!", kissYou(95, 2));
		assertTrue(Tools.readPreferencesBoolean(kissyou, Tools.isOpenCrazy, false));
		assertEquals("厉害哦,你真是亲吻高手，得到了90分,并且多开启了美女图片哦~", kissYou(80, 2));
		// showCount rises only in the 90-point round.
		assertEquals(1, KissyouKissme.showCount);
		assertEquals("不错哦~你得到了61分，再接再厉", kissYou(51, 2));
		assertEquals("悲剧，你是不是嘴对歪了，只得到了60分", kissYou(50, 2));
		assertEquals("请不要用手指哦~您没有得到任何分数", kissYou(95, 1));
	}

	@Test
	public void kissYouKissMeWithoutFreeModeNeedsTenPoints() throws Exception {
		freeModeOff();
		kissyou = Robolectric.buildActivity(KissyouKissme.class).setup().get();
		// Waits until the static first flag has been cleared before clicking.
		waitFor(() -> !KissyouKissme.first);
		kissyou.kiss.performClick();
		assertEquals("您的积分为0.0,下载任意软件满5分便可永久使用", alert());
	}
}
