/*
 * Shows the registration rules page in a WebView, with the window sized like the register form.
 * The page address is built from the game code and the language string resource. The return
 * control logs a button event and then closes the screen.
 */
package com.renvotro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrizo.base.RenvoTroMSG;
import com.welrizo.tool.paySentToAppsflyer;
import com.welrizo.view.WelrizoGetView;

public class WelrizoRegisterUsermanageRuleActivity extends Activity implements OnClickListener{
	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_usermanagerule"));
		WebView tv_rule_content=(WebView)findViewById(WelrizoGetView.findViewIdByName(this, "tv_rule_content"));
		findViewById(WelrizoGetView.getViewId(this, "tv_register_return")).setOnClickListener(this);
		initDialog();
        // Scripts are enabled for the page. Setting a WebViewClient keeps link navigation inside
        // this view instead of handing it to a browser.
        tv_rule_content.getSettings().setJavaScriptEnabled(true);
        tv_rule_content.setWebViewClient(new WebViewClient());
        // The query string carries the game code and the current language resource.
        tv_rule_content.loadUrl("http://rules.example/serverPoxy/serverPoxy.html?gameCode="+RenvoTroMSG.gameCode+"&language="+WelrizoGetView.findStringByName(this, "language"));
        Log.d("123", "http://rules.example/serverPoxy/serverPoxy.html?gameCode="+RenvoTroMSG.gameCode+"&language="+WelrizoGetView.findStringByName(this, "language"));
	}
	  @Override
	    public void onClick(View v) {
	  
	    	if(v.getId() == WelrizoGetView.findViewIdByName(this, "tv_register_return")){
	    		// The event call is wrapped, so a failure there still lets finish run.
	    		try {
					paySentToAppsflyer.sendAppfly_Button(WelrizoRegisterUsermanageRuleActivity.this, "RegisterRule","RegisterRule_Return");
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		finish();
	    	}
	    }
	    private void initDialog() {
	        DisplayMetrics dm = new DisplayMetrics();
	        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int mScreenHeight = dm.heightPixels;
	        int mScreenWidth = dm.widthPixels;
	        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
	        // Same sizing as the register screen: 70% of the display width and 90% of its height.
	        p.height = (int) (mScreenHeight * 0.9);
	        p.width = (int) (mScreenWidth * 0.7);
	        getWindow().setAttributes(p);
	    }
}
