/*
 * Looks up layout, view id and string resources by name in the app's own package; getViewId and
 * findViewIdByName give the same result.
 */
package com.welrizo.view;

import android.content.Context;

/** Resource ids and strings looked up by name, as the SDK's screens do. */
public class WelrizoGetView {

	public static int getLayoutId(Context context, String name) {
		return id(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return id(context, name, "id");
	}

	public static int findViewIdByName(Context context, String name) {
		return id(context, name, "id");
	}

	public static int findStringIdByName(Context context, String name) {
		return id(context, name, "string");
	}

	public static String findStringByName(Context context, String name) {
		return context.getString(findStringIdByName(context, name));
	}

	/**
	 * getIdentifier returns 0 when no such resource exists, so findStringByName then throws from
	 * getString.
	 */
	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
