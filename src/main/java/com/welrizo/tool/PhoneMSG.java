package com.welrizo.tool;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** What the servers are told about the device and the app. */
public class PhoneMSG {

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure in the lookup gives 0.
			return 0;
		}
	}

	/** The device's Android ID. */
	public static String getimei(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The device's serial number. */
	@SuppressWarnings("deprecation")
	public static String getXunlieNum() {
		return Build.SERIAL;
	}
}
