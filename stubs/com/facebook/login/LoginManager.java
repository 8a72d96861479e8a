package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook sign-in manager. logInWithReadPermissions starts the sign-in screen
 * for a result; the CallbackManager reads who signed in from that result. Nobody is signed in
 * unless a result is delivered.
 */
public class LoginManager {

	public static final int REQUEST_CODE = 64206;
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";

	private static final LoginManager instance = new LoginManager();
	private LoginBehavior loginBehavior;

	public static LoginManager getInstance() {
		return instance;
	}

	public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
		this.loginBehavior = loginBehavior;
		return this;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putExtra("permissions", permissions.toArray(new String[0]));
		intent.putExtra("behavior", String.valueOf(loginBehavior));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		Log.i("Facebook", "logOut");
	}
}
