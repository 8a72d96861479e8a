/*
 * Static bridge for Unity game code. Init stores the current Unity activity and starts the SDK.
 * Later calls either launch the login and payment screens from that activity or forward role and
 * event data to Welrizo_SDK and RenvoTroMSG. Init must run first, because every other method uses
 * mActivity or mContext without setting them. Messages back to Unity go to the GameControl object.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welrizo.base.RenvoTroMSG;
import com.welrizo.tool.Welrizo_SDK;
import com.renvotro.sdk.WelrizoLoginActivity;
import com.renvotro.sdk.WelrizoPayActivity;
import com.welrizo.base.WelrizoUserMSG;
import com.unity3d.player.UnityPlayer;

public class unity {
	static Context mContext = null;
	static Activity mActivity=        null;
    public static String siteCode = "SYCSTWANDROID";
    public static String gameCode = "SYCSTW";
    
	/**
	 * Only LoginRole sets this, and LevelUp reads it, so a level-up reported before any role login
	 * passes null.
	 */
	private static String saveServer;
	
	public static void Init( String key,String cpCode){
		mActivity = UnityPlayer.currentActivity;
		mContext = mActivity;
		
		Welrizo_SDK.initSDK(mActivity,key);
		
		SendToUnity("Log", "SDK Init!!!!!!");
	}
	
	public static void Login(){	
		SendToUnity("Log", "SDK Login!!!!!!");
		Bundle bundle = new Bundle();
		bundle.putString("siteCode", siteCode);
        bundle.putString("gameCode", gameCode);

		Intent intent = new Intent(mContext, WelrizoLoginActivity.class);
		intent.putExtras(bundle);		
		mActivity.startActivityForResult(intent, 110);
	}
	public static void LogOut(){	
		// Clears the cached session fields in one chained assignment; no request is sent.
		WelrizoUserMSG.sessionid = WelrizoUserMSG.passport = WelrizoUserMSG.ck = WelrizoUserMSG.t = WelrizoUserMSG.sitecode = WelrizoUserMSG.CP_JSON = null;
		SendToUnity("Log", "SDK LogOut!!!!!!");
	}
	
	public static void CreateRole(String strRoleID, String strServerName){	
		// Server names get the "sycstw" prefix, so "12" becomes "sycstw12"; LoginRole and Pay
		// build the same value.
		String actualServer = "sycstw" + strServerName;
		Welrizo_SDK.appflyerCreateRole(mContext, strRoleID,actualServer);
	}
	
	public static void LoginRole(String strRoleID, String strServerName, String strRoleName, String strRoleLevel){	
		String actualServer = "sycstw" + strServerName;
		
		saveServer = actualServer;
		
		RenvoTroMSG.roleLogin(mContext, strRoleID, strRoleName, strRoleLevel, actualServer);
		Welrizo_SDK.startFloat(mActivity);		
    }
	
	public static void LevelUp(String strRoleID,String strRoleLevel){	
		Welrizo_SDK.upLevel(mContext, strRoleLevel);
		
		// An exact string match: only "5" triggers this call, and "05" does not.
		if(strRoleLevel.equals("5")) {
			Welrizo_SDK.appflyerXinShouTongguo(mContext, strRoleID, saveServer);
        }
	}
	
	public static void Pay(String strRoleID, String strPayID, String strServerName,String strOrderID,String strRoleLevel, String strRoleName, String _Currency){	
		String actualServer = "sycstw" + strServerName;
		Bundle bundle = new Bundle();
	    bundle.putString("itemCode", strPayID);
	    bundle.putString("serverCode", actualServer);
	    // Comma-joined payload: order "A1", role "R9", server "12" and item "P3" give
	    // "A1,GAT_Android,R9,sycstw12,P3".
	    bundle.putString("param", strOrderID + ",GAT_Android," + strRoleID + "," + actualServer + "," + strPayID);
	    bundle.putString("glevel",strRoleLevel);

	    Intent intent = new Intent(mContext, WelrizoPayActivity.class);
		intent.putExtras(bundle);
		mActivity.startActivityForResult(intent, 111);
	}

	public static void SDKEvent(String strKeyName) {
				
		// Any other key name is ignored.
		if (strKeyName.equals("VersionBegin")) {
			Welrizo_SDK.appflyerJiaZanBefore(mContext);
		
		} else if (strKeyName.equals("VersionEnd")) {
			Welrizo_SDK.appflyerJiaZanAfter(mContext);
		}
	}

	static void SendToUnity(final String func, final String msg)
    {			
		UnityPlayer.UnitySendMessage("GameControl", func, msg);
    }
	
	static void ShowToast(final String msg)
    {			
		Toast.makeText(mActivity, msg,Toast.LENGTH_LONG).show();	
    }
	
}
