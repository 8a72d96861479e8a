/*
 * Turns a session from one of three sign-in routes (device fast login, Facebook or Google) into an
 * account with a username, password and email. onCreate reads the requested route and initView
 * starts that sign-in at once. Each route stores a session id in mSessionID and then calls
 * queryUserInfo, whose reply sets mHasBound so updateUI can enable or lock the form. With a
 * session present, the bind button runs binding. A server code of 1108 shows a dialog whose OK
 * button hands the new username and password back to the caller as RESULT_OK.
 */
package com.renvotro.sdk;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.db.SharedPreferencesUtil;
import com.welrizo.entity.PlayInfo;
import com.welrizo.permission.PermCallbackManager;
import com.welrizo.tool.FormatAcccount;
import com.welrizo.tool.HttpConnUtil;
import com.welrizo.tool.JSONUtils;
import com.welrizo.tool.LP_URL;
import com.welrizo.tool.LogURL;
import com.welrizo.tool.PhoneMSG;
import com.welrizo.tool.paySentToAppsflyer;
import com.welrizo.view.LoadingDialog;
import com.welrizo.view.WelrizoGetView;
import com.welrizo.view.ShowUI;
import com.welrizo.view.VolleyErrorHelper;
import com.lunplayfloat.service.CustomAlertDialog;
import com.lunplayfloat.service.ToastEx;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that both the bind button and the return text are routed
 * through onClick, which tells them apart by resource id.
 */
@SuppressLint("NewApi") public class WelrizoAccountBingActivity extends FragmentActivity implements View.OnClickListener {

	static final String TAG = WelrizoAccountBingActivity.class.getSimpleName();

	/**
	 * Intent extra key read in onCreate. Its value must equal one of the three BAND_TYPE
	 * constants; any other value sets no title, starts no sign-in and leaves the bind button doing
	 * nothing.
	 */
	public static final String PARM_BAND_TYPE = "band_type";

	public static final String BAND_TYPE_PLAY = "play";
	public static final String BAND_TYPE_FACEBOOK = "facebook";
	public static final String BAND_TYPE_GOOGLE = "google";

	private EditText edt_accountb_account, edt_accountb_password, edt_accountb_reppassword, edt_accountb_email;
	private TextView tv_notice;

	private Button btn_accountbing;

	private RequestQueue mQueue;
	/**
	 * Stays null until a sign-in reply with code 1400 carries a session id. While it is empty, the
	 * bind button restarts sign-in instead of submitting the form.
	 */
	private String mSessionID = null;
	/**
	 * Set from the server's isupgrade flag (1 means true) in queryUserInfo; updateUI reads it to
	 * lock or unlock the form.
	 */
	private boolean mHasBound = false;

	private AccessToken accessToken = null;
	/**
	 * Created only for the facebook route; onActivityResult checks it for null before forwarding
	 * results.
	 */
	private CallbackManager callbackManager = null;

	/** Gplus **/
	private static final int RC_GPLUS_SIGN_IN = 9001;
	/**
	 * Built only for the google route, so loginGplus must not run for the other routes.
	 */
	private GoogleApiClient mGoogleApiClient = null;

	private String mBandType;

