/*
 * Runs the SDK start-up under Robolectric. A game server is started, the game activity is built,
 * then Init and Login are called in that order. The activity that Login asked to start is then
 * built from the recorded intent. The main looper is drained for about a second, and then the text
 * of each visible view on the login screen is printed, depth first.
 */
package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavio.tw.UnityPlayerActivity;
import com.gamesdk.server.GameServer;
import com.renvotro.sdk.WelrizoLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program with Android (Robolectric) as its host and does Unity's part: the game's
 * activity starts, then Init and Login; the login screen that Login opens is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		GameServer.start();
		Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		unity.Init("demo key", "cp");
		unity.Login();
		// Robolectric records the started intent but does not launch it, so the next line builds
		// the screen from it by hand.
		Intent intent = shadowOf(game).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(WelrizoLoginActivity.class, intent).setup().get();
		// 100 rounds of idling with 10 ms sleeps give roughly one second for posted tasks and
		// replies to land before printing.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews, so they are printed with their text rather than
		// searched.
		if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
