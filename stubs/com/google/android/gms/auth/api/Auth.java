package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google sign-in. getSignInIntent is the sign-in screen, started for a result; the
 * account is read from that result's extras (email, id, display_name, id_token). A result without
 * an account is a failed sign-in; no result data at all (the user backed out) gives no result.
 */
public final class Auth {

	public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

	public static class GoogleSignInApi {
		public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

		public Intent getSignInIntent(GoogleApiClient client) {
			Intent intent = new Intent(ACTION_SIGN_IN);
			intent.putExtra("request_id_token", client.signInOptions.idTokenClientId);
			return intent;
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			if (data == null) {
				return null;
			}
			if (data.getStringExtra("email") == null) {
				return new GoogleSignInResult(null);
			}
			return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
					data.getStringExtra("display_name"), data.getStringExtra("id_token")));
		}
	}
}
