/*
 * Logs the Facebook achievement-unlocked event with the server and game codes as string
 * parameters, through a new AppEventsLogger for the given context on each call.
 */
package com.welrizo.tool;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/** Facebook app events. */
public class facebookAddsPart {

	public static void achievementUnlocked(Context context, String serverCode, String gameCode) {
		Bundle params = new Bundle();
		params.putString("server_code", serverCode);
		params.putString("game_code", gameCode);
		AppEventsLogger.newLogger(context).logEvent("fb_mobile_achievement_unlocked", params);
	}
}
