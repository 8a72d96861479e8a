package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.renvotro.sdk.WelrizoGetPasswordActivity;
import com.renvotro.sdk.WelrizoLoginActivity;
import com.renvotro.sdk.WelrizoRegisterActivity;
import com.renvotro.sdk.WelrizoRegisterUsermanageRuleActivity;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.tool.LP_URL;
import com.welrizo.tool.SdCardDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndHelpTest extends SdkTestBase {

	private WelrizoLoginActivity accountScreen() throws Exception {
		WelrizoLoginActivity login = login();
		click(login, "lp_login_pt");
		return login;
	}

	private Intent registerIntent;

	private Activity registerForm(WelrizoLoginActivity login, String name, String pwd, String rep, String email, boolean agree) {
		click(login, "lp_login_registeraccount");
		registerIntent = startedForResult(login);
		Activity register = org.robolectric.Robolectric.buildActivity(WelrizoRegisterActivity.class, registerIntent).setup().get();
		type(register, "lay_user", name);
		type(register, "lay_pwd", pwd);
		type(register, "edt_reg_reppassword", rep);
		type(register, "edt_reg_email", email);
		((CheckBox) find(register, "chk_agree")).setChecked(agree);
		click(register, "btn_reg_register");
		return register;
	}

	@Test
	public void registeringLogsInAndSavesTheAccount() throws Exception {
		WelrizoLoginActivity login = accountScreen();
		Activity register = registerForm(login, "judy", "pw1", "pw1", "judy@example.com", true);
		waitFor(register::isFinishing);
		assertTrue(server.hasAccount("judy"));
		shadowOf(login).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals("1024", finishedWith(login));
		waitFor(() -> SdCardDBHelper.getInstance(login).getLastAccountInfo() != null);
		assertEquals("judy", SdCardDBHelper.getInstance(login).getLastAccountInfo().getName());
	}

	@Test
	public void registerRefusesBadInputAndATakenName() throws Exception {
		server.addAccount("kate", "pw", "kate@example.com");
		WelrizoLoginActivity login = accountScreen();
		registerForm(login, "newname", "pw1", "pw1", "newname@example.com", false);
		assertEquals("Please agree to the terms first", lastToast());
		registerForm(login, "newname", "pw1", "pw2", "newname@example.com", true);
		assertEquals("The two passwords differ", lastToast());
		registerForm(login, "newname", "pw1", "pw1", "not-an-email", true);
		assertEquals("The email address is not valid", lastToast());
		assertFalse(logged("URL", "js_register"));
		Activity taken = registerForm(login, "kate", "pw1", "pw1", "kate@example.com", true);
		waitFor(() -> "account already exists".equals(lastToast()));
		assertFalse(taken.isFinishing());
		assertFalse(server.hasAccount("newname"));
	}

	@Test
	public void forgottenPasswordShowsTheServersAnswer() throws Exception {
		server.addAccount("liam", "pw", "liam@example.com");
		WelrizoLoginActivity login = accountScreen();
		click(login, "lp_login_getpassword");
		Activity getpw = open(login, WelrizoGetPasswordActivity.class).get();
		type(getpw, "edt_getpw_account", "liam");
		type(getpw, "edt_getpw_email", "other@example.com");
		click(getpw, "btn_getpassword");
		waitFor(() -> "account and email do not match".equals(lastToast()));
		type(getpw, "edt_getpw_email", "liam@example.com");
		click(getpw, "btn_getpassword");
		waitFor(() -> "password sent to liam@example.com".equals(lastToast()));
	}

	@Test
	public void rulesPageLoadsFromLoginAndRegisterAndReturnCloses() throws Exception {
		WelrizoLoginActivity login = login();
		click(login, "lp_login_cs");
		Activity rules = open(login, WelrizoRegisterUsermanageRuleActivity.class).get();
		WebView page = (WebView) find(rules, "tv_rule_content");
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("serverPoxy.html?gameCode=SYCSTW&language=en"));
		click(rules, "tv_register_return");
		assertTrue(rules.isFinishing());

		click(login, "lp_login_pt");
		click(login, "lp_login_registeraccount");
		Activity register = open(login, WelrizoRegisterActivity.class).get();
		click(register, "tv_reg_rule");
		open(register, WelrizoRegisterUsermanageRuleActivity.class);
	}

	@Test
	public void customerServiceOpensInTheBrowserWithGameAndPassport() throws Exception {
		WelrizoLoginActivity login = login();
		click(login, "lp_login_kf");
		Intent browser = started(login, false);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		Uri page = browser.getData();
		assertTrue(page.toString().startsWith(LP_URL.CUSTOMER_SERVICE));
		assertEquals("SYCSTW", page.getQueryParameter("gameCode"));
		assertNull(page.getQueryParameter("passport"));

		server.addAccount("mia", "pw", "mia@example.com");
		SdCardDBHelper.getInstance(login).saveAccountInfo("mia", "pw", "PT");
		WelrizoUserMSG.passport = "P-mia";
		WelrizoLoginActivity again = login();
		click(again, "lp_login_switch_but");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(again, "lp_login_channel_kf");
		assertEquals("P-mia", started(again, false).getData().getQueryParameter("passport"));
	}
}
