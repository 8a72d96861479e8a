package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.renvotro.sdk.WelrizoPayActivity;
import com.renvotro.sdk.WelrizoUserAccountManage;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoleEventsTest extends SdkTestBase {

	private View floatButton() {
		return ((ViewGroup) game.findViewById(android.R.id.content)).findViewWithTag("welrizo_float");
	}

	@Test
	public void createRoleSendsTheRoleAndServer() {
		unity.CreateRole("r1", "1");
		assertTrue(logged("AppsFlyer", "trackEvent create_role"));
		assertTrue(logged("AppsFlyer", "server_code=sycstw1"));
		assertTrue(logged("AppsFlyer", "role_id=r1"));
	}

	@Test
	public void loginRoleStoresAndReportsTheRoleAndShowsTheFloatButton() throws Exception {
		loggedIn("wendy");
		unity.LoginRole("r2", "3", "Mage", "7");
		assertEquals("r2", WelrizoUserMSG.roleid);
		assertEquals("Mage", WelrizoUserMSG.roleName);
		assertEquals("7", RenvoTroMSG.glevel);
		assertEquals("sycstw3", RenvoTroMSG.serverCode);
		assertTrue(logged("AppsFlyer", "trackEvent role_login"));
		assertTrue(logged("AppsFlyer", "passport=" + WelrizoUserMSG.passport));
		assertTrue(floatButton().performClick());
		open(game, WelrizoUserAccountManage.class);
	}

	@Test
	public void floatButtonStaysHiddenWhenTheSwitchSaysZero() throws Exception {
		server.setSwitches("1", "0");
		loggedIn("xena");
		unity.LoginRole("r3", "1", "Rogue", "1");
		waitFor(() -> !RenvoTroMSG.isFloatButtonVisible);
		assertNull(floatButton());
	}

	@Test
	public void levelFiveAlsoSendsTheTutorialEventWithTheSavedServer() {
		unity.LoginRole("r4", "2", "Bard", "4");
		unity.LevelUp("r4", "4");
		assertTrue(logged("AppsFlyer", "level=4"));
		assertFalse(logged("AppsFlyer", "af_tutorial_completion"));
		unity.LevelUp("r4", "5");
		assertTrue(logged("AppsFlyer", "level=5"));
		assertTrue(logged("AppsFlyer", "trackEvent af_tutorial_completion"));
		assertTrue(logged("AppsFlyer", "server_code=sycstw2"));
	}

	@Test
	public void versionEventsAreSentAndOtherKeysAreNot() {
		int before = ShadowLog.getLogsForTag("AppsFlyer").size();
		unity.SDKEvent("Other");
		assertEquals(before, ShadowLog.getLogsForTag("AppsFlyer").size());
		unity.SDKEvent("VersionBegin");
		unity.SDKEvent("VersionEnd");
		assertTrue(logged("AppsFlyer", "trackEvent version_loading_begin"));
		assertTrue(logged("AppsFlyer", "trackEvent version_loading_end"));
	}

	@Test
	public void logOutEndsTheSessionSoPaySendsNothing() throws Exception {
		loggedIn("yara");
		unity.LoginRole("r5", "1", "Monk", "2");
		unity.LogOut();
		assertNull(WelrizoUserMSG.sessionid);
		assertNull(WelrizoUserMSG.passport);
		assertTrue(logged("Unity", "GameControl.Log: SDK LogOut"));
		unity.Pay("r5", "item", "1", "order", "2", "Monk", "TWD");
		open(game, WelrizoPayActivity.class).windowFocusChanged(true);
		waitFor(() -> true);
		assertFalse(logged("URL", "mobile_passport_login"));
		assertFalse(loading());
	}
}
