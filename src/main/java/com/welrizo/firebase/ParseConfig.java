/*
 * Builds a map of the app's Firebase settings from string resources that are looked up by name.
 */
package com.welrizo.firebase;

import android.content.Context;

import com.welrizo.view.WelrizoGetView;

import java.util.HashMap;

/** The Firebase settings of the app, read from its string resources. */
public class ParseConfig {

	/**
	 * Each call returns a new map. The map keys differ from the resource names; for example,
	 * GcmSenderId comes from gcm_defaultSenderId. What a missing resource yields is decided by
	 * findStringByName.
	 */
	public static HashMap<String, String> resolve(Context context) {
		HashMap<String, String> config = new HashMap<String, String>();
		config.put("ApiKey", WelrizoGetView.findStringByName(context, "firebase_api_key"));
		config.put("ApplicationId", WelrizoGetView.findStringByName(context, "firebase_application_id"));
		config.put("DatabaseUrl", WelrizoGetView.findStringByName(context, "firebase_database_url"));
		config.put("GcmSenderId", WelrizoGetView.findStringByName(context, "gcm_defaultSenderId"));
		config.put("StorageBucket", WelrizoGetView.findStringByName(context, "firebase_storage_bucket"));
		return config;
	}
}
