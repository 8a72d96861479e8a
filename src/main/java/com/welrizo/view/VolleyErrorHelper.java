/*
 * Logs the error, then toasts server_error if a network is connected and network_error if not, and
 * returns whether it was connected.
 */
package com.welrizo.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lunplayfloat.service.ToastEx;

/** Tells the user why a request failed: no network, or the server. */
public class VolleyErrorHelper {

	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnectedandservice(Context context, String error) {
		Log.e("VolleyError", error);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network, so the user sees network_error and
		// false is returned.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		ToastEx.showRes(context, connected ? "server_error" : "network_error");
		return connected;
	}
}
