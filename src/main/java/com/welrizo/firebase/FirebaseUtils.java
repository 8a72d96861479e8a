/*
 * Posts the messaging token held in RenvoTroMSG.firebase_refresh_token to the token endpoint,
 * together with the given passport, game code, os and package name. The reply is only logged.
 */
package com.welrizo.firebase;

import android.app.Application;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.tool.HttpConnUtil;
import com.welrizo.tool.LP_URL;

import java.util.HashMap;

/** Tells the server which messaging token this install of the game has. */
public class FirebaseUtils {

	public static void sendRefreshTokenToServer(Application app, String passport, String gameCode, String os, String packageName) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The token is read from shared state at call time, not taken as a parameter.
		map.put("token", RenvoTroMSG.firebase_refresh_token);
		map.put("passport", passport);
		map.put("gameCode", gameCode);
		map.put("os", os);
		map.put("packageName", packageName);
		HttpConnUtil.post(LP_URL.SEND_FCM_TOKEN_TO_SEVER, map, HttpConnUtil.logTo("FirebaseUtils"));
	}
}
