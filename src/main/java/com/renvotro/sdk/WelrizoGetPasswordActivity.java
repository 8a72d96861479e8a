/*
 * Shows the forgotten-password form. On submit, it posts the trimmed account and email to the
 * login URL, together with the game code, the package name, and the os and language resource
 * strings. The server's msg field is shown in a toast. A reply that is not JSON gives the
 * parse-error toast, and a network error goes to VolleyErrorHelper. The return link only closes
 * the screen. The request queue belongs to this activity: it is created in onCreate and stopped in
 * onDestroy.
 */
package com.renvotro.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lunplayfloat.service.ToastEx;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.tool.JSONUtils;
import com.welrizo.tool.LP_URL;
import com.welrizo.view.WelrizoGetView;
import com.welrizo.view.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

/** Forgotten password: the account and its email go to the login server, whose msg is shown. */
public class WelrizoGetPasswordActivity extends Activity implements View.OnClickListener {
	private EditText edt_getpw_account, edt_getpw_email;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_getpassword"));
		// Each screen gets its own queue rather than the shared application queue that
		// HttpConnUtil uses.
		mQueue = Volley.newRequestQueue(this);
		edt_getpw_account = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_getpw_account"));
		edt_getpw_email = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_getpw_email"));
		findViewById(WelrizoGetView.getViewId(this, "btn_getpassword")).setOnClickListener(this);
		findViewById(WelrizoGetView.getViewId(this, "txt_getpw_return")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button and the return link have this listener, so any other click is the
		// submit.
		if (v.getId() == WelrizoGetView.findViewIdByName(this, "txt_getpw_return")) {
			finish();
			return;
		}
		// The fields are read once and captured as finals. getParams is called later by Volley
		// while it builds the body, and it sends these values as they were at the tap.
		final String username = edt_getpw_account.getText().toString().trim();
		final String email = edt_getpw_email.getText().toString().trim();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A missing msg gives an empty toast. Text that is not a JSON object throws
					// JSONException, which falls through to the parse-error toast.
					ToastEx.show(WelrizoGetPasswordActivity.this, JSONUtils.getString(response, "msg"));
				} catch (Exception e) {
					ToastEx.showParseError(WelrizoGetPasswordActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyErrorHelper.isNetworkConnectedandservice(WelrizoGetPasswordActivity.this, error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The method field selects the password-recovery action on the shared login
				// endpoint.
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", "js_getPassword");
				map.put("username", username);
				map.put("email", email);
				map.put("gameCode", RenvoTroMSG.gameCode);
				map.put("packageName", getPackageName());
				map.put("os", WelrizoGetView.findStringByName(WelrizoGetPasswordActivity.this, "os"));
				map.put("language", WelrizoGetView.findStringByName(WelrizoGetPasswordActivity.this, "language"));
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the dispatcher threads that newRequestQueue started in onCreate.
		mQueue.stop();
	}
}
