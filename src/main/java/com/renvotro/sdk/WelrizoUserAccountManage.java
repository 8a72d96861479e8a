/*
 * Shows an account-management menu sized to part of the screen. From it the user opens the
 * password-change screen (request code 112) or the binding screen with one of three band_type
 * values (request code 111). A successful child result is written to the local account store
 * through SdCardDBHelper and switches the code this menu returns to RESULT_OK. The return control
 * and the back key both finish with that stored code, so the caller sees RESULT_OK if any change
 * succeeded during the visit.
 */
package com.renvotro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welrizo.base.RenvoTroMSG;
import com.welrizo.entity.NamePwd;
import com.welrizo.tool.SdCardDBHelper;
import com.welrizo.tool.paySentToAppsflyer;
import com.welrizo.view.WelrizoGetView;

public class WelrizoUserAccountManage extends Activity implements View.OnClickListener {

    private WindowManager.LayoutParams p;
    private Window window;
    private DisplayMetrics metrics;

    private Button btn_accountmanage_google;
    
    /**
     * Starts as cancelled and can change only to RESULT_OK, in onActivityResult; nothing resets
     * it.
     */
    private int mResultCode=Activity.RESULT_CANCELED;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_useraccountmanage"));

        // metrics, p and window are all filled here because initDialog reads all three.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        p = getWindow().getAttributes();
        window = this.getWindow();
        initDialog();
        findViewById(WelrizoGetView.getViewId(this, "txt_getpw_return")).setOnClickListener(this);
        findViewById(WelrizoGetView.getViewId(this, "btn_acountmanage_updatepassword")).setOnClickListener(this);
        findViewById(WelrizoGetView.getViewId(this, "btn_accountmanage_play")).setOnClickListener(this);
        findViewById(WelrizoGetView.getViewId(this, "btn_accountmanage_facebook")).setOnClickListener(this);

        btn_accountmanage_google = (Button)findViewById(WelrizoGetView.getViewId(this, "btn_accountmanage_google"));
        btn_accountmanage_google.setOnClickListener(this);
		// The listener is always set, but the button is shown only when RenvoTroMSG.gplus_enabled
		// is true.
		btn_accountmanage_google.setVisibility(RenvoTroMSG.gplus_enabled? View.VISIBLE: View.GONE);
    }

    /**
     * Uses the same sizing as the password screen: 90% of the display height and 70% of its width,
     * truncated to int.
     */
    private void initDialog(){
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        p.height = (int)(height * 0.9);
        p.width = (int)(width * 0.7);
        window.setAttributes(p);
    }

	@Override
	public void onClick(View v) {
		Intent intent_bang;
		int vid = v.getId();
		if (vid==WelrizoGetView.findViewIdByName(this, "txt_getpw_return")) {
			paySentToAppsflyer.sendAppfly_Button(this, "AccountManagePage_Return", "AccountManagePage_Return");

			setResult(mResultCode);
			finish();

		} else if (vid==WelrizoGetView.findViewIdByName(this, "btn_acountmanage_updatepassword")) {
			paySentToAppsflyer.sendAppfly_Button(this, "AccountManagePage_UpdatePassword", "AccountManagePage_UpdatePassword");

			Intent intent = new Intent(this, WelrizoUpdatePasswordActivity.class);
			// onActivityResult matches code 112 to handle the password-change result.
			startActivityForResult(intent, 112);

		} else if (vid==WelrizoGetView.findViewIdByName(this, "btn_accountmanage_play")) {
			paySentToAppsflyer.sendAppfly_Button(this, "AccountManagePage_Try", "AccountManagePage_Try");

			intent_bang = new Intent(this, WelrizoAccountBingActivity.class);
			intent_bang.putExtra("band_type", "play");
			// All three binding buttons share request code 111 and differ only in the band_type
			// extra, so onActivityResult handles their results alike.
			startActivityForResult(intent_bang, 111);


		} else if (vid==WelrizoGetView.findViewIdByName(this, "btn_accountmanage_facebook")) {
			paySentToAppsflyer.sendAppfly_Button(this, "AccountManagePage_Facebook", "AccountManagePage_Facebook");

			intent_bang = new Intent(this, WelrizoAccountBingActivity.class);
			intent_bang.putExtra("band_type", "facebook");
			startActivityForResult(intent_bang, 111);

		} else if (vid==WelrizoGetView.findViewIdByName(this, "btn_accountmanage_google")) {
			paySentToAppsflyer.sendAppfly_Button(this, "AccountManagePage_Google", "AccountManagePage_Google");

			intent_bang = new Intent(this, WelrizoAccountBingActivity.class);
			intent_bang.putExtra("band_type", "google");
			startActivityForResult(intent_bang, 111);

		}
	}
	
    /**
     * Back finishes with mResultCode, as the return control does; the method returns false for
     * every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(mResultCode);
            finish();
        }
        return false;
    }
	
	 @Override
     public void onActivityResult(int requestCode,int resultCode,Intent data)
     {
		// On RESULT_OK the password screen returns "username" and "newpassword", and the stored
		// entry is updated with the new password and type "PT".
		if (requestCode==112) {
			if (resultCode == Activity.RESULT_OK) {
                 String username = data.getStringExtra("username");
                 String pwd = data.getStringExtra("newpassword");
                 mResultCode = Activity.RESULT_OK;
                 
                 SdCardDBHelper helper = SdCardDBHelper.getInstance(this);
                 NamePwd namePwd = new NamePwd(username, pwd, "PT");
                 helper.updateAccountPwd(namePwd);
			} 
			
		} else if (requestCode==111) {
			// On RESULT_OK the binding screen returns "username" and "password", which go to
			// saveAccountInfoAsync with type "PT"; any other result changes nothing.
			if (resultCode == Activity.RESULT_OK) {
				String username = data.getStringExtra("username");
                String pwd = data.getStringExtra("password");
                mResultCode = Activity.RESULT_OK;
				SdCardDBHelper helper = SdCardDBHelper.getInstance(this);
				helper.saveAccountInfoAsync(username, pwd, "PT");				
			}
		}
    }
}
