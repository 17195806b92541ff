/*
 * Robolectric tests of QinglvqinqinActivity against the KissServer that AppTestBase starts. User
 * k1 is registered on the server, and its points are copied into Tools.KISSPOINTS. Each round is
 * armed through arm(), which pays for a multiplier and returns the target strength shown on
 * screen. The round is then played with kiss(), whose number of move events is the strength
 * compared with the target. The tests check points both locally and on the server, the unlocking
 * of pictures, and the refusals when points are short.
 */
package com.android.qinglvqinin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The kiss game (QinglvqinqinActivity), as the home screen's start_game opens it. */
public class KissGameTest extends AppTestBase {
	private QinglvqinqinActivity activity;

	/**
	 * k1 is registered before the activity is built, so its first requests find the user.
	 * KISSPOINTS is set directly rather than fetched.
	 */
	private QinglvqinqinActivity start(int points) {
		register("k1", "小红", points);
		Tools.PRIMARYKEY = "k1";
		Tools.KISSPOINTS = points;
		activity = Robolectric.buildActivity(QinglvqinqinActivity.class).setup().get();
		return activity;
	}

	/**
	 * Builds a fresh row view on every call, so its drawable shows whether the picture is unlocked
	 * at that moment.
	 */
	private ImageView picture(int position) {
		return (ImageView) activity.adapter.getView(position, null, activity.gallery).findViewById(R.id.gally_image);
	}

	/** Kiss button, multiplier dialog, the chosen multiplier (1-8), then the explaining dialog's button. */
	private int arm(int multiplier) {
		activity.kiss.performClick();
		shadowOf(latestAlert()).clickOnItem(multiplier - 1);
		waitFor(() -> alert().startsWith("已扣除"));
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.iskiss);
		// The target strength is read from the tipiu text, after its fixed prefix.
		return Integer.parseInt(text(activity, R.id.tipiu).substring("目标力度槽：".length()));
	}

	/** Touches the picture, moves it the given number of times and lifts. */
	private void kiss(ImageView picture, int moves) {
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		for (int i = 0; i < moves; i++)
			picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1));
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
	}

	@Test
	public void aHitWithinTwoOfTheTargetWinsPointsAndOpensTheNextPicture() {
		start(1000);
		assertEquals(activity.getString(R.string.tip), alert());
		assertEquals("亲亲积分:1000", text(activity, R.id.jifen));
		assertEquals(5, activity.adapter.getCount());
		assertSame(activity.bitmaps.get(0), ((BitmapDrawable) picture(0).getDrawable()).getBitmap());
		// Only picture 0 starts unlocked; picture 1 shows something other than its own bitmap.
		assertNotSame(activity.bitmaps.get(1), ((BitmapDrawable) picture(1).getDrawable()).getBitmap());

		int target = arm(2);
		// Multiplier 2 costs 10 points, so 1000 becomes 990 before any kiss.
		assertEquals(990, Tools.KISSPOINTS);
		assertEquals("亲亲积分:990", text(activity, R.id.jifen));
		waitFor(() -> "990".equals(call("getkisspoints.php?primkey=k1")));

		// Two below the target still counts as a hit. For example, target 12 means 10 moves and an
		// expected gain of 100.
		kiss(picture(0), target - 2);
		waitFor(() -> Tools.KISSPOINTS == 990 + (target - 2) * 10);
		assertEquals("恭喜你增加" + (target - 2) * 10 + "亲亲分,并且多开启了美女图片", toast());
		// The count preference records one extra unlocked picture.
		assertEquals(1, Tools.readPreferencesInt(activity, "count", 0));
		assertSame(activity.bitmaps.get(1), ((BitmapDrawable) picture(1).getDrawable()).getBitmap());
		waitFor(() -> ("" + Tools.KISSPOINTS).equals(call("getkisspoints.php?primkey=k1")));
		assertEquals(View.VISIBLE, activity.kiss.getVisibility());
	}

	@Test
	public void aMissOrALockedPictureWinsNothing() {
		start(1000);
		int target = arm(1);
		// Three above the target is a miss, so only the 5-point cost of multiplier 1 is lost.
		kiss(picture(0), target + 3);
		waitFor(() -> ("您的力度值为:" + (target + 3) + ",很抱歉，没有亲准哦,请继续努力").equals(toast()));
		assertEquals(995, Tools.KISSPOINTS);

		arm(1);
		// Picture 1 is still locked here, so even an armed kiss gives no points and ends the
		// round.
		kiss(picture(1), 5);
		waitFor(() -> alert().equals("当前图片还未解锁"));
		assertFalse(activity.iskiss);
		assertEquals(990, Tools.KISSPOINTS);
	}

	@Test
	public void anErrorPageForTheStrengthIsIgnored() throws Exception {
		Tools.writePreferencesInt(RuntimeEnvironment.getApplication(), "tili", 20);
		HttpServer errors = errorPages();
		activity = Robolectric.buildActivity(QinglvqinqinActivity.class).setup().get();
		afterRequests(activity);
		errors.stop(0);
		// The HTML reply is not taken as a value, so tili keeps the 20 stored before the start.
		assertEquals(20, activity.tili);
	}

	@Test
	public void tooFewPointsStopTheGame() {
		start(20);
		activity.kiss.performClick();
		// Item 7 is multiplier 8, which 20 points cannot pay for, so nothing is deducted.
		shadowOf(latestAlert()).clickOnItem(7);
		assertEquals("抱歉，您没有这么多的亲亲分给您游戏", toast());
		assertEquals(View.VISIBLE, activity.kiss.getVisibility());
		assertEquals(20, Tools.KISSPOINTS);

		Tools.KISSPOINTS = 0;
		activity.kiss.performClick();
		assertEquals("对不起您的当前亲亲积分不足，明天将加1000", toast());

		// With ison set, having no points brings up a dialog whose button opens StoreActivity.
		Tools.writePreferences(activity, "ison", true);
		activity.kiss.performClick();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(StoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
