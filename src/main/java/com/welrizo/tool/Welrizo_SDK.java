/*
 * Static entry points that the game calls directly. initSDK starts AppsFlyer tracking. Each event
 * helper sends a fixed AppsFlyer event name, with any role, server or level values, through track.
 * startFloat adds at most one button to the activity's content frame. showCustomerServiceByBrowser
 * opens the service address, carrying the game code, the language and, when a passport is set, the
 * passport, in whatever app handles viewing the link.
 */
package com.welrizo.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.appsflyer.AppsFlyerLib;
import com.renvotro.sdk.WelrizoUserAccountManage;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.view.WelrizoGetView;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game calls besides the SDK's screens: AppsFlyer start and events, the float button and
 * the customer service page.
 */
public class Welrizo_SDK {

	/**
	 * Starts AppsFlyer tracking for the whole application with the given key.
	 */
	public static void initSDK(Activity activity, String key) {
		AppsFlyerLib.getInstance().startTracking(activity.getApplication(), key);
	}

	public static void appflyerCreateRole(Context context, String roleID, String serverCode) {
		// Sends create_role with the role id and server code as its two values.
		track(context, "create_role", "role_id", roleID, "server_code", serverCode);
	}

	public static void upLevel(Context context, String level) {
		track(context, "level_up", "level", level);
	}

	/** The tutorial is done. */
	public static void appflyerXinShouTongguo(Context context, String roleID, String serverCode) {
		track(context, "af_tutorial_completion", "role_id", roleID, "server_code", serverCode);
	}

	/** Loading the game's version begins. */
	public static void appflyerJiaZanBefore(Context context) {
		// An event without values is sent with an empty map.
		track(context, "version_loading_begin");
	}

	/** Loading the game's version ends. */
	public static void appflyerJiaZanAfter(Context context) {
		track(context, "version_loading_end");
	}

	/**
	 * When the float switch allows it, a small button over the game that opens the account
	 * manage screen.
	 */
	public static void startFloat(final Activity activity) {
		// android.R.id.content is the frame that holds the activity's own layout.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The tag lookup stops repeated calls from stacking buttons. When the float switch is off,
		// nothing is added.
		if (!RenvoTroMSG.isFloatButtonVisible || content.findViewWithTag("welrizo_float") != null) {
			return;
		}
		Button button = new Button(activity);
		button.setTag("welrizo_float");
		button.setText(WelrizoGetView.findStringByName(activity, "float_button"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, WelrizoUserAccountManage.class));
			}
		});
		// The button is wrapped to its text and pinned to the top start corner. It is added last,
		// so it draws above the game's view.
		content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
	}

	public static void showCustomerServiceByBrowser(Activity activity) {
		// appendQueryParameter encodes each value before it is added to the link.
		Uri.Builder uri = Uri.parse(LP_URL.CUSTOMER_SERVICE).buildUpon()
				.appendQueryParameter("gameCode", RenvoTroMSG.gameCode)
				.appendQueryParameter("language", WelrizoGetView.findStringByName(activity, "language"));
		if (WelrizoUserMSG.passport != null) {
			uri.appendQueryParameter("passport", WelrizoUserMSG.passport);
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
	}

	private static void track(Context context, String event, String... keyValues) {
		Map<String, Object> values = new HashMap<String, Object>();
		// The values are read as name/value pairs. For example, ("role_id", "7", "server_code",
		// "s1") gives {role_id=7, server_code=s1}.
		for (int i = 0; i < keyValues.length; i += 2) {
			values.put(keyValues[i], keyValues[i + 1]);
		}
		AppsFlyerLib.getInstance().trackEvent(context, event, values);
	}
}
