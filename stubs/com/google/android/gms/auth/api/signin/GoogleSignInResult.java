package com.google.android.gms.auth.api.signin;

/** Stand-in for a Google sign-in result: a success carries the account. */
public class GoogleSignInResult {
	private final GoogleSignInAccount account;

	public GoogleSignInResult(GoogleSignInAccount account) {
		this.account = account;
	}

	public boolean isSuccess() {
		return account != null;
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}

	/**
	 * Returns a String here, not a Status.
	 */
	public String getStatus() {
		return isSuccess() ? "SUCCESS" : "SIGN_IN_FAILED";
	}
}
