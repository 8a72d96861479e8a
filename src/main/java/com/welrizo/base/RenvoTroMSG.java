/*
 * Holds SDK-wide settings and the current role's info as mutable static fields. roleLogin records
 * a role's id, name, level and server, then forwards them with the stored passport to
 * appsflyer_control.
 */
package com.welrizo.base;

import android.content.Context;
import android.util.Log;

import com.welrizo.tool.appsflyer_control;

public class RenvoTroMSG {
	public static String os = null;
	public static String siteCode = null;
	public static String gameCode = null;
	public static String serverCode = null;
	public static String itemCode = null;
	public static String gplus_client_id = null;
	public static boolean gplus_enabled = true;
	public static String lpoint = null;
	public static String param = "";
	public static String gameserver = null;
	public static String glevel = "";
	public static String fb_appid = "";
	public static String google_appid = "";
	public static String firebase_refresh_token = "";
	public static boolean isFloatButtonVisible = true;

	public static void roleLogin(Context context, String roleID, String roleName, String glevel, String serverCode) {
		Log.v("roleLogin", "roleId:" + roleID + "roleName:" + roleName + "glevel:" + glevel + "serverCode:" + serverCode);
		WelrizoUserMSG.roleid = roleID;
		WelrizoUserMSG.roleName = roleName;
		// The class name is required because the glevel and serverCode parameters shadow the
		// static fields; a bare assignment would only set the parameter.
		RenvoTroMSG.glevel = glevel;
		RenvoTroMSG.serverCode = serverCode;
		// WelrizoUserMSG.passport is read at call time, so it should be set before a role logs in.
		appsflyer_control.setRoleInfo(context, WelrizoUserMSG.passport, roleID, serverCode, glevel);
	}
}
