/*
 * Robolectric tests of the account-and-password login form against the test server: a known
 * account finishes with code 1024 and is saved, a refused login keeps the screen open with the
 * server's message, and an empty field is refused before any request is sent.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvotro.sdk.WelrizoLoginActivity;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.entity.NamePwd;
import com.welrizo.tool.SdCardDBHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends SdkTestBase {

	@Test
	public void knownAccountLogsInAndIsSaved() throws Exception {
		server.addAccount("alice", "pw123", "alice@example.com");
		WelrizoLoginActivity login = accountForm("alice", "pw123");
		waitFor(login::isFinishing);

		// The game gets RESULT_OK with code 1024 and a result JSON whose passport matches the
		// shared login state.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		Intent result = shadowOf(login).getResultIntent();
		assertEquals("1024", result.getStringExtra("code"));
		JSONObject cp = new JSONObject(result.getStringExtra("result"));
		assertEquals(WelrizoUserMSG.passport, cp.getString("passport"));
		assertEquals("alice", cp.getString("username"));
		// The saved row keeps the typed password and has the type PT.
		NamePwd saved = SdCardDBHelper.getInstance(login).getLastAccountInfo();
		assertEquals("alice", saved.getName());
		assertEquals("pw123", saved.getPwd());
		assertEquals("PT", saved.getType());
	}

	@Test
	public void wrongPasswordOrRefusedPassportShowsTheServersMessageAndStays() throws Exception {
		server.addAccount("bob", "right", "bob@example.com");
		WelrizoLoginActivity login = accountForm("bob", "wrong");
		waitFor(() -> "wrong account or password".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertTrue(SdCardDBHelper.getInstance(login).getAllAccountInfo().isEmpty());

		// Even with the right password, the next mobile_auth reply is refused with 1407; the
		// loading dialog must close and the screen must stay open.
		server.refuseNext("mobile_auth", "1407");
		type(login, "lp_login_psw", "right");
		click(login, "lp_login_buton");
		waitFor(() -> "refused".equals(lastToast()));
		assertFalse(loading());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyAccountIsRefusedBeforeAnyRequest() throws Exception {
		WelrizoLoginActivity login = accountForm("", "pw");
		// This is checked at once, without waiting, and no js_login URL was logged, so the check
		// runs before any request.
		assertEquals("Please fill in every field", lastToast());
		assertFalse(logged("URL", "js_login"));
		assertFalse(login.isFinishing());
	}
}
