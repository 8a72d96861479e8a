package com.renvotro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.tool.LP_URL;
import com.welrizo.view.WelrizoGetView;

/** The top-up page for the account, game, server and item, in a WebView. */
public class WelrizoChannelPayActivity extends Activity implements View.OnClickListener {

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_webview"));
		findViewById(WelrizoGetView.getViewId(this, "tv_web_return")).setOnClickListener(this);
		WebView webView = (WebView) findViewById(WelrizoGetView.getViewId(this, "wv_content"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(LP_URL.welrizo_getchannelpay + "passport=" + WelrizoUserMSG.passport + "&gameCode=" + RenvoTroMSG.gameCode
				+ "&serverCode=" + RenvoTroMSG.serverCode + "&itemCode=" + RenvoTroMSG.itemCode
				+ "&language=" + WelrizoGetView.findStringByName(this, "language"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
