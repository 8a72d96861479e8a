package com.google.firebase;

/** Stand-in for Firebase's options: the values the app was configured with; an application id is required. */
public class FirebaseOptions {
	/**
	 * Public fields here, where the library's FirebaseOptions exposes these values through getters
	 * such as getApplicationId.
	 */
	public final String apiKey, applicationId, databaseUrl, gcmSenderId, storageBucket;

	FirebaseOptions(Builder b) {
		apiKey = b.apiKey;
		applicationId = b.applicationId;
		databaseUrl = b.databaseUrl;
		gcmSenderId = b.gcmSenderId;
		storageBucket = b.storageBucket;
	}

	public static class Builder {
		String apiKey, applicationId, databaseUrl, gcmSenderId, storageBucket;

		public Builder setApiKey(String v) {
			apiKey = v;
			return this;
		}

		public Builder setApplicationId(String v) {
			applicationId = v;
			return this;
		}

		public Builder setDatabaseUrl(String v) {
			databaseUrl = v;
			return this;
		}

		public Builder setGcmSenderId(String v) {
			gcmSenderId = v;
			return this;
		}

		public Builder setStorageBucket(String v) {
			storageBucket = v;
			return this;
		}

		public FirebaseOptions build() {
			if (applicationId == null || applicationId.trim().isEmpty()) {
				throw new IllegalStateException("ApplicationId must be set.");
			}
			return new FirebaseOptions(this);
		}
	}
}
