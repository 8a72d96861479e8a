/*
 * Posts the game and site codes, the device's Android ID, the package name and the os to the
 * analysis URL. The reply is only logged.
 */
package com.welrizo.tool;

import android.app.Activity;
import com.welrizo.base.RenvoTroMSG;

import java.util.HashMap;

/** Reports the device to the analysis server. */
public class TrackEvent {

	public static void collectIp(Activity activity) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gameCode", RenvoTroMSG.gameCode);
		map.put("siteCode", RenvoTroMSG.siteCode);
		// getimei returns the Settings.Secure ANDROID_ID value.
		map.put("imeiNum", PhoneMSG.getimei(activity));
		map.put("packageName", activity.getPackageName());
		map.put("os", RenvoTroMSG.os);
		HttpConnUtil.post(LP_URL.welrizo_getip, map, HttpConnUtil.logTo("TrackEvent"));
	}
}
