/*
 * Robolectric tests of the LPoint pay screen. readyToPay sets up an item costing 300, a game
 * server and a logged-in role with a chosen balance, then makes the game's pay call. The tests
 * press pay and follow the balance on the test server, the result the game gets, the events logged
 * and the top-up and service pages that open.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvotro.sdk.WelrizoChannelPayActivity;
import com.renvotro.sdk.WelrizoPayActivity;
import com.renvotro.sdk.WelrizoTelServerActivity;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.tool.LP_URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {

	/** A logged-in role of server 1 with the given balance, paying for a 300 LPoint item. */
	private void readyToPay(String name, int balance) throws Exception {
		server.addItem("item300", "300 gems", 300);
		server.addGameServer("sycstw1", "Game", "S1");
		loggedIn(name);
		server.topUp(name, balance);
		// The role logs in on server 1 before the pay call, which orders item300 as order1 for
		// role r1.
		unity.LoginRole("r1", "1", "Hero", "10");
		unity.Pay("r1", "item300", "1", "order1", "10", "Hero", "TWD");
	}

	/** The pay screen of readyToPay(), loaded. */
	private Activity payScreen(String name, int balance) throws Exception {
		readyToPay(name, balance);
		Activity pay = open(game, WelrizoPayActivity.class).get();
		// The screen counts as ready once the order text has been filled in.
		waitFor(() -> text(pay, "tv_pay_ordercontent").length() > 0);
		return pay;
	}

	private static String text(Activity activity, String id) {
		return ((TextView) find(activity, id)).getText().toString();
	}

	/**
	 * A null form makes a plain GET, while a form is written as the body, which turns the request
	 * into a POST; the \A delimiter reads the whole reply as one token.
	 */
	private static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void paysWithLPointAndHandsTheReplyToTheGame() throws Exception {
		Activity pay = payScreen("sara", 500);
		assertEquals("sara", text(pay, "tv_pay_account"));
		assertEquals("500", text(pay, "tv_pay_lpoint"));
		assertEquals("Game(S1) top-up", text(pay, "tv_payactivity_title"));
		assertEquals(Color.BLACK, ((TextView) find(pay, "tv_pay_ordercontent")).getCurrentTextColor());

		click(pay, "btn_pay");
		confirm();
		assertEquals("1024", finishedWith(pay));
		assertTrue(shadowOf(pay).getResultIntent().getStringExtra("result").contains("\"3000\""));
		// 500 minus the price of 300 leaves 200 on the server.
		assertEquals(200, server.balance("sara"));
		// The saved parameter includes the order id, the role, the server code and the item code
		// at that server.
		assertEquals("order1,GAT_Android,r1,sycstw1,item300@sycstw1", server.savedParam(WelrizoUserMSG.passport));
		assertTrue(logged("AppsFlyer", "trackEvent af_purchase"));
	}

	@Test
	public void refusedChargeReChecksTheSession() throws Exception {
		Activity pay = payScreen("tom", 500);
		// Spends 300 of the 500 directly on the server, so pressing pay then fails; the screen
		// turns the order text red and shows the new balance of 200.
		http(LP_URL.welrizo_pay, "method=chargeToGame&LPoint=300&SessionID_LP=" + WelrizoUserMSG.sessionid);
		click(pay, "btn_pay");
		confirm();
		waitFor(() -> ((TextView) find(pay, "tv_pay_ordercontent")).getCurrentTextColor() == Color.RED);
		assertEquals("200", text(pay, "tv_pay_lpoint"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void timedOutChargeIsSentOnceAndReportsTheError() throws Exception {
		Activity pay = payScreen("sam", 700);
		// The reply to the next charge is held back by 3000 and the screen reports a server error;
		// 700 becomes 400, so exactly one charge of 300 went through.
		server.delayNextCharge(3000);
		click(pay, "btn_pay");
		waitFor(() -> "Server error, please try again".equals(lastToast()));
		assertEquals(400, server.balance("sam"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void leavingTheScreenDropsItsRepliesAndComingBackLoadsAgain() throws Exception {
		readyToPay("walt", 500);
		ActivityController<WelrizoPayActivity> screen;
		// Opening and stopping happen inside one block that holds the server's lock, so any server
		// code that also locks it waits until the screen has stopped; the empty account field
		// after idling shows that the replies were dropped.
		synchronized (server) {
			screen = open(game, WelrizoPayActivity.class);
			screen.pause().stop();
		}
		idleFor(1000);
		assertEquals("", text(screen.get(), "tv_pay_account"));
		// Coming back loads the screen again and shows the balance of 500.
		screen.restart().start().resume();
		waitFor(() -> text(screen.get(), "tv_pay_ordercontent").length() > 0);
		assertEquals("500", text(screen.get(), "tv_pay_lpoint"));
	}

	@Test
	public void shortBalanceOpensTheUnpaidTopUpPage() throws Exception {
		Activity pay = payScreen("uma", 100);
		assertEquals(Color.RED, ((TextView) find(pay, "tv_pay_ordercontent")).getCurrentTextColor());
		click(pay, "btn_pay");
		Activity topUp = open(pay, WelrizoChannelPayActivity.class).get();
		String page = shadowOf((WebView) find(topUp, "wv_content")).getLastLoadedUrl();
		// The top-up page carries the passport, the server code and the item code, and the test
		// server reports the order unpaid, so the balance stays at 100.
		assertTrue(page.startsWith(LP_URL.welrizo_getchannelpay + "passport=" + WelrizoUserMSG.passport));
		assertTrue(page.contains("serverCode=sycstw1&itemCode=item300"));
		assertTrue(http(page, null).contains("unpaid"));
		assertEquals(100, server.balance("uma"));
	}

	@Test
	public void serviceOpensAndReturnCloses() throws Exception {
		Activity pay = payScreen("vic", 500);
		click(pay, "tv_pay_tel");
		Activity service = open(pay, WelrizoTelServerActivity.class).get();
		// The service page loads with the game code SYCSTW and the passport; its return button
		// closes it, and the pay screen's return button then closes the pay screen.
		assertTrue(shadowOf((WebView) find(service, "wv_content")).getLastLoadedUrl().startsWith(LP_URL.welrizo_getserver + "gameCode=SYCSTW&passport="));
		click(service, "tv_web_return");
		assertTrue(service.isFinishing());
		click(pay, "tv_pay_return");
		assertTrue(pay.isFinishing());
	}
}
