/*
 * Lets the player upgrade the session named by the sessionID extra into a full account with a
 * name, password and email. onCreate sizes the window, reads the BandType and sessionID extras,
 * wires the form and sets the title. The confirm button runs binding, which validates the four
 * trimmed fields and posts an upgradeUserAccount request on the activity's own Volley queue. A
 * reply with code 1108 shows a non-cancelable dialog whose OK returns the username and password
 * with RESULT_OK. Any other code shows the server message as a toast. onDestroy cancels the
 * requests tagged with this activity and stops the queue.
 */
package com.renvotro.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.welrizo.tool.FormatAcccount;
import com.welrizo.tool.JSONUtils;
import com.welrizo.tool.LP_URL;
import com.welrizo.view.WelrizoGetView;
import com.welrizo.view.VolleyErrorHelper;
import com.lunplayfloat.service.CustomAlertDialog;
import com.lunplayfloat.service.ToastEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelrizoQZBingActivity extends Activity implements OnClickListener{
	
	private EditText edt_accountb_account;
	private EditText edt_accountb_password;
	private EditText edt_accountb_reppassword;
	private EditText edt_accountb_email;
	private Button btn_accountbing;
		
	/**
	 * Session id from the caller's intent, sent as SessionID_LP with the upgrade request.
	 */
	private String mSessionID;
	/**
	 * Chooses the title text. Only Login_new, Login_facebook and Login_google change it; any other
	 * value, or none, leaves the layout's own title.
	 */
	private String mBandType;
	
	/**
	 * Created in onCreate and stopped in onDestroy, so it lives exactly as long as the activity.
	 */
	private RequestQueue mQueue;
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_accountbing"));
		// initDialog touches only window attributes, so running it before the views are looked up
		// is fine.
		initDialog();
		mBandType=getIntent().getStringExtra("BandType");
	
		
		mSessionID=getIntent().getStringExtra("sessionID");
		mQueue = Volley.newRequestQueue(this);

        edt_accountb_account=(EditText)findViewById(WelrizoGetView.getViewId(this,"edt_accountb_account"));
        edt_accountb_password=(EditText)findViewById(WelrizoGetView.getViewId(this,"edt_accountb_password"));
        edt_accountb_reppassword=(EditText)findViewById(WelrizoGetView.getViewId(this,"edt_accountb_reppassword"));
        edt_accountb_email=(EditText)findViewById(WelrizoGetView.getViewId(this,"edt_accountb_email"));
        btn_accountbing=(Button)findViewById(WelrizoGetView.getViewId(this,"btn_accountbing"));
        btn_accountbing.setOnClickListener(this);
        findViewById(WelrizoGetView.getViewId(this, "tv_accountbing_return")).setOnClickListener(this);
        // The notice view in the shared layout is hidden on this screen.
        findViewById(WelrizoGetView.getViewId(this, "tv_notice")).setVisibility(View.GONE);

        TextView tv_title = (TextView) findViewById(WelrizoGetView.getViewId(this, "tv_title"));
		if("Login_new".equals(mBandType)){
			tv_title.setText(WelrizoGetView.findStringByName(this, "account_bang_play"));
		}else if("Login_facebook".equals(mBandType)){
			tv_title.setText(WelrizoGetView.findStringByName(this, "account_bang_facebook"));
		}else if("Login_google".equals(mBandType)){
			tv_title.setText(WelrizoGetView.findStringByName(this, "account_bang_google"));
		}
	}
	  @Override
	    public void onClick(View v) {
	    	// Ids are resolved by resource name on each click and compared with the clicked view's
	    	// id.
	    	int vid = v.getId();
	    	if(vid == WelrizoGetView.findViewIdByName(this, "btn_accountbing")){
	    		binding();
	    	}else if(vid == WelrizoGetView.findViewIdByName(this, "tv_accountbing_return")){
	    		// Return ends the screen with RESULT_CANCELED and no intent data.
	    		setResult(RESULT_CANCELED);
                finish();
	    	}
	    }
	   /**
	    * Shrinks the window to 70% of the display width and 90% of its height. For example, a
	    * 1080x1920 display gives a 756x1728 window, because the int cast truncates.
	    */
	   private void initDialog() {
	        DisplayMetrics dm = new DisplayMetrics();
	        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int mScreenHeight = dm.heightPixels;
	        int mScreenWidth = dm.widthPixels;
	        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
	        p.height = (int) (mScreenHeight * 0.9);
	        p.width = (int) (mScreenWidth * 0.7);
	        getWindow().setAttributes(p);
	    }
	   private void binding() {
		   final String username=edt_accountb_account.getText().toString().trim();
		   final String password=edt_accountb_password.getText().toString().trim();
		   final String reppassword=edt_accountb_reppassword.getText().toString().trim();
		   final String email=edt_accountb_email.getText().toString().trim();
       	// When the helper returns false, nothing is sent.
       	if (!FormatAcccount.checkBandAccountMSG(WelrizoQZBingActivity.this, username, password, reppassword, email)) {
			return;
		}
           // The server operation is chosen by the method parameter in getParams, not by the URL.
           StringRequest stringRequest = new StringRequest(Method.POST, LP_URL.welrizo_login, new Listener<String>() {
    			public void onResponse(String response) {
    					try {
							JSONObject obj = new JSONObject(response);
							String code = JSONUtils.getString(obj, "code");
							String msg = JSONUtils.getString(obj, "msg");
							 // Code 1108 is the only reply that returns credentials to the caller.
							 if ("1108".equals(code)){
								 CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
			                                WelrizoQZBingActivity.this);
			                        builder.setTitle(WelrizoGetView.findStringIdByName(WelrizoQZBingActivity.this,
			                                "dialog_title_tip"));
			                        builder.setMessage(msg);
			                        builder.setPositiveButton(WelrizoGetView.findStringIdByName(WelrizoQZBingActivity.this, "dialog_button_ok"),
			                        new android.content.DialogInterface.OnClickListener() {

			                            public void onClick(DialogInterface dialog, int which) {
			                            	Intent intent = new Intent();
											// The caller receives the trimmed, unencoded
											// credentials that were typed.
											intent.putExtra("username", username);
											intent.putExtra("password", password);
			                                setResult(RESULT_OK,intent);
			                                finish();

			                            }
			                        });
			                       
			                        // The dialog cannot be cancelled, so the screen closes with
			                        // its result only when OK is pressed.
			                        builder.setCancelable(false);   
			                        builder.show();
							 }else{
								 ToastEx.show(WelrizoQZBingActivity.this, msg);
							 }
						} catch (Exception e) {
							e.printStackTrace();
							ToastEx.showParseError(WelrizoQZBingActivity.this);
						}
    			    	
    			}
    		}, new ErrorListener() {
    			@Override
    			public void onErrorResponse(VolleyError error) {
    				// Network and server failures go to the helper along with the error text, and
    				// the form stays open for a retry.
    				VolleyErrorHelper.isNetworkConnectedandservice(WelrizoQZBingActivity.this, error.toString());
    			}
    		}){
    			@Override
    			protected Map<String, String> getParams() throws AuthFailureError {
    				// Volley calls getParams when it builds the POST body. The values come from
    				// the final locals captured at click time, plus the session id field.
    				Map<String, String> map = new HashMap<String, String>();
    				map.put("method","upgradeUserAccount");
    				map.put("username", username);
    				map.put("password", password);
    				map.put("repassword", reppassword);
    				map.put("email", email);
    				map.put("SessionID_LP", mSessionID);
    				map.put("gameCode", RenvoTroMSG.gameCode);
    				map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoQZBingActivity.this, "os"));
					map.put("language",  WelrizoGetView.findStringByName(WelrizoQZBingActivity.this, "language"));
    				return map;
    			}

    		};
    		// Tagging with the activity lets onDestroy cancel exactly these requests.
    		stringRequest.setTag(this);
    		mQueue.add(stringRequest);
       }
	  @Override
		protected void onDestroy() {
			super.onDestroy();
			if (mQueue != null) {
				// Cancelling first stops pending callbacks from showing dialogs or toasts on a
				// finished activity, and stop then ends the queue's threads.
				mQueue.cancelAll(this);
				mQueue.stop();
			}
		}
}
