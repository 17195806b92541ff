/*
 * Tests the ranking, Q-coin exchange history and opponent choice screens against four registered
 * users and two orders, then the fight screen reached from the opponent list. Each list is checked
 * only after its adapter has been set, which happens once the server's rows arrive.
 */
package com.android.qinglvqinin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Ranking, exchange history, choose an opponent and fight. */
public class ListsAndFightTest extends AppTestBase {

	@Before
	public void fourUsersAndTwoOrders() {
		register("k1", "阿一", 2000);
		register("k2", "阿二", 45000);
		register("k3", "阿三", 1000);
		register("k4", "阿四", 3000);
		call("postorder.php?qqnum=123456789&points=20000&primkey=k2");
		call("postorder.php?qqnum=9876543210&points=20000&primkey=k2");
		Tools.PRIMARYKEY = "k1";
	}

	/** The list once the server's rows have arrived. */
	private static ListView loaded(ListView list) {
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Field id of row position, as the list's adapter draws it. */
	private static TextView field(ListView list, int position, int id) {
		// Asks the adapter for a fresh row view, so the ListView needs no layout pass.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void theRankingListsMostPointsFirstAndTitlesTheFirstThree() {
		ListView list = loaded(Robolectric.buildActivity(PaihangAct.class).setup().get().paihange_list);
		assertEquals(4, list.getAdapter().getCount());
		String[] titles = { "亲亲皇帝", "亲亲太子", "亲亲达人" };
		int[] colours = { Color.RED, Color.BLUE, Color.GREEN, Color.BLACK };
		for (int i = 0; i < 4; i++) {
			assertEquals("No." + (i + 1), field(list, i, R.id.show_txt_no).getText().toString());
			// Ranks 1 to 3 get red, blue and green numbers and a title. Rank 4 is black, and its
			// title is hidden.
			assertEquals(colours[i], field(list, i, R.id.show_txt_no).getCurrentTextColor());
			if (i < 3)
				assertEquals(titles[i], field(list, i, R.id.onner).getText().toString());
		}
		assertEquals(View.GONE, field(list, 3, R.id.onner).getVisibility());
		// Row 1 is the second highest, k4 with 3000.
		assertEquals("阿四", field(list, 1, R.id.show_txt).getText().toString());
		assertEquals("3000", field(list, 1, R.id.show_points).getText().toString());
	}

	@Test
	public void theExchangeHistoryMasksTheQqNumbers() {
		ListView list = loaded(Robolectric.buildActivity(StroeQQhistoryAct.class).setup().get().history_list);
		assertEquals(2, list.getAdapter().getCount());
		// The newer order comes first. 9876543210 keeps its first three and last three digits, and
		// 123456789 keeps its first two and last three, with one star between.
		assertEquals("987*210", field(list, 0, R.id.show_txt).getText().toString());
		assertEquals("12*789", field(list, 1, R.id.show_txt).getText().toString());
	}

	@Test
	public void anOpponentIsChosenFromTheOtherUsersAndFought() {
		ChooseOpponentAct choose = Robolectric.buildActivity(ChooseOpponentAct.class).setup().get();
		ListView list = loaded(choose.opponent_list);
		// k1 is left out, leaving k2, k4 and k3, with k4 at row 1.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("阿四", field(list, 1, R.id.role_name).getText().toString());
		assertEquals("亲亲战斗力:3000", field(list, 1, R.id.fight_num).getText().toString());
		// The click starts FightAct, and the test builds the fight screen from that intent, which
		// shows the chosen 阿四.
		list.performItemClick(null, 1, 0);
		Intent fight = shadowOf(choose).getNextStartedActivity();
		assertEquals(FightAct.class.getName(), fight.getComponent().getClassName());

		FightAct act = Robolectric.buildActivity(FightAct.class, fight).setup().get();
		assertEquals("阿四", text(act, R.id.ahp));
		act.findViewById(R.id.att).performClick();
		assertTrue(act.pic2.getAnimation() != null);
		SeekBar bar = act.seekBar;
		// The test samples the seek bar twice during the running fight: at 90, then at 81 once
		// twenty ticks have passed.
		waitFor(() -> bar.getProgress() == 90);
		waitFor(() -> act.ticks == 20 && bar.getProgress() == 81);
	}
}
