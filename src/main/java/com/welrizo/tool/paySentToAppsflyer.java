/*
 * Sends AppsFlyer events for a login, a page button press and a purchase, each from a fresh value
 * map tracked through the shared AppsFlyerLib instance.
 */
package com.welrizo.tool;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.welrizo.base.RenvoTroMSG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** AppsFlyer events of the login, the pages' buttons and the purchases. */
public class paySentToAppsflyer {

	/**
	 * The caller picks the event name, and the passport is its only value.
	 */
	public static void sendAppfly_Login(Context context, String event, String passport) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("passport", passport);
		AppsFlyerLib.getInstance().trackEvent(context, event, values);
	}

	/**
	 * The button names the event and the page is its only value, so each button is counted as its
	 * own event.
	 */
	public static void sendAppfly_Button(Context context, String page, String button) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("page", page);
		AppsFlyerLib.getInstance().trackEvent(context, button, values);
	}

	/** A purchase event from the pay server's reply. */
	public static void dealObjAndsentBack(Context context, String payReply) {
		// A reply that is not JSON makes the constructor throw, so the trace is printed and no
		// purchase event is sent.
		try {
			JSONObject obj = new JSONObject(payReply);
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("af_revenue", JSONUtils.getString(obj, "lpoint"));
			values.put("af_content_id", JSONUtils.getString(obj, "itemCode"));
			values.put("af_currency", "LPoint");
			// The server code is read from the shared static field when the purchase is sent.
			values.put("server_code", RenvoTroMSG.serverCode);
			AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
