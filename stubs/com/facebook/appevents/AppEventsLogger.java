package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Facebook app events: events are logged under the tag "Facebook". */
public class AppEventsLogger {

	public static void activateApp(Application application) {
		Log.i("Facebook", "activateApp " + application.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i("Facebook", "logEvent " + eventName + " " + parameters);
	}
}
