/*
 * Stores a single PlayInfo in a private preferences file under four keys and reads it back. The id
 * key alone decides whether saved credentials exist.
 */
package com.welrizo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrizo.entity.PlayInfo;

/**
 * Keeps the fast-play credentials between launches.
 */
public class SharedPreferencesUtil {
	private static final String NAME = "welrizo_playinfo";

	/** null when no fast-play credentials were saved. */
	public static PlayInfo getPlayInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String id = sp.getString("id", null);
		// If an id is saved but other keys are absent, a PlayInfo is still returned, with those
		// fields set to null.
		if (id == null) {
			return null;
		}
		return new PlayInfo(id, sp.getString("siteCode", null), sp.getString("t", null), sp.getString("ps", null));
	}

	public static void savePlayInfo(Context context, PlayInfo info) {
		// A null value passed to putString removes its key, so saving an info whose id is null
		// makes the next read return null. commit writes on the calling thread.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString("id", info.getId())
				.putString("siteCode", info.getSiteCode())
				.putString("t", info.getT())
				.putString("ps", info.getPs())
				.commit();
	}
}
