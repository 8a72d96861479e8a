package com.facebook;

/**
 * Stand-in for a Facebook access token: the token string and the name of the user it was issued
 * to, both read from the sign-in result.
 */
public class AccessToken {

	private final String token;
	final String userName;

	public AccessToken(String token, String userName) {
		this.token = token;
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}
}
