/*
 * Loads a server page in a WebView with JavaScript enabled and closes when the return link is
 * tapped. pageUrl supplies the address and subclasses override it. The language resource is
 * appended after that address. A plain WebViewClient keeps followed links inside this WebView.
 */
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

/** The customer service page of the game, in a WebView. */
public class WelrizoTelServerActivity extends Activity implements View.OnClickListener {

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_webview"));
		findViewById(WelrizoGetView.getViewId(this, "tv_web_return")).setOnClickListener(this);
		WebView webView = (WebView) findViewById(WelrizoGetView.getViewId(this, "wv_content"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The language is joined with &, so pageUrl has to end inside a query already; both
		// addresses here do.
		webView.loadUrl(pageUrl() + "&language=" + WelrizoGetView.findStringByName(this, "language"));
	}

	/**
	 * Reads the shared game code and passport as they stand when the screen is created.
	 */
	protected String pageUrl() {
		return LP_URL.welrizo_getserver + "gameCode=" + RenvoTroMSG.gameCode + "&passport=" + WelrizoUserMSG.passport;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
