/*
 * Robolectric tests of the account manage screen, reached from the login screen: changing a
 * password, and binding a fast-play, Facebook or Google session to a new account. Child screens
 * are built from the intent that the manage screen started for result, and their result is handed
 * back with receiveResult, so each test follows the request, the child's reply and the saved
 * account list in that order.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvotro.sdk.WelrizoAccountBingActivity;
import com.renvotro.sdk.WelrizoLoginActivity;
import com.renvotro.sdk.WelrizoUpdatePasswordActivity;
import com.renvotro.sdk.WelrizoUserAccountManage;
import com.welrizo.entity.NamePwd;
import com.welrizo.tool.SdCardDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountManageTest extends SdkTestBase {

	/**
	 * Presses lp_login_pt and then the account manager button on a new login screen, and returns
	 * the manage screen that this opens.
	 */
	private Activity manage() throws Exception {
		WelrizoLoginActivity login = login();
		click(login, "lp_login_pt");
		click(login, "lp_login_accountmanager");
		return open(login, WelrizoUserAccountManage.class).get();
	}

	private Activity updatePassword(Activity manage, String name, String old, String pwd, String rep) {
		click(manage, "btn_acountmanage_updatepassword");
		// The update screen is built from the same intent that the manage screen started, so its
		// result can be matched to that request.
		Intent intent = startedForResult(manage);
		Activity update = Robolectric.buildActivity(WelrizoUpdatePasswordActivity.class, intent).setup().get();
		type(update, "edt_updatepw_account", name);
		type(update, "edt_updatepw_oldpassword", old);
		type(update, "edt_updatepw_newpassword", pwd);
		type(update, "edt_updatepw_reppassword", rep);
		click(update, "btn_updatepassword");
		update.setIntent(intent);
		return update;
	}

	/** Opens the bind screen of the given type from the manage screen. */
	private Activity bind(Activity manage, String button) {
		click(manage, button);
		Intent intent = startedForResult(manage);
		Activity bind = Robolectric.buildActivity(WelrizoAccountBingActivity.class, intent).setup().get();
		bind.setIntent(intent);
		return bind;
	}

	/** Waits until the form is enabled for a session that is not bound yet, fills it, binds, presses OK and hands the result back to the manage screen. */
	private void bindAs(Activity manage, Activity bind, String name) {
		waitFor(() -> find(bind, "btn_accountbing").isEnabled() && find(bind, "tv_notice").getVisibility() == View.GONE);
		fillBindForm(bind, name, "pw");
		click(bind, "btn_accountbing");
		confirm();
		// The bind reached the server, which now knows the new account name.
		assertTrue(server.hasAccount(name));
		shadowOf(manage).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		// Whatever the session's source, the bound account is saved locally under the new name
		// with type PT; the save is awaited rather than checked once.
		waitFor(() -> SdCardDBHelper.getInstance(manage).getAllAccountInfo().stream().anyMatch(a -> name.equals(a.getName()) && "PT".equals(a.getType())));
	}

	@Test
	public void changedPasswordIsSaved() throws Exception {
		server.addAccount("nina", "old", "nina@example.com");
		Activity manage = manage();
		// Gives getLastAccountInfo a row to read; after the result is handed back, its password
		// reads new1 instead of old.
		SdCardDBHelper.getInstance(manage).saveAccountInfo("nina", "old", "PT");
		Activity update = updatePassword(manage, "nina", "old", "new1", "new1");
		waitFor(update::isFinishing);
		assertEquals("password changed", lastToast());
		shadowOf(manage).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		assertEquals("new1", SdCardDBHelper.getInstance(manage).getLastAccountInfo().getPwd());
	}

	@Test
	public void wrongOldPasswordAndMismatchedNewOnesAreRefused() throws Exception {
		server.addAccount("omar", "old", "omar@example.com");
		Activity manage = manage();
		// new1 and new2 differ, so the screen refuses the change locally: the toast is there at
		// once and no js_changePassword URL was logged.
		Activity update = updatePassword(manage, "omar", "old", "new1", "new2");
		assertEquals("The two passwords differ", lastToast());
		assertFalse(logged("URL", "js_changePassword"));
		// A matching pair with a wrong old password does reach the server, so the test waits for
		// the server's message, and the screen stays open.
		update = updatePassword(manage, "omar", "bad", "new1", "new1");
		waitFor(() -> "wrong account or password".equals(lastToast()));
		assertFalse(update.isFinishing());
	}

	@Test
	public void fastPlayIsBoundOnceThenShownAsBound() throws Exception {
		Activity manage = manage();
		bindAs(manage, bind(manage, "btn_accountmanage_play"), "pablo");

		// Reopening the fast-play bind for the same session shows it as bound and disables both
		// the button and the account field.
		Activity again = bind(manage, "btn_accountmanage_play");
		TextView notice = (TextView) find(again, "tv_notice");
		waitFor(() -> notice.getText().length() > 0);
		assertEquals("This fast-play account is already bound", notice.getText().toString());
		assertFalse(find(again, "btn_accountbing").isEnabled());
		assertFalse(find(again, "edt_accountb_account").isEnabled());
	}

	@Test
	public void facebookAccountIsBound() throws Exception {
		server.addToken("fb-quinn", "Quinn", "FB");
		Activity manage = manage();
		Activity bind = bind(manage, "btn_accountmanage_facebook");
		// The Facebook sign-in returns a token that the server knows; the bind form then uses its
		// own new account name.
		shadowOf(bind).receiveResult(startedForResult(bind), Activity.RESULT_OK,
				new Intent().putExtra("access_token", "fb-quinn").putExtra("name", "Quinn"));
		bindAs(manage, bind, "quinn");
	}

	@Test
	public void googleAccountIsBound() throws Exception {
		server.addToken("g-rosa", "rosa@example.com", "G");
		Activity manage = manage();
		Activity bind = bind(manage, "btn_accountmanage_google");
		// The same flow for Google, with an email and an id token.
		shadowOf(bind).receiveResult(startedForResult(bind), Activity.RESULT_OK,
				new Intent().putExtra("email", "rosa@example.com").putExtra("id_token", "g-rosa"));
		bindAs(manage, bind, "rosa");
	}

	@Test
	public void googleSignInLeftWithoutAResultSaysSo() throws Exception {
		Activity bind = bind(manage(), "btn_accountmanage_google");
		// A cancelled Google sign-in with no data gives the failure toast, and the bind screen
		// stays open.
		shadowOf(bind).receiveResult(startedForResult(bind), Activity.RESULT_CANCELED, null);
		assertEquals("Google sign-in failed", lastToast());
		assertFalse(bind.isFinishing());
	}

	@Test
	public void bindScreenClosedWhileBindingGetsNoReply() throws Exception {
		Activity manage = manage();
		click(manage, "btn_accountmanage_play");
		ActivityController<WelrizoAccountBingActivity> bind = Robolectric.buildActivity(WelrizoAccountBingActivity.class, startedForResult(manage)).setup();
		// The form is filled only after the bind screen's js_getUser request has gone out.
		waitFor(() -> logged("URL", "js_getUser"));
		fillBindForm(bind.get(), "kara", "pw");
		closeWhileTheServerWaits(bind, "btn_accountbing");
	}

	@Test
	public void googleButtonFollowsTheGoogleSwitch() throws Exception {
		server.setSwitches("0", "1");
		// Only the first switch differs between the two runs: 0 hides the Google button and 1
		// shows it, and each run opens a new manage screen.
		assertEquals(View.GONE, find(manage(), "btn_accountmanage_google").getVisibility());
		server.setSwitches("1", "1");
		assertEquals(View.VISIBLE, find(manage(), "btn_accountmanage_google").getVisibility());
	}
}
