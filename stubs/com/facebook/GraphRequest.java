package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the Graph API "me" request: no Graph server is reached; the reply is the user that
 * the access token was issued to, delivered on the main thread.
 */
public class GraphRequest {

	/** Set by a test: the next request can't reach Graph, so its reply carries no object. */
	public static boolean failNext;

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final JSONObject me = new JSONObject();
		try {
			me.put("id", accessToken.getToken());
			if (parameters.getString("fields", "name").contains("name")) {
				me.put("name", accessToken.userName);
			}
		} catch (Exception e) {
			throw new FacebookException(e.toString());
		}
		final JSONObject reply = failNext ? null : me;
		failNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(reply, new GraphResponse(reply));
			}
		});
	}
}
