package com.welrizo.tool;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands a screen's outcome back to the activity that started it: RESULT_OK with extras "code" and
 * "result".
 */
public class LP_OnResult {

	public static void getBackIntent(Activity activity, int code, String json) {
		Intent intent = new Intent();
		// The code travels as a string, so readers must parse it. The caller still has to finish
		// the activity.
		intent.putExtra("code", String.valueOf(code));
		intent.putExtra("result", json);
		activity.setResult(Activity.RESULT_OK, intent);
	}
}
