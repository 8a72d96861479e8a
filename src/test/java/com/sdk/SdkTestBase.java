package com.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.elvavio.tw.UnityPlayerActivity;
import com.gamesdk.server.GameServer;
import com.renvotro.sdk.WelrizoLoginActivity;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.tool.SdCardDBHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Joins the program as Unity does: UnityPlayerActivity, then com.sdk.unity, on the server stand-in. */
public abstract class SdkTestBase {
	protected static final GameServer server = GameServer.start();
	protected Activity game;

	@Before
	public void launchGame() throws Exception {
		for (Field f : WelrizoUserMSG.class.getFields()) {
			f.set(null, null);
		}
		RenvoTroMSG.serverCode = RenvoTroMSG.itemCode = RenvoTroMSG.lpoint = RenvoTroMSG.gameserver = null;
		RenvoTroMSG.gplus_enabled = true;
		RenvoTroMSG.isFloatButtonVisible = true;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		Field db = SdCardDBHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		server.setSwitches("1", "1");
		server.setNotice("0", "", "0", "");
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		unity.Init("some key", "cp");
	}

	/** Idles the main looper until the condition holds (the server answers on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() >= end) {
				for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
					System.out.println(item.tag + ": " + item.msg);
				}
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that the game (or a screen) started last, as Android would. */
	protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent intent = started(from, false);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The next activity started, taken off both of Robolectric's lists. */
	protected static Intent started(Activity from, boolean forResult) {
		ShadowActivity shadow = shadowOf(from);
		Intent plain = shadow.peekNextStartedActivity();
		ShadowActivity.IntentForResult withResult = shadow.peekNextStartedActivityForResult();
		if (withResult != null && (forResult || plain == null || withResult.intent.filterEquals(plain))) {
			shadow.getNextStartedActivityForResult();
			if (plain != null && withResult.intent.filterEquals(plain)) {
				shadow.getNextStartedActivity();
			}
			return withResult.intent;
		}
		return shadow.getNextStartedActivity();
	}

	/** unity.Login(), the login screen it starts, and the switch reply that the screen waits for. */
	protected WelrizoLoginActivity login() throws Exception {
		unity.Login();
		WelrizoUserMSG.sec = null;
		WelrizoLoginActivity login = open(game, WelrizoLoginActivity.class).get();
		waitFor(() -> WelrizoUserMSG.sec != null);
		return login;
	}

	/** The intent that the activity started for a result last. */
	protected static Intent startedForResult(Activity activity) {
		return started(activity, true);
	}

	/** Waits until the screen finishes, and returns the code it handed back. */
	protected static String finishedWith(Activity screen) {
		waitFor(screen::isFinishing);
		assertTrue(shadowOf(screen).getResultCode() == Activity.RESULT_OK);
		return shadowOf(screen).getResultIntent().getStringExtra("code");
	}

	/** The account form of the login screen, filled and sent. */
	protected WelrizoLoginActivity accountForm(String name, String password) throws Exception {
		WelrizoLoginActivity login = login();
		click(login, "lp_login_pt");
		type(login, "lp_login_account", name);
		type(login, "lp_login_psw", password);
		click(login, "lp_login_buton");
		return login;
	}

	/** A new account on the server, logged in through the login screen. */
	protected void loggedIn(String name) throws Exception {
		server.addAccount(name, "pw", name + "@example.com");
		finishedWith(accountForm(name, "pw"));
	}

	protected static void type(Activity activity, String idName, String text) {
		((EditText) find(activity, idName)).setText(text);
	}

	/** Fills a bind screen's form for the name, its email being name@example.com. */
	protected static void fillBindForm(Activity bind, String name, String password) {
		type(bind, "edt_accountb_account", name);
		type(bind, "edt_accountb_password", password);
		type(bind, "edt_accountb_reppassword", password);
		type(bind, "edt_accountb_email", name + "@example.com");
	}

	protected static View find(Activity activity, String idName) {
		return activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	protected static void click(Activity activity, String idName) {
		assertTrue(idName, find(activity, idName).performClick());
	}

	/** Waits for a message dialog (not the loading one), then presses its OK. */
	protected static void confirm() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper for this long, so that any late reply is delivered. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** Whether a loading dialog is on screen. */
	protected static boolean loading() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** Presses the button while the server is held, closes the screen, then lets the server answer: no dialog may follow. */
	protected static void closeWhileTheServerWaits(ActivityController<?> screen, String button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		synchronized (server) {
			click(screen.get(), button);
			screen.pause().stop().destroy();
		}
		idleFor(1000);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
