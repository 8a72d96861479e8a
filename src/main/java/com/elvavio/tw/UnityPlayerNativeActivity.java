package com.elvavio.tw;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Connects the app to Unity: the Unity player is made with this activity and shown.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Unity player becomes the whole content view, so it fills the activity.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
