package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in options: the client id that the id token is asked for. */
public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

	public final String idTokenClientId;
	public final boolean requestEmail;

	GoogleSignInOptions(String idTokenClientId, boolean requestEmail) {
		this.idTokenClientId = idTokenClientId;
		this.requestEmail = requestEmail;
	}

	public static class Builder {
		private String idTokenClientId;
		private boolean requestEmail;

		public Builder(GoogleSignInOptions options) {
			idTokenClientId = options.idTokenClientId;
			requestEmail = options.requestEmail;
		}

		public Builder requestIdToken(String clientId) {
			idTokenClientId = clientId;
			return this;
		}

		public Builder requestEmail() {
			requestEmail = true;
			return this;
		}

		/**
		 * Keeps only the client id and email flag, whereas the library's options also carry scopes
		 * and profile settings.
		 */
		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(idTokenClientId, requestEmail);
		}
	}
}
