/*
 * Robolectric tests of each way into the login screen: fast play, Facebook, Google, a saved
 * account that logs in by itself, the switch list of saved accounts, the server's notice and bind
 * request, and the back key. Sign-in results are fed to the login screen with receiveResult, and
 * the main looper is advanced by hand to pass the auto-login delay. Each test checks the code the
 * screen finishes with, or what SdCardDBHelper and SharedPreferencesUtil then keep.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.renvotro.sdk.WelrizoLoginActivity;
import com.renvotro.sdk.WelrizoNoteActivity;
import com.renvotro.sdk.WelrizoQZBingActivity;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.db.SharedPreferencesUtil;
import com.welrizo.entity.NamePwd;
import com.welrizo.entity.PlayInfo;
import com.welrizo.tool.SdCardDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginChannelsTest extends SdkTestBase {

	private SdCardDBHelper db() {
		// All saved accounts are read and written through the game's context.
		return SdCardDBHelper.getInstance(game);
	}

	/** Fast play on a server that asks for a bind: the bind screen that the login then starts. */
	private static Intent askedToBind(WelrizoLoginActivity login) {
		// The first pair of arguments asks for a bind with this message, and the second pair
		// leaves the notice off; noticeIsShownBeforeTheLoginEnds uses the reverse.
		server.setNotice("1", "Bind your account", "0", "");
		click(login, "lp_login_sw");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// Returns the intent of the screen that the login started, from which the caller builds
		// the bind screen.
		return startedForResult(login);
	}

	private static void autoLoginDelay() {
		// Runs the main looper's tasks that fall due in the next two seconds, which the tests need
		// for a saved account's automatic login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void fastPlayLogsInThenLogsInAgainWithTheSavedPlayInfo() throws Exception {
		WelrizoLoginActivity first = login();
		click(first, "lp_login_sw");
		// The first fast play saves its play info and a row of type SW, which the next login uses.
		assertEquals("1024", finishedWith(first));
		String passport = WelrizoUserMSG.passport;
		assertNotNull(SharedPreferencesUtil.getPlayInfo(game));
		assertEquals("SW", db().getLastAccountInfo().getType());

		WelrizoLoginActivity again = login();
		// With the play info saved, the second login needs no click, only the delay, and it gets
		// the same passport.
		autoLoginDelay();
		assertEquals("1024", finishedWith(again));
		assertEquals(passport, WelrizoUserMSG.passport);
	}

	@Test
	public void facebookSignInLogsInAndIsSaved() throws Exception {
		server.addToken("fb-token", "Carol", "FB");
		WelrizoLoginActivity login = login();
		click(login, "lp_login_facebook");
		shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_OK,
				new Intent().putExtra("access_token", "fb-token").putExtra("name", "Carol"));
		assertEquals("1024", finishedWith(login));
		NamePwd saved = db().getLastAccountInfo();
		assertEquals("Carol", saved.getName());
		// A Facebook account is saved with the display name as its name and the access token as
		// its password.
		assertEquals("fb-token", saved.getPwd());
		assertEquals("FB", saved.getType());
	}

	@Test
	public void cancelledOrUnreadFacebookSignInSaysSo() throws Exception {
		WelrizoLoginActivity login = login();
		click(login, "lp_login_facebook");
		shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_CANCELED, null);
		assertEquals("USER CANCEL", lastToast());

		// Makes the next Graph request fail, so a returned token still ends in the failure toast
		// and the screen stays open.
		GraphRequest.failNext = true;
		click(login, "lp_login_facebook");
		shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_OK,
				new Intent().putExtra("access_token", "fb-token").putExtra("name", "Carol"));
		waitFor(() -> "get accessToken Failure！".equals(lastToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void googleSignInLogsInAndIsSaved() throws Exception {
		server.addToken("g-token", "dave@example.com", "G");
		WelrizoLoginActivity login = login();
		click(login, "lp_login_google");
		shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_OK,
				new Intent().putExtra("email", "dave@example.com").putExtra("id_token", "g-token"));
		assertEquals("1024", finishedWith(login));
		assertEquals("G", db().getLastAccountInfo().getType());
		// A Google account is saved under its email with type G.
		assertEquals("dave@example.com", db().getLastAccountInfo().getName());
	}

	@Test
	public void googleSignInWithoutAccountFails() throws Exception {
		WelrizoLoginActivity login = login();
		click(login, "lp_login_google");
		shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_OK, new Intent());
		assertEquals("Google sign-in failed", lastToast());
		// Clears the first toast, so the second assertion sees the toast that the cancelled
		// sign-in shows.
		ShadowToast.reset();
		click(login, "lp_login_google");
		shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_CANCELED, null);
		assertEquals("Google sign-in failed", lastToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void savedAccountLogsInByItselfAfterTwoSeconds() throws Exception {
		server.addAccount("erin", "pw", "erin@example.com");
		db().saveAccountInfo("erin", "pw", "PT");
		WelrizoLoginActivity login = login();
		// Before the delay, the saved name is shown and the screen is still open.
		assertEquals("erin", ((TextView) find(login, "lp_switch_userid")).getText().toString());
		assertFalse(login.isFinishing());
		autoLoginDelay();
		assertEquals("1024", finishedWith(login));
		assertEquals("erin", new org.json.JSONObject(WelrizoUserMSG.CP_JSON).getString("username"));
	}

	@Test
	public void switchShowsTheSavedAccountsToSelectDeleteAndEnter() throws Exception {
		server.addAccount("frank", "pw1", "frank@example.com");
		server.addAccount("gina", "pw2", "gina@example.com");
		db().saveAccountInfo("frank", "pw1", "PT");
		db().saveAccountInfo("gina", "pw2", "PT");
		db().saveAccountInfo("old", "pw3", "PT");
		// Makes the second saved account the latest used, so the list runs second, third, first by
		// recency: the second account is shown, and row 1 holds the third.
		db().updateAccountTime(new NamePwd("gina", null, null));
		WelrizoLoginActivity login = login();
		click(login, "lp_login_switch_but");
		// Pressing the switch button first keeps the delay from logging in.
		autoLoginDelay();
		assertFalse(login.isFinishing());
		TextView shown = (TextView) find(login, "lp_account_switch_text");
		assertEquals("gina", shown.getText().toString());

		click(login, "lp_account_switch_but");
		ListView list = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(3, list.getAdapter().getCount());
		View oldRow = list.getAdapter().getView(1, null, list);
		assertEquals("old", ((TextView) oldRow.findViewById(login.getResources().getIdentifier("tv_test1", "id", login.getPackageName()))).getText().toString());
		// Deleting the row asks for confirmation; once it is confirmed, the list and the database
		// both drop from 3 entries to 2.
		oldRow.findViewById(login.getResources().getIdentifier("item_del", "id", login.getPackageName())).performClick();
		confirm();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, db().getAllAccountInfo().size());

		click(login, "lp_account_switch_but");
		list = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
		// With the third account gone, row 1 is now the first account, which becomes the shown
		// account and the one that Enter logs in.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("frank", shown.getText().toString());

		click(login, "lp_login_enter_but");
		assertEquals("1024", finishedWith(login));
		assertEquals("frank", new org.json.JSONObject(WelrizoUserMSG.CP_JSON).getString("username"));
	}

	@Test
	public void refusedFastPlayClosesTheLoadingDialog() throws Exception {
		// The server does not find this stored play info, so fast play fails; the loading dialog
		// must still close.
		SharedPreferencesUtil.savePlayInfo(game, new PlayInfo("gone", "FAST", "1", "ps"));
		WelrizoLoginActivity login = login();
		click(login, "lp_login_sw");
		waitFor(() -> "fast play not found".equals(lastToast()));
		assertFalse(loading());
		assertFalse(login.isFinishing());
	}

	@Test
	public void automaticGoogleLoginRefusedFallsBackToTheLoginScreen() throws Exception {
		db().saveAccountInfo("wanda@example.com", "g-wanda", "G");
		// The next Google login request is refused with 500, so the automatic login falls back to
		// the login screen, found by its lp_login_pt button.
		server.refuseNext("/google/mobile_request.jsp", "500");
		WelrizoLoginActivity login = login();
		autoLoginDelay();
		waitFor(() -> "refused".equals(lastToast()));
		assertNotNull(find(login, "lp_login_pt"));
	}

	@Test
	public void refusedTokenDeletesTheSavedAccount() throws Exception {
		// The server was given no such token, so it refuses it; the saved row is then deleted, and
		// getLastAccountInfo returns null.
		db().saveAccountInfo("Mallory", "stale-token", "FB");
		WelrizoLoginActivity login = login();
		autoLoginDelay();
		waitFor(() -> "The sign-in has expired; please sign in again".equals(lastToast()));
		assertNull(db().getLastAccountInfo());
		assertNotNull(find(login, "lp_login_pt"));
	}

	@Test
	public void noticeIsShownBeforeTheLoginEnds() throws Exception {
		server.addAccount("hank", "pw", "hank@example.com");
		// The notice is turned on with its text and no bind is asked for, so the note screen opens
		// before the login finishes.
		server.setNotice("0", "", "1", "Maintenance tonight");
		db().saveAccountInfo("hank", "pw", "PT");
		WelrizoLoginActivity login = login();
		autoLoginDelay();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent noteIntent = startedForResult(login);
		Activity note = org.robolectric.Robolectric.buildActivity(WelrizoNoteActivity.class, noteIntent).setup().get();
		assertEquals("Maintenance tonight", ((TextView) find(note, "tv_note_content")).getText().toString());
		assertFalse(login.isFinishing());
		click(note, "btn_note_ok");
		// The login finishes with 1024 only after OK is pressed and the note screen's result
		// reaches it.
		shadowOf(login).receiveResult(noteIntent, shadowOf(note).getResultCode(), null);
		assertEquals("1024", finishedWith(login));
	}

	@Test
	public void unboundFastPlayIsAskedToBindAndTheBindEndsTheLogin() throws Exception {
		WelrizoLoginActivity login = login();
		Intent bindIntent = askedToBind(login);
		// The server's bind request opens WelrizoQZBingActivity, not the bind screen of the manage
		// screen.
		assertEquals(WelrizoQZBingActivity.class.getName(), bindIntent.getComponent().getClassName());
		Activity bind = org.robolectric.Robolectric.buildActivity(WelrizoQZBingActivity.class, bindIntent).setup().get();
		fillBindForm(bind, "ivan", "secret");
		click(bind, "btn_accountbing");
		confirm();
		assertTrue(bind.isFinishing());
		assertTrue(server.hasAccount("ivan"));

		shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		assertEquals("1024", finishedWith(login));
		// The bound account's row may be saved after the login has finished, so the test waits for
		// it.
		waitFor(() -> db().getAllAccountInfo().stream().anyMatch(a -> "ivan".equals(a.getName())));
	}

	@Test
	public void bindScreenClosedWhileBindingGetsNoReply() throws Exception {
		// The same closing check as the manage test, run on the bind screen that the fast-play
		// login asked for.
		ActivityController<WelrizoQZBingActivity> bind = org.robolectric.Robolectric.buildActivity(WelrizoQZBingActivity.class, askedToBind(login())).setup();
		fillBindForm(bind.get(), "jack", "secret");
		closeWhileTheServerWaits(bind, "btn_accountbing");
	}

	@Test
	public void backKeyReturnsCode1023() throws Exception {
		WelrizoLoginActivity login = login();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("1023", finishedWith(login));
	}
}
