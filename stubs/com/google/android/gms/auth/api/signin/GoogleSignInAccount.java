/*
 * Holds only four strings; the library's account carries more data.
 */
package com.google.android.gms.auth.api.signin;

/** Stand-in for a signed-in Google account. */
public class GoogleSignInAccount {
	private final String id, email, displayName, idToken;

	public GoogleSignInAccount(String id, String email, String displayName, String idToken) {
		this.id = id;
		this.email = email;
		this.displayName = displayName;
		this.idToken = idToken;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIdToken() {
		return idToken;
	}
}
