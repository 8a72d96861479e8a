/*
 * Ties the AppsFlyer customer user id to the passport, then tracks a role_login event with the
 * passport, role id, server code and level; the id is set before the event is tracked.
 */
package com.welrizo.tool;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/** Reports the role that logged in to AppsFlyer. */
public class appsflyer_control {

	public static void setRoleInfo(Context context, String passport, String roleID, String serverCode, String glevel) {
		AppsFlyerLib.getInstance().setCustomerUserId(passport);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("passport", passport);
		values.put("role_id", roleID);
		values.put("server_code", serverCode);
		values.put("level", glevel);
		AppsFlyerLib.getInstance().trackEvent(context, "role_login", values);
	}
}
