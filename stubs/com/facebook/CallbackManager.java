package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's callback manager. It reads the sign-in from the result of the
 * activity that LoginManager started: extras "access_token" and "name" with RESULT_OK sign the
 * user in; no extras, or RESULT_CANCELED, cancel.
 */
public class CallbackManager {

	public FacebookCallback<LoginResult> callback;

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
			return false;
		}
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode != Activity.RESULT_OK || token == null) {
			callback.onCancel();
		} else {
			callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra("name"))));
		}
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
