/*
 * Registers a new account and then signs it in, through two chained POSTs to LP_URL.welrizo_login
 * on one Volley queue. register validates the fields and the terms box, then sends js_register
 * with the name and passwords AES-encoded. A 1100 reply with a non-empty sessionID fills the
 * shared WelrizoUserMSG fields, saves the credentials and calls getPassport. getPassport sends
 * mobile_auth with that session. A 1406 reply stores the passport, reports two login events and
 * returns the credentials with RESULT_OK. The loading dialog spans both requests and is also
 * dismissed in onStop and onDestroy.
 */
package com.renvotro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.tool.AlgorithmUtil;
import com.welrizo.tool.FormatAcccount;
import com.welrizo.tool.JSONUtils;
import com.welrizo.tool.LP_URL;
import com.welrizo.tool.SdCardDBHelper;
import com.welrizo.tool.paySentToAppsflyer;
import com.welrizo.view.LoadingDialog;
import com.welrizo.view.WelrizoGetView;
import com.welrizo.view.ShowUI;
import com.welrizo.view.VolleyErrorHelper;
import com.lunplayfloat.service.ToastEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelrizoRegisterActivity extends Activity implements OnClickListener{

	private CheckBox chk_pwd_visible;
	private CheckBox chk_pwd_visible_again;
	private CheckBox chk_agree;
	private Button btn_reg_register;
	private TextView tv_reg_rule;
	private ImageView tv_register_return;
	private EditText edt_reg_account;
	private EditText edt_reg_password;
	private EditText edt_reg_reppassword;
	private EditText edt_reg_email;
	/**
	 * Created in initView and shared by the register and passport requests. Both are tagged with
	 * this activity.
	 */
	private RequestQueue mQueue;
	/**
	 * Shown once validation passes. It stays up across the first reply when the second request is
	 * started.
	 */
	private LoadingDialog loadingDialog;
	private ImageView iv_del_user, iv_del_pwd, iv_del_pwd_again, iv_del_email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_register"));
		// initView creates the queue and the dialog, so they exist before any click can reach
		// register.
		initView();
		initDialog();
	}
	private void initDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // Same sizing as the other dialog-style screens: a 1080x1920 display gives a 756x1728
        // window.
        p.height = (int) (mScreenHeight * 0.9);
        p.width = (int) (mScreenWidth * 0.7);
        getWindow().setAttributes(p);
    }

	private void initView() {
        mQueue = Volley.newRequestQueue(this);
        loadingDialog = new LoadingDialog(this);
        tv_register_return=(ImageView)findViewById(WelrizoGetView.getViewId(this, "tv_register_return"));
        // The account and password fields are looked up by the ids lay_user and lay_pwd. The
        // layout must give those ids to EditText views, or these casts fail.
        edt_reg_account=(EditText)findViewById(WelrizoGetView.getViewId(this,"lay_user"));
        edt_reg_password=(EditText)findViewById(WelrizoGetView.getViewId(this,"lay_pwd"));
        edt_reg_reppassword=(EditText)findViewById(WelrizoGetView.getViewId(this,"edt_reg_reppassword"));
        edt_reg_email=(EditText)findViewById(WelrizoGetView.getViewId(this,"edt_reg_email"));
        chk_agree=(CheckBox)findViewById(WelrizoGetView.getViewId(this,"chk_agree"));
        tv_reg_rule=(TextView)findViewById(WelrizoGetView.getViewId(this,"tv_reg_rule"));
        btn_reg_register=(Button)findViewById(WelrizoGetView.getViewId(this, "btn_reg_register"));

        // onClick has no branch for the agree box, so its checked state is read only inside
        // register.
        chk_agree.setOnClickListener(this);
        tv_register_return.setOnClickListener(this);
        tv_reg_rule.setOnClickListener(this);
        btn_reg_register.setOnClickListener(this);
    }
	 @Override
	    public void onClick(View v) {
	    	int vid = v.getId();
	    	if(vid == WelrizoGetView.findViewIdByName(this, "btn_reg_register")){
	    		register();
	    	}else if(vid == WelrizoGetView.findViewIdByName(this, "tv_reg_rule")){
	    		// The rules screen opens on top without finishing this one, so leaving it returns
	    		// to the filled form.
	    		Intent intent_rule = new Intent(this, WelrizoRegisterUsermanageRuleActivity.class);
				startActivity(intent_rule);
	    	}else if(vid == WelrizoGetView.findViewIdByName(this, "tv_register_return")){
	    		finish();
	    	}
	    }
	 private void register() {
		final String username=edt_reg_account.getText().toString().trim();
		final String password=edt_reg_password.getText().toString().trim();
		final String reppassword=edt_reg_reppassword.getText().toString().trim();
		final String email=edt_reg_email.getText().toString().trim();
		// Field validation runs first and the terms check second. Either failure returns before
		// the dialog appears or any request is queued.
		if (!FormatAcccount.checkRegisterAccountMSG(WelrizoRegisterActivity.this, username, password, reppassword, email)) {
			return;
		}
		if (!chk_agree.isChecked()) {
			ShowUI.Toast(this, WelrizoGetView.findStringByName(this,"register_code_agreerule"));
			return;
		}
		loadingDialog.show();
        StringRequest stringRequest = new StringRequest(Method.POST, LP_URL.welrizo_login, new Listener<String>() {
			public void onResponse(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						String code = JSONUtils.getString(obj, "code");
						// Only code 1100 moves on to the passport step. Any other code shows the
						// server message.
						if ("1100".equals(code)){
							String sessionID = JSONUtils.getString(obj, "sessionID");
							// A 1100 reply with an empty sessionID falls through to the dismiss
							// below, with no message.
							if(!TextUtils.isEmpty(sessionID))
							{
				    			// These static fields are shared state; getPassport reads
				    			// sessionid and type from them to build its request.
				    			WelrizoUserMSG.sessionid = sessionID;
				    			WelrizoUserMSG.type = JSONUtils.getString(obj, "type");
				    			WelrizoUserMSG.type_sdk = "Register_base";
				    			SdCardDBHelper helper = SdCardDBHelper.getInstance(WelrizoRegisterActivity.this);
				    			// The credentials are saved in the background with the account
				    			// kind PT before the passport step starts.
				    			helper.saveAccountInfoAsync(username, password, "PT");

				    			
				    			Log.d("234", username+"++++"+"PT");
						    	getPassport(username,password);
						    	// the loading dialog stays up until the passport request finishes
						    	return;
							}
						}else{
							ToastEx.show(WelrizoRegisterActivity.this, JSONUtils.getString(obj, "msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastEx.showParseError(WelrizoRegisterActivity.this);
					}
					// Reached on every path of this reply except the hand-off to getPassport.
					loadingDialog.dismiss();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyErrorHelper.isNetworkConnectedandservice(WelrizoRegisterActivity.this, error.toString());
				loadingDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", "js_register");
				// The name and passwords go AES-encoded, and the encryption flag below marks the
				// request as encoded. The email is sent as typed.
				map.put("username",AlgorithmUtil.getAESEncode(username));
				map.put("password", AlgorithmUtil.getAESEncode(password));
				map.put("repassword", AlgorithmUtil.getAESEncode(password));
				map.put("email", email);	
				map.put("ref", WelrizoGetView.findStringByName(WelrizoRegisterActivity.this, "os"));		
				map.put("gameCode", RenvoTroMSG.gameCode);	
				map.put("packageName", getPackageName());
				map.put("os", WelrizoGetView.findStringByName(WelrizoRegisterActivity.this, "os"));
				map.put("language",  WelrizoGetView.findStringByName(WelrizoRegisterActivity.this, "language"));
				map.put("encryption","yes");
				return map;
			}

		};
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
    }
	private void getPassport(final String username,final String password) {
		// Without a stored session id, no request is made.
		if (JSONUtils.isEmpty(WelrizoUserMSG.sessionid)) {
			return;
		}
		StringRequest stringRequest = new StringRequest(Method.POST, LP_URL.welrizo_login, new Listener<String>() {
			public void onResponse(String response) {
				// Dismissing first means the dialog is gone before any toast or finish, whatever
				// the reply.
				loadingDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(response);
					String code = JSONUtils.getString(obj, "code");
					// Code 1406 completes sign-in. Any other code only shows the server message
					// and leaves the form open.
					if ("1406".equals(code)){
						WelrizoUserMSG.passport = JSONUtils.getString(obj, "passport");						
						//AppsFlyer日志上报
						paySentToAppsflyer.sendAppfly_Login(WelrizoRegisterActivity.this, "Login_All",WelrizoUserMSG.passport);
						// Two login events are sent: Login_All, and the type_sdk set by register,
						// which is Register_base here.
						paySentToAppsflyer.sendAppfly_Login(WelrizoRegisterActivity.this, WelrizoUserMSG.type_sdk,WelrizoUserMSG.passport);
						Intent intent = new Intent();
						intent.putExtra("username", username);
						intent.putExtra("password", password);
                     	// The caller receives the plain credentials typed into the form.
                     	setResult(RESULT_OK,intent);
                     	finish();
					}else{
						ToastEx.show(WelrizoRegisterActivity.this, JSONUtils.getString(obj, "msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastEx.showParseError(WelrizoRegisterActivity.this);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyErrorHelper.isNetworkConnectedandservice(WelrizoRegisterActivity.this, error.toString());
				loadingDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Every session-related value comes from WelrizoUserMSG, so this request is valid
				// only after a successful register reply has filled it.
				map.put("method", "mobile_auth");	
				map.put("sitecode", RenvoTroMSG.siteCode );	
				map.put("gameCode", RenvoTroMSG.gameCode );	
				map.put("type", WelrizoUserMSG.type);	
				map.put("mos", WelrizoGetView.findStringByName(WelrizoRegisterActivity.this, "os"));
				map.put("SessionID_LP", WelrizoUserMSG.sessionid);	
				map.put("gameCode", RenvoTroMSG.gameCode);
				map.put("packageName", getPackageName());
				map.put("os", WelrizoGetView.findStringByName(WelrizoRegisterActivity.this, "os"));
				map.put("language",  WelrizoGetView.findStringByName(WelrizoRegisterActivity.this, "language"));
				return map;
			}

		};
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
    }
	@Override
	protected void onStop() {
		super.onStop();
		loadingDialog.dismiss();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			// Cancelling by tag drops the callbacks of both chained requests before the queue
			// stops.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		loadingDialog.dismiss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_CANCELED and an empty intent. For every key the method returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 Intent intent = new Intent();
             setResult(RESULT_CANCELED,intent);
             finish();
		}
		return false;
	}
}
