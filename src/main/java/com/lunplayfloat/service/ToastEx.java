package com.lunplayfloat.service;

import android.content.Context;
import android.widget.Toast;

import com.welrizo.view.WelrizoGetView;

/** The SDK's toasts: a text, a string resource by name, or one of the common failures. */
public class ToastEx {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The text is looked up by resource name at call time.
	 */
	public static void showRes(Context context, String stringName) {
		show(context, WelrizoGetView.findStringByName(context, stringName));
	}

	/**
	 * Both "parse_error" and "comm_failure" must exist as string resources of the app.
	 */
	public static void showParseError(Context context) {
		showRes(context, "parse_error");
	}

	public static void showCommFailure(Context context) {
		showRes(context, "comm_failure");
	}
}
