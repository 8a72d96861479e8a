/*
 * Joins the parameters to the URL as an unencoded query for the verbose log.
 */
package com.welrizo.tool;

import android.util.Log;

import java.util.Map;

/** Logs a request as the URL with its query. */
public class LogURL {

	public static void v(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// The first separator is empty after a trailing ?, & after an existing query, and ?
		// otherwise. For example, a?x=1 plus b=2 logs a?x=1&b=2.
		String sep = url.endsWith("?") ? "" : url.contains("?") ? "&" : "?";
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
			sep = "&";
		}
		Log.v("URL", sb.toString());
	}
}
