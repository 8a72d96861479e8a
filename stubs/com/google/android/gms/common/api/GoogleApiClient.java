package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Google Play services' API client: it only carries the sign-in options. */
public class GoogleApiClient {

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public final GoogleSignInOptions signInOptions;

	GoogleApiClient(GoogleSignInOptions signInOptions) {
		this.signInOptions = signInOptions;
	}

	public static class Builder {
		private GoogleSignInOptions options;

		public Builder(Context context) {
		}

		/**
		 * Ignored here; the library ties connecting to the activity's lifecycle and reports
		 * failures to the listener.
		 */
		public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(String api, GoogleSignInOptions options) {
			this.options = options;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(options);
		}
	}
}
