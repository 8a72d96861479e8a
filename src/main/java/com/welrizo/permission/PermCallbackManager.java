/*
 * Logs each permission answer the activity forwards to it, one verbose line per permission, with
 * the activity's name and whether it was granted.
 */
package com.welrizo.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/** Receives the answers to the activity's permission requests and logs them. */
public class PermCallbackManager {
	private final Activity activity;

	public PermCallbackManager(Activity activity) {
		this.activity = activity;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The loop stops at the shorter of the two arrays. Every request code is handled the same
		// way.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			Log.v("Permission", activity.getLocalClassName() + " " + permissions[i] + " granted=" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
		}
	}
}
