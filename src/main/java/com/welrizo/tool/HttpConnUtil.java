/*
 * post logs the URL with its parameters and then queues a form POST on the shared
 * WelrizoApplication.sQueue. Volley answers on the main thread: onResponse receives the body, and
 * onFailure receives the error's text. logTo builds a listener that only writes either outcome to
 * the verbose log.
 */
package com.welrizo.tool;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A form POST on the application's request queue; the answer comes on the main thread.
 */
public class HttpConnUtil {

	public interface OnListener {
		void onResponse(String json);

		void onFailure(String json);
	}

	/** A listener for requests whose answer is only logged. */
	public static OnListener logTo(final String tag) {
		return new OnListener() {
			@Override
			public void onResponse(String json) {
				Log.v(tag, json);
			}

			@Override
			public void onFailure(String json) {
				Log.v(tag, json);
			}
		};
	}

	public static void post(String url, final Map<String, String> params, final OnListener listener) {
		// Logging happens before the request is queued, so even a request that fails still leaves
		// its URL in the log.
		LogURL.v(url, params);
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onFailure(error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// The given map is returned as is and read only when Volley builds the body, so
				// changing the map after post returns can change what is sent.
				return params;
			}
		};
		// The first try waits 10 s. One retry follows, and its timeout grows by 10 s × 1.0 to 20
		// s.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// sQueue has to exist before any post is made.
		WelrizoApplication.sQueue.add(request);
	}
}
