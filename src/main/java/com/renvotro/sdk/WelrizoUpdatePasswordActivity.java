/*
 * Lets the user change an account password: four fields are trimmed and checked locally, then a
 * form POST goes through a Volley queue while a loading dialog shows. A server code of "1006"
 * finishes with RESULT_OK and the username and new password as extras. The return control and the
 * back key finish with RESULT_CANCELED instead. Requests are tagged with the activity so that
 * onDestroy can cancel any that are still pending.
 */
package com.renvotro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.tool.FormatAcccount;
import com.welrizo.tool.JSONUtils;
import com.welrizo.tool.LP_URL;
import com.welrizo.tool.paySentToAppsflyer;
import com.welrizo.view.LoadingDialog;
import com.welrizo.view.WelrizoGetView;
import com.welrizo.view.VolleyErrorHelper;
import com.lunplayfloat.service.ToastEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


public class WelrizoUpdatePasswordActivity extends Activity implements View.OnClickListener {

    private Button btn_updatepassword;
	private EditText edt_updatepw_account;
	private EditText edt_updatepw_oldpassword;
	private EditText edt_updatepw_newpassword;
	private EditText edt_updatepw_reppassword;
	private ImageView txt_updatepassword_return;
	private RequestQueue mQueue;
	private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_updatepassword"));
        initView();
        initDialog();
    }

    /**
     * Sizes the window from the display metrics to 90% of the height and 70% of the width,
     * truncated by the int cast; a 1080 by 1920 screen gives 756 by 1728 pixels.
     */
    private void initDialog(){
	   DisplayMetrics metrics = new DisplayMetrics();   
		  getWindowManager().getDefaultDisplay().getMetrics(metrics);   
		  int   height = metrics.heightPixels ;   
		  int   width = metrics.widthPixels;    
		  WindowManager.LayoutParams p = getWindow().getAttributes();     
		  p.height = (int) (height * 0.9);    
		  p.width = (int) (width * 0.7);    
		  getWindow().setAttributes(p);  
	}
    
    private void initView(){
    	// The queue and the dialog are created here, before any click, because updatePassword uses
    	// both directly.
    	mQueue = Volley.newRequestQueue(this);
    	loadingDialog = new LoadingDialog(this);
    	btn_updatepassword = (Button) findViewById(WelrizoGetView.getViewId(this, "btn_updatepassword"));
    	edt_updatepw_account = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_updatepw_account"));
    	findViewById(WelrizoGetView.getViewId(this, "txt_updatepassword_return")).setOnClickListener(this);
    	edt_updatepw_oldpassword = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_updatepw_oldpassword"));
    	edt_updatepw_newpassword = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_updatepw_newpassword"));
    	edt_updatepw_reppassword = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_updatepw_reppassword"));
    	btn_updatepassword.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Each click looks IDs up by resource name, the same way initView found the views, so
		// these branches match only when the layout defines these names.
		if (vid==WelrizoGetView.findViewIdByName(this, "btn_updatepassword")) {
			paySentToAppsflyer.sendAppfly_Button(this, "UpdatePassword", "UpdatePassword_UpdatePassword");
			updatePassword();

		} else if (vid==WelrizoGetView.findViewIdByName(this, "txt_updatepassword_return")) {
			paySentToAppsflyer.sendAppfly_Button(this, "UpdatePassword", "UpdatePassword_Return");
			setResult(RESULT_CANCELED);
			finish();

		}
	}
    
   /**
    * Sends nothing unless FormatAcccount.checkUpdatePasswordAccountMSG accepts the four trimmed
    * values; they are final so the listeners and getParams can read them when the request runs.
    */
   private void updatePassword(){
	   final String username = edt_updatepw_account.getText().toString().trim();
	   final String oldpassword = edt_updatepw_oldpassword.getText().toString().trim();
	   final String newpassword = edt_updatepw_newpassword.getText().toString().trim();
	   final String reppassword = edt_updatepw_reppassword.getText().toString().trim();
	   if (FormatAcccount.checkUpdatePasswordAccountMSG(this, username, oldpassword, newpassword, reppassword)) {
		   loadingDialog.show();
			// Posts to LP_URL.welrizo_login; the "method" form field set in getParams chooses the
			// operation.
			StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							loadingDialog.dismiss();
							try {
								JSONObject obj = new JSONObject(response);
								String code = JSONUtils.getString(obj, "code");
								// Every parsed reply has its message toasted, whether it succeeded
								// or not; only code "1006" closes the screen, so any other code
								// leaves the fields for another try.
								ToastEx.show(WelrizoUpdatePasswordActivity.this, JSONUtils.getString(obj, "msg"));
								if ("1006".equals(code)) {
									Intent intent = new Intent();
									intent.putExtra("username", username);
									intent.putExtra("newpassword", newpassword);
									setResult(RESULT_OK, intent);
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastEx.showParseError(WelrizoUpdatePasswordActivity.this);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyErrorHelper.isNetworkConnectedandservice(WelrizoUpdatePasswordActivity.this,
									error.toString());
							loadingDialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();					
					map.put("method", "js_changePassword");
					map.put("username", username);
					map.put("password", oldpassword);
					map.put("newpassword", newpassword);
					map.put("renewpassword", reppassword);
					map.put("isMobile", "yes");
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoUpdatePasswordActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(WelrizoUpdatePasswordActivity.this, "language"));
					return map;
				}
			};
		    // The tag lets onDestroy call cancelAll(this), so these listeners do not run after the
		    // activity is gone.
		    stringRequest.setTag(this);
		    mQueue.add(stringRequest);
	   }
	
   }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading dialog whenever the activity leaves the screen, even if a request is
        // still in flight.
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue!=null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
    }
    /**
     * Back behaves like the return control, giving RESULT_CANCELED and finishing; other keys get
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(RESULT_CANCELED);
            finish();
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }
}
