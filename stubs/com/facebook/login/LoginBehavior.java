package com.facebook.login;

/** Stand-in for the Facebook SDK's sign-in behaviours. */
public enum LoginBehavior {
	WEB_VIEW_ONLY
}
