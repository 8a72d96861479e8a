package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase: it keeps the apps initialized in this process; like Firebase, a second
 * default app is refused.
 */
public class FirebaseApp {
	private static final List<FirebaseApp> apps = new ArrayList<FirebaseApp>();

	public final FirebaseOptions options;

	private FirebaseApp(FirebaseOptions options) {
		this.options = options;
	}

	public static synchronized List<FirebaseApp> getApps(Context context) {
		return new ArrayList<FirebaseApp>(apps);
	}

	public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
		if (!apps.isEmpty()) {
			throw new IllegalStateException("FirebaseApp [DEFAULT] already exists");
		}
		FirebaseApp app = new FirebaseApp(options);
		apps.add(app);
		return app;
	}
}