	private LoadingDialog loadingDialog;
	private PermCallbackManager mPermCallbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, views and strings are found by resource name through WelrizoGetView rather than
		// by compiled ids.
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_accountbing"));
		mQueue = Volley.newRequestQueue(this);
		loadingDialog = new LoadingDialog(this);
		// Must be read before initView, which branches on it to choose the title and the sign-in
		// to start.
		mBandType = getIntent().getStringExtra(PARM_BAND_TYPE);
		initView();
		initDialog();
	}

	private void initDialog() {
		final DisplayMetrics metrics = new DisplayMetrics();
		// The window is sized from the display. For example, a 1080 by 1920 display gives a height
		// of 1728 and a width of 756; the int casts drop any fraction.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int height = metrics.heightPixels;
		final int width = metrics.widthPixels;
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (height * 0.9);
		p.width = (int) (width * 0.7);
		getWindow().setAttributes(p);
	}

	private void initView() {
		edt_accountb_account = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_accountb_account"));
		edt_accountb_password = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_accountb_password"));
		edt_accountb_reppassword = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_accountb_reppassword"));
		edt_accountb_email = (EditText) findViewById(WelrizoGetView.getViewId(this, "edt_accountb_email"));

		btn_accountbing = (Button) findViewById(WelrizoGetView.getViewId(this, "btn_accountbing"));
		btn_accountbing.setOnClickListener(this);
		findViewById(WelrizoGetView.getViewId(this, "tv_accountbing_return")).setOnClickListener(this);
		tv_notice = (TextView) findViewById(WelrizoGetView.getViewId(this, "tv_notice"));
		final TextView tv_title = (TextView) findViewById(WelrizoGetView.getViewId(this, "tv_title"));
		// Each branch sets the title and starts the matching sign-in straight away, so the user
		// does not have to press the button first.
		if (BAND_TYPE_PLAY.equals(mBandType)) {
			tv_title.setText(WelrizoGetView.findStringByName(this, "account_bang_play"));
			getSessionIdByPlay();
		} else if (BAND_TYPE_FACEBOOK.equals(mBandType)) {
			tv_title.setText(WelrizoGetView.findStringByName(this, "account_bang_facebook"));
			initFB();
			loginFB();
		} else if (BAND_TYPE_GOOGLE.equals(mBandType)) {
			tv_title.setText(WelrizoGetView.findStringByName(this, "account_bang_google"));
			initGplus();
			loginGplus();
		}
	}

	private void initFB() {
		callbackManager = CallbackManager.Factory.create();
		// The callback must be registered before loginFB runs. The login result comes back through
		// onActivityResult, which passes it to callbackManager and so reaches this callback.
		LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						accessToken = loginResult.getAccessToken();
						String token = accessToken.getToken();
						if (TextUtils.isEmpty(token)) {
							ToastEx.show(WelrizoAccountBingActivity.this,"FB accessToken is null");
						} else {
							getSessionIdByFB(token);
							// The token string has already been handed to getSessionIdByFB, so
							// clearing the SDK login here does not affect the server request.
							LoginManager.getInstance().logOut();
						}
					}

					@Override
					public void onCancel() {
						ShowUI.Toast(WelrizoAccountBingActivity.this,"USER CANCEL");
					}

					@Override
					public void onError(FacebookException exception) {
						ShowUI.Toast(WelrizoAccountBingActivity.this,"LOGIN ERROR");
					}
				});
	}

	private void initGplus() {
		// Requesting an ID token for the configured client id makes the signed-in account carry
		// the token that onActivityResult sends to the server.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(RenvoTroMSG.gplus_client_id).requestEmail().build();
		// enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
		// A connection failure only shows a toast.
		mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
				@Override
				public void onConnectionFailed(ConnectionResult connectionResult) {
					ToastEx.showRes(WelrizoAccountBingActivity.this, "login_gplus_conn_failure");
				}
			}).addApi( Auth.GOOGLE_SIGN_IN_API, gso).build();
	}

	@Override public void onClick(final View v) {
		if (v.getId() == WelrizoGetView.findViewIdByName(this, "btn_accountbing")) {
			// If no session has arrived yet (sign-in was cancelled or failed), a press retries the
			// route's sign-in. Once a session exists, the same press submits the binding form.
			if (TextUtils.isEmpty(mSessionID)) {
				if (BAND_TYPE_PLAY.equals(mBandType)) {
					getSessionIdByPlay();
				} else if (BAND_TYPE_FACEBOOK.equals(mBandType)) {
					loginFB();
				} else if (BAND_TYPE_GOOGLE.equals(mBandType)) {
					loginGplus();
				}
			} else {
				paySentToAppsflyer.sendAppfly_Button( this, "AccountBindPage_Bind","AccountBindPage_Bind");
				binding();
			}
		} else if (v.getId() == WelrizoGetView.findViewIdByName(this, "tv_accountbing_return")) {
			paySentToAppsflyer.sendAppfly_Button(this,"AccountBindPage_Return","AccountBindPage_Return");
			// The return link and the back key both finish with RESULT_CANCELED, so the caller
			// sees the same result from either.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return false;
	}

	@SuppressLint("NewApi") @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results are passed on only when a manager has been set.
		if (mPermCallbackManager != null) {
			mPermCallbackManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/***************************************************** Facebook 登录 *****************************************************/
	private void loginFB() {
		// The outcome comes back through onActivityResult into callbackManager, and from there
		// into the callback registered in initFB.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	/***************************************************** Gplus 登录 *****************************************************/
	private void loginGplus() {
		final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		// The request code lets onActivityResult tell this result apart from the others.
		startActivityForResult(signInIntent, RC_GPLUS_SIGN_IN);
	}

	/***************************************************** 获取SessionID *****************************************************/
	private void getSessionIdByPlay() {
		// Returns the stored fast-login credentials, or null on first use. That choice decides
		// whether the request sends isFirst=yes alone or isFirst=no along with the four stored
		// values.
		final PlayInfo info = SharedPreferencesUtil.getPlayInfo(getApplication());
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login,
			new Response.Listener<String>() {
				@Override public void onResponse(String response) {
					try {
						final JSONObject obj = new JSONObject(response);
						final String code = JSONUtils.getString(obj, "code");
						// 1400 marks a successful login. Any other code shows the server's msg and
						// leaves mSessionID unchanged.
						if ("1400".equals(code)) {
							mSessionID = JSONUtils.getString(obj, "sessionID");
							if (!TextUtils.isEmpty(mSessionID)) {
								queryUserInfo(mSessionID);
							}

							final String id = JSONUtils.getString(obj, "id");
							final String siteCode = JSONUtils.getString(obj, "siteCode");
							final String t = JSONUtils.getString(obj, "t");
							final String ps = JSONUtils.getString(obj, "ps");

							// The credentials are saved only when all four are non-empty, so a
							// partial reply never overwrites a complete stored set.
							if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(siteCode) && !TextUtils.isEmpty(t) && !TextUtils.isEmpty(ps)) {
								SharedPreferencesUtil.savePlayInfo(getApplication(), new PlayInfo(id, siteCode, t, ps));
							}
						} else {
							ToastEx.show(WelrizoAccountBingActivity.this, JSONUtils.getString(obj, "msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastEx.showParseError(WelrizoAccountBingActivity.this);
					}
				}
			}, new Response.ErrorListener() {
				@Override public void onErrorResponse(VolleyError error) {
					// The error text goes to VolleyErrorHelper, and any loading dialog left open
					// is closed.
					VolleyErrorHelper.isNetworkConnectedandservice(WelrizoAccountBingActivity.this, error.toString());
					loadingDialog.dismiss();
				}
			}) {
			// Volley calls this when it builds the request body, which is why info is captured as
			// a final local.
			@Override protected Map<String, String> getParams() throws AuthFailureError {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("method", "mobile_fast_login");
				if (info == null) {
					map.put("isFirst", "yes");
				} else {
					map.put("isFirst", "no");
					map.put("id", info.getId());
					map.put("siteCode", info.getSiteCode());
					map.put("t", info.getT());
					map.put("ps", info.getPs());
				}
				map.put("gameCode", RenvoTroMSG.gameCode);
				map.put("imeiNum", PhoneMSG.getimei(WelrizoAccountBingActivity.this));
				map.put("xuhaoNum", PhoneMSG.getXunlieNum());
				map.put("packageName", getPackageName());
				map.put("os", WelrizoGetView.findStringByName(WelrizoAccountBingActivity.this, "os"));
				map.put("language", WelrizoGetView.findStringByName(WelrizoAccountBingActivity.this, "language"));
				LogURL.v(LP_URL.welrizo_login, map);
				return map;
			}
		};
		// The tag lets onDestroy cancel this request through cancelAll(this).
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	private void getSessionIdByFB(final String token) {
		// The dialog shown here spans two requests. On success the listener returns without
		// dismissing it, and queryUserInfo's reply closes it instead.
		loadingDialog.show();

		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "fbuserLoginGameForMobile");
		map.put("access_token", token);
		map.put("appid", RenvoTroMSG.fb_appid);
		map.put("language", WelrizoGetView.findStringByName(this, "language"));
		map.put("gameCode", RenvoTroMSG.gameCode);
		map.put("packageName", getPackageName());
		map.put("os", RenvoTroMSG.os);
		map.put("tag", "redirect");

		HttpConnUtil.post(LP_URL.welrizo_facebook, map, new HttpConnUtil.OnListener() {

			@Override public void onResponse(final String response) {
				try {
					final JSONObject obj = new JSONObject(response);
					final String code = JSONUtils.getString(obj, "code");
					if ("1400".equals(code)) {
						mSessionID = JSONUtils.getString(obj, "sessionID");
						if (!TextUtils.isEmpty(mSessionID)) {
							queryUserInfo(mSessionID);
							return;
						}
					} else {
						ToastEx.show(WelrizoAccountBingActivity.this, JSONUtils.getString(obj, "msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastEx.showParseError(WelrizoAccountBingActivity.this);
				}
				// Reached on a non-1400 code, a 1400 reply without a session id, or a JSON parse
				// error. In each of these no follow-up request will close the dialog, so it is
				// closed here.
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(String response) {
				ToastEx.showCommFailure(WelrizoAccountBingActivity.this);
				loadingDialog.dismiss();
			}
		});
	}

	private void getSessionIdByGplus(final String token) {
		// An empty token sends nothing and shows no dialog.
		if (!TextUtils.isEmpty(token)) {
			loadingDialog.show();
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("access_token", token);
			map.put("language", WelrizoGetView.findStringByName(this, "language"));
			map.put("gameCode", RenvoTroMSG.gameCode);
			map.put("packageName", getPackageName());
			map.put("os", RenvoTroMSG.os);
			map.put("tag", "redirect");
			HttpConnUtil.post(LP_URL.google_login, map, new HttpConnUtil.OnListener() {
				@Override public void onResponse(final String response) {
					try {
						final JSONObject obj = new JSONObject(response);
						final String code = JSONUtils.getString(obj, "code");
						if ("1400".equals(code)) {
							mSessionID = JSONUtils.getString(obj, "sessionID");
							if (!TextUtils.isEmpty(mSessionID)) {
								// As in the Facebook path, returning here leaves the dialog for
								// queryUserInfo's reply to close.
								queryUserInfo(mSessionID);
								return;
							}
						} else {
							ToastEx.show(WelrizoAccountBingActivity.this, JSONUtils.getString(obj, "msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastEx.showParseError(WelrizoAccountBingActivity.this);
					}
					loadingDialog.dismiss();
				}
				@Override public void onFailure(String response) {
					ToastEx.showCommFailure(WelrizoAccountBingActivity.this);
					loadingDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Posts js_getUser with the session id to learn whether this session's account has already
	 * been bound. An empty session id makes the method a no-op.
	 */
	private void queryUserInfo(final String sessionID) {
		if (!TextUtils.isEmpty(sessionID)) {
			final StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login,
				new Response.Listener<String>() {
					@Override public void onResponse(String response) {
						// Dismissed before parsing, so every reply, good or bad, ends the dialog
						// opened by the sign-in request.
						loadingDialog.dismiss();
						try {
							final JSONObject obj = new JSONObject(response);
							final String code = JSONUtils.getString(obj, "code");
							// Here 1000 is the success code, unlike the 1400 of the login calls.
							if ("1000".equals(code)) {
								final JSONObject userJsonObject = obj.getJSONObject("user");
								// A missing user object or isupgrade field throws a JSONException,
								// which the catch below turns into a parse-error toast with the UI
								// left as it was. For example, isupgrade 1 locks the form and 0
								// unlocks it.
								mHasBound = userJsonObject.getInt("isupgrade") == 1;
								updateUI();
							} else {
								ToastEx.show(WelrizoAccountBingActivity.this, JSONUtils.getString(obj, "msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastEx.showParseError(WelrizoAccountBingActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override public void onErrorResponse(VolleyError error) {
						VolleyErrorHelper.isNetworkConnectedandservice(WelrizoAccountBingActivity.this, error.toString());
						loadingDialog.dismiss();
					}
				}) {
				@Override protected Map<String, String> getParams() throws AuthFailureError {
					final Map<String, String> map = new HashMap<String, String>();
					map.put("method", "js_getUser");
					map.put("SessionID_LP", sessionID);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoAccountBingActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(WelrizoAccountBingActivity.this, "language"));
					LogURL.v(LP_URL.welrizo_login, map);
					return map;
				}
			};
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	private void updateUI() {
		// When bound, the notice text matches the route and all four fields and the button are
		// disabled, so no second binding can be sent. Otherwise the notice is hidden and the form
		// is re-enabled.
		if (mHasBound) {
			tv_notice.setVisibility(View.VISIBLE);
			if (BAND_TYPE_PLAY.equals(mBandType)) {
				tv_notice.setText(WelrizoGetView.findStringByName(this, "account_band_notice_play_has_bound"));
			} else if (BAND_TYPE_FACEBOOK.equals(mBandType)) {
				tv_notice.setText(WelrizoGetView.findStringByName(this, "account_band_notice_fb_has_bound"));
			} else if (BAND_TYPE_GOOGLE.equals(mBandType)) {
				tv_notice.setText(WelrizoGetView.findStringByName(this, "account_band_notice_google_has_bound"));
			}
			edt_accountb_account.setEnabled(false);
			edt_accountb_password.setEnabled(false);
			edt_accountb_reppassword.setEnabled(false);
			edt_accountb_email.setEnabled(false);
			btn_accountbing.setEnabled(false);
		} else {
			tv_notice.setVisibility(View.GONE);
			edt_accountb_account.setEnabled(true);
			edt_accountb_password.setEnabled(true);
			edt_accountb_reppassword.setEnabled(true);
			edt_accountb_email.setEnabled(true);
			btn_accountbing.setEnabled(true);
		}
	}

	private void binding() {
		// All four inputs are trimmed, so surrounding spaces are neither checked nor sent.
		final String username = edt_accountb_account.getText().toString().trim();
		final String password = edt_accountb_password.getText().toString().trim();
		final String reppassword = edt_accountb_reppassword.getText().toString().trim();
		final String email = edt_accountb_email.getText().toString().trim();
		// No request is made unless FormatAcccount.checkBandAccountMSG accepts the four values.
		if (FormatAcccount.checkBandAccountMSG(this, username, password, reppassword, email)) {
			final StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login,
				new Response.Listener<String>() {
					@Override public void onResponse(String response) {
						try {
							final JSONObject obj = new JSONObject(response);
							final String code = JSONUtils.getString(obj, "code");
							final String msg = JSONUtils.getString(obj, "msg");
							// 1108 marks a successful binding and shows msg in a tip dialog. Any
							// other code only shows msg as a toast and keeps the form open for
							// another try.
							if ("1108".equals(code)) {
								final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(WelrizoAccountBingActivity.this);
								builder.setTitle(WelrizoGetView.findStringIdByName(WelrizoAccountBingActivity.this, "dialog_title_tip"));
								builder.setMessage(msg);
								// The OK handler returns the trimmed username and password in the
								// result intent with RESULT_OK, and then closes the screen.
								builder.setPositiveButton(WelrizoGetView.findStringIdByName(WelrizoAccountBingActivity.this, "dialog_button_ok"), new DialogInterface.OnClickListener() {
									@Override public void onClick(DialogInterface dialog, int which) {
										final Intent intent = new Intent();
										intent.putExtra("username", username);
										intent.putExtra("password", password);
										setResult(RESULT_OK, intent);
										finish();
									}
								});
								// Not cancelable, so the dialog can only be left through OK, which
								// always delivers RESULT_OK.
								builder.setCancelable(false);
								builder.show();
							} else {
								ToastEx.show(WelrizoAccountBingActivity.this, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastEx.showParseError(WelrizoAccountBingActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override public void onErrorResponse(VolleyError error) {
						// binding shows no loading dialog, so the error path only reports the
						// error.
						VolleyErrorHelper.isNetworkConnectedandservice(WelrizoAccountBingActivity.this, error.toString());
					}
				}) {
				@Override protected Map<String, String> getParams() throws AuthFailureError {
					final Map<String, String> map = new HashMap<String, String>();
					map.put("method", "upgradeUserAccount");
					map.put("username", username);
					map.put("password", password);
					map.put("repassword", reppassword);
					map.put("email", email);
					// onClick calls binding only when mSessionID is non-empty.
					map.put("SessionID_LP", mSessionID);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoAccountBingActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(WelrizoAccountBingActivity.this, "language"));
					return map;
				}
			};
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	@Override protected void onStop() {
		super.onStop();
		// Closing the dialog here keeps it from staying attached while the activity is not
		// visible.
		loadingDialog.dismiss();
	}

	/**
	 * Requests are tagged with this activity: the ones still in flight are dropped, so no reply
	 * reaches a finished screen, and the queue's threads end with it.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		mQueue.cancelAll(this);
		mQueue.stop();
		loadingDialog.dismiss();
	}

	/**
	 * Facebook and Google sign-in callback
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is offered to the Facebook callback manager first when it exists. The
		// Google branch then handles only results carrying RC_GPLUS_SIGN_IN.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == RC_GPLUS_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// A null result or an unsuccessful sign-in, including one the user cancelled, shows
			// the generic Google failure toast.
			if (result != null && result.isSuccess()) {
				GoogleSignInAccount acct = result.getSignInAccount();
				if (acct == null) {
					ToastEx.showRes(this, "login_gplus_login_failure_account_null");
				} else {
					// The server needs the ID token, so an account that comes back without one is
					// reported instead of being sent.
					if (TextUtils.isEmpty(acct.getIdToken())) {
						ToastEx.showRes(this, "login_gplus_login_failure_idtoken_null");
					} else {
						getSessionIdByGplus(acct.getIdToken());
					}
				}
			} else {
				ToastEx.showRes(this, "login_gplus_login_failure");
			}
		}
	}
}
