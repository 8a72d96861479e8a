/*
 * Sets up process-wide services when the application starts: a static Volley request queue and
 * application context, the crash handler, the Facebook SDK, and a Firebase app built from values
 * read by ParseConfig. The static fields stay null until onCreate runs.
 */
package com.welrizo.tool;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.welrizo.firebase.ParseConfig;

import java.util.HashMap;
import java.util.List;

import tw.com.mycard.sdk.libs.PSDKApplication;

public class WelrizoApplication extends PSDKApplication{
	
	public static Context context;
	public static RequestQueue sQueue = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		sQueue = Volley.newRequestQueue(this);
		context=getApplicationContext();		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context);
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		AppEventsLogger.activateApp(this);
		Log.v("URL", "firebase初始化");
		HashMap<String, String> firebaseconfig = ParseConfig.resolve(this.getApplicationContext());
		List<FirebaseApp> firebaseApps = FirebaseApp.getApps(this.getApplicationContext());
		// Firebase is configured by hand only when no FirebaseApp exists yet, since initializing
		// the default app a second time throws.
		if (firebaseApps.isEmpty()) {
			try {
				FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
				builder.setApiKey(firebaseconfig.get("ApiKey"));
				builder.setApplicationId(firebaseconfig.get("ApplicationId"));
				builder.setDatabaseUrl(firebaseconfig.get("DatabaseUrl"));
				builder.setGcmSenderId(firebaseconfig.get("GcmSenderId"));
				builder.setStorageBucket(firebaseconfig.get("StorageBucket"));
				FirebaseOptions options = builder.build();
				FirebaseApp.initializeApp(this,options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	
}
