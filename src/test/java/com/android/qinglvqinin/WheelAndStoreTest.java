/*
 * Robolectric tests of the wheel game QiantenAct and the points store StoreActivity. They check a
 * stake's deduction, the order of input checks, each store item's price and its once-only
 * purchase, and that points changes reach the server through AppTestBase's register and call
 * helpers. Tools.PRIMARYKEY, Tools.KISSPOINTS and BaseActivity.nowPoints are static fields, so
 * every test sets them before building the activity that reads them.
 */
package com.android.qinglvqinin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The lucky wheel (QiantenAct) and the store (StoreActivity). */
public class WheelAndStoreTest extends AppTestBase {

	private QiantenAct startWheel() {
		register("k1", "小红", 1000);
		Tools.PRIMARYKEY = "k1";
		Tools.KISSPOINTS = 1000;
		return Robolectric.buildActivity(QiantenAct.class).setup().get();
	}

	/**
	 * Types the stake, presses start and returns the latest toast.
	 */
	private static String start(QiantenAct wheel, String stake) {
		wheel.choosenum.setText(stake);
		wheel.findViewById(R.id.start).performClick();
		return toast();
	}

	@Test
	public void aStakeIsTakenTheWheelSpinsAndAHitPaysTwice() {
		QiantenAct wheel = startWheel();
		assertEquals("剩余亲亲分为1000", text(wheel, R.id.shenyu));
		assertEquals(9, wheel.gallery.getAdapter().getCount());
		wheel.cho_num.performClick();
		// Item index 2 chooses the number 3.
		shadowOf(latestAlert()).clickOnItem(2);
		assertEquals("选择的数字为:3", wheel.cho_num.getText().toString());

		start(wheel, "100");
		// The field is cleared after the click, so a stake read again later would show in the
		// points.
		wheel.choosenum.setText(""); // the stake taken holds while the field changes
		assertEquals(900, Tools.KISSPOINTS);
		waitFor(() -> "900".equals(call("getkisspoints.php?primkey=k1")));
		waitFor(() -> text(wheel, R.id.zjnum).equals("正在生成中奖号码..."));
		assertEquals("已经扣除100积分", toast());
		// A second start while the wheel spins leaves the points at 900, so no new stake is taken.
		start(wheel, "50");
		assertEquals(900, Tools.KISSPOINTS);

		waitFor(() -> text(wheel, R.id.zjnum).startsWith("中奖号码:"));
		int drawn = Integer.parseInt(text(wheel, R.id.zjnum).substring("中奖号码:".length()));
		// Two stakes of 100 on a hit: 1000 - 100 + 200 = 1100; a miss stays at 900.
		int points = drawn == 3 ? 1100 : 900;
		assertEquals(drawn == 3 ? "恭喜你增加了200亲亲积分" : "很抱歉，此次您没有中", toast());
		assertEquals(points, Tools.KISSPOINTS);
		assertEquals("剩余亲亲分为" + points, text(wheel, R.id.shenyu));
		waitFor(() -> ("" + points).equals(call("getkisspoints.php?primkey=k1")));
	}

	@Test
	public void theWheelChecksItsInputInOrder() {
		QiantenAct wheel = startWheel();
		assertEquals(View.GONE, wheel.findViewById(R.id.domb).getVisibility());
		assertEquals("请输入您此次的亲亲分", start(wheel, ""));
		assertEquals("亲亲分必须为数字", start(wheel, "abc"));
		// 2000 exceeds the 1000 held; each check stops the start before the next, and none of them
		// takes points.
		assertEquals("对不起您的亲亲分不足2000", start(wheel, "2000"));
		assertEquals("请选择您的数字", start(wheel, "100"));
		assertEquals(1000, Tools.KISSPOINTS);
	}

	private static void buy(StoreActivity store, int position) {
		ListView list = store.listview;
		// Builds the row view for the position and clicks it as the list would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void theStoreSellsEachItemOnceForItsPrice() {
		register("k1", "小红", 1000);
		Tools.PRIMARYKEY = "k1";
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		assertEquals(6, store.listview.getAdapter().getCount());
		View row = store.listview.getAdapter().getView(4, null, store.listview);
		assertEquals("修改昵称", ((TextView) row.findViewById(R.id.poiname)).getText().toString());

		BaseActivity.nowPoints = 600;
		// Item 0 costs 50: 600 becomes 550.
		buy(store, 0);
		assertEquals("恭喜你兑换成功", toast());
		assertEquals(550f, BaseActivity.nowPoints, 0);
		buy(store, 0);
		assertEquals("你已兑换过此功能，请注意使用哦", toast());

		BaseActivity.nowPoints = 600;
		buy(store, 3);
		assertEquals(20, Tools.readPreferencesInt(store, "tili", 0));
		buy(store, 2); // strength is no purchase of all pictures
		assertEquals("恭喜你兑换成功", toast());

		BaseActivity.nowPoints = 600;
		// The name change costs 500 of the 600 points, as the shown 100.0 gives, and the server
		// keeps the user's 1000 points while the name changes.
		buy(store, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sure).performClick();
		assertEquals("请输入昵称", toast());
		((EditText) dialog.findViewById(R.id.account)).setText("新名字");
		dialog.findViewById(R.id.sure).performClick();
		waitFor(() -> "恭喜你昵称修改成功!".equals(toast()));
		assertEquals("您的积分为:100.0", text(store, R.id.your_points));
		assertEquals("[{\"user_name\":\"新名字\",\"kisspoints\":1000}]", call("paihang.php"));
	}

	@Test
	public void withoutAdWallPointsEveryItemStaysClosed() {
		// No user is registered and nowPoints is not set here, and the expected alert shows 0.0
		// points.
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		for (int position = 0; position < 6; position++) {
			buy(store, position);
			assertEquals("您的亲亲积分为0.0,请免费下载软件使用获得亲亲币", alert());
			// Dismissed so that the next pass reads its own alert.
			latestAlert().dismiss();
		}
	}
}
