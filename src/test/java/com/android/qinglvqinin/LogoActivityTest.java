/*
 * Tests the home screen LogoActivity. It covers showing the device key's points, the app check
 * that reveals the contact and history buttons, navigation to other screens, nickname registration
 * on a new install, and the Q-coin order dialog. Most tests register the key from
 * Tools.getPrimaryKey before starting the activity, then wait for the points line, because the
 * fetch is asynchronous. Failure cases switch to a stopped server or to error pages, and call
 * afterRequests so that replies are handled before any assertion.
 */
package com.android.qinglvqinin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LogoActivityTest extends AppTestBase {

	private LogoActivity start() {
		return Robolectric.buildActivity(LogoActivity.class).setup().get();
	}

	private LogoActivity startKnown(int points) {
		// getPrimaryKey creates and stores the key if needed, so the activity finds the same key
		// later.
		register(Tools.getPrimaryKey(RuntimeEnvironment.getApplication()), "老王", points);
		LogoActivity activity = start();
		// The points arrive asynchronously, so the test waits for the text instead of asserting it
		// at once.
		waitFor(() -> text(activity, R.id.your_points).equals("你当前亲亲分为:" + points));
		return activity;
	}

	/** Opens the welcome dialog's nickname dialog for a new install. */
	private Dialog openNicknameDialog(LogoActivity activity) {
		// A new install has no stored name, so a welcome dialog appears. Its button opens the
		// dialog that holds the account field.
		waitFor(() -> latestAlert() != null && shadowOf(latestAlert()).getTitle().equals("欢迎你!"));
		assertEquals("欢迎你使用情侣亲亲看", alert());
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.account) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void knownKeyShowsItsPointsAndTheAppCheckShowsContactAndHistory() {
		LogoActivity activity = startKnown(1500);
		// A known user's points text is green.
		assertEquals(Color.GREEN, ((TextView) activity.findViewById(R.id.your_points)).getCurrentTextColor());
		waitFor(() -> activity.findViewById(R.id.case_me).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.store_his).getVisibility());
		// A passing app check is remembered in the ison preference.
		assertTrue(Tools.readPreferencesBoolean(activity, "ison", false));

		activity.findViewById(R.id.case_me).performClick();
		assertEquals("成为VIP或者有其他问题请联系QQ:10001", alert());
	}

	@Test
	public void theStoredAppCheckShowsContactAndHistoryAndAFailedOrGarbledReplyChangesNothing() throws Exception {
		Tools.writePreferences(RuntimeEnvironment.getApplication(), "ison", true);
		LogoActivity later = start();
		// With ison already stored, both buttons are visible straight away, before any reply.
		assertEquals(View.VISIBLE, later.findViewById(R.id.case_me).getVisibility());
		assertEquals(View.VISIBLE, later.findViewById(R.id.store_his).getVisibility());

		Tools.writePreferences(later, "ison", false);
		server.stop();
		// With the server stopped the request fails, and the buttons stay hidden.
		LogoActivity offline = start();
		afterRequests(offline);
		assertEquals(View.GONE, offline.findViewById(R.id.case_me).getVisibility());

		HttpServer errors = errorPages();
		// An HTML error page is neither a passing check nor a points value. The buttons stay
		// hidden, and KISSPOINTS keeps the 0 set in AppTestBase.
		LogoActivity garbled = start();
		afterRequests(garbled);
		errors.stop(0);
		assertEquals(View.GONE, garbled.findViewById(R.id.store_his).getVisibility());
		assertEquals(0, Tools.KISSPOINTS);
	}

	@Test
	public void theKissGameOpensFromStartGameAndThePointsAreFetchedAgainOnReturn() {
		LogoActivity activity = startKnown(1500);
		activity.findViewById(R.id.start_game).performClick();
		Intent game = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(QinglvqinqinActivity.class.getName(), game.getComponent().getClassName());
		// Lowers the server's points by 500 while the game is open. The home screen shows 1000
		// only if it fetches the points again when the result arrives.
		call("add_points.php?kisspoints=-500&primkey=" + Tools.PRIMARYKEY);
		shadowOf(activity).receiveResult(game, Activity.RESULT_CANCELED, null);
		waitFor(() -> text(activity, R.id.your_points).equals("你当前亲亲分为:1000"));
	}

	@Test
	public void theHomeButtonsOpenTheWheelTheRankingAndTheHistory() {
		LogoActivity activity = startKnown(1000);
		int[] buttons = { R.id.start_game_phone, R.id.kiss_paihang, R.id.store_his };
		Class<?>[] screens = { QiantenAct.class, PaihangAct.class, StroeQQhistoryAct.class };
		// getNextStartedActivity consumes each intent it returns, so every click is checked
		// against its own screen.
		for (int i = 0; i < 3; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void newInstallRegistersItsNickname() {
		LogoActivity activity = start();
		Dialog dialog = openNicknameDialog(activity);
		((EditText) dialog.findViewById(R.id.account)).setText("");
		// An empty nickname is refused, and the dialog stays open.
		dialog.findViewById(R.id.sure).performClick();
		assertEquals("请输入昵称", toast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.account)).setText("小明");
		dialog.findViewById(R.id.sure).performClick();
		waitFor(() -> !dialog.isShowing());
		waitFor(() -> text(activity, R.id.your_points).equals("你当前亲亲分为:1000"));
		// The name is saved under user_name in the preferences file Tools uses. The server starts
		// the new user at 1000 points.
		assertEquals("小明", RuntimeEnvironment.getApplication().getSharedPreferences("qinglvqinin", 0).getString(Tools.USER_NAME, null));
		assertEquals("1000", call("getkisspoints.php?primkey=" + Tools.PRIMARYKEY));
		assertTrue(call("paihang.php").contains("小明"));
	}

	@Test
	public void refusedRegistrationSaysSoAndKeepsTheDialog() {
		Dialog dialog = openNicknameDialog(start());
		// Registering the same key first under another name makes the server refuse the app's own
		// registration.
		register(Tools.PRIMARYKEY, "别人", 1000);
		((EditText) dialog.findViewById(R.id.account)).setText("小明");
		dialog.findViewById(R.id.sure).performClick();
		waitFor(() -> "注册失败".equals(toast()));
		assertTrue(dialog.isShowing());
	}

	private Dialog openOrder(LogoActivity activity) {
		activity.findViewById(R.id.aaa).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void qCoinOrderChecksItsInputAndThePoints() {
		Dialog dialog = openOrder(startKnown(1000));
		dialog.findViewById(R.id.sure).performClick();
		assertEquals("请输入QQ号", toast());
		((EditText) dialog.findViewById(R.id.account)).setText("123456789");
		dialog.findViewById(R.id.sure).performClick();
		// The default choice costs 20000, so 1000 points are 19000 short.
		assertEquals("您的亲亲积分不足以兑换当前Q币，还差19000亲亲积分便可兑换", toast());
	}

	@Test
	public void qCoinOrderIsPostedAndThePointsRefreshed() {
		LogoActivity activity = startKnown(45000);
		Dialog dialog = openOrder(activity);
		((Spinner) dialog.findViewById(R.id.myspinner)).setSelection(1);
		waitFor(() -> "2".equals(activity.selQ));
		((EditText) dialog.findViewById(R.id.account)).setText("123456789");
		dialog.findViewById(R.id.sure).performClick();
		// Choice 2 costs 40000, so 45000 less 40000 leaves the 5000 that the refreshed screen
		// shows.
		waitFor(() -> text(activity, R.id.your_points).equals("你当前亲亲分为:5000"));
		assertEquals("兑换申请成功,每周6为您打入Q币,请耐心等待", alert());
		assertFalse(dialog.isShowing());
		// The server now holds one order with the QQ number and the points it cost.
		assertEquals("[{\"qqnum\":\"123456789\",\"points\":40000}]", call("t_order.php"));
	}
}
