package com.renvotro.sdk;

import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.tool.LP_URL;

/** The top-up page for the account, game, server and item, in a WebView. */
public class WelrizoChannelPayActivity extends WelrizoTelServerActivity {

	@Override
	protected String pageUrl() {
		// The base class appends "&language=...". This URL must therefore already carry a query
		// and must not end in "&".
		return LP_URL.welrizo_getchannelpay + "passport=" + WelrizoUserMSG.passport + "&gameCode=" + RenvoTroMSG.gameCode
				+ "&serverCode=" + RenvoTroMSG.serverCode + "&itemCode=" + RenvoTroMSG.itemCode;
	}
}
