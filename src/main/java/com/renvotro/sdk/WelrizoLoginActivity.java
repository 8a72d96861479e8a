/*
 * Runs the SDK sign-in screen for a game. It supports four login kinds: password ("PT"), device
 * guest ("SW"), Facebook ("FB") and Google ("G"). Each kind first obtains a session id, then
 * chains server calls in a fixed order: getCK, then getSwitch, then getPassport, then an optional
 * notice screen (request 109) or bind check (queryBindState, request 110). The caller gets result
 * code 1024 with the passport JSON, or 1023 when the user backs out. Results pass between steps
 * through static fields of WelrizoUserMSG and RenvoTroMSG. When accounts are already stored, a
 * compact dialog auto-logs in with the last one after two seconds, and chanelLogin swaps in the
 * full login screen if that attempt fails.
 */
package com.renvotro.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.db.SharedPreferencesUtil;
import com.welrizo.entity.NamePwd;
import com.welrizo.entity.PlayInfo;
import com.welrizo.firebase.FirebaseUtils;
import com.welrizo.permission.PermCallbackManager;
import com.welrizo.tool.AlgorithmUtil;
import com.welrizo.tool.FormatAcccount;
import com.welrizo.tool.HttpConnUtil;
import com.welrizo.tool.JSONUtils;
import com.welrizo.tool.LP_OnResult;
import com.welrizo.tool.LP_URL;
import com.welrizo.tool.LogURL;
import com.welrizo.tool.Welrizo_SDK;
import com.welrizo.tool.PhoneMSG;
import com.welrizo.tool.SdCardDBHelper;
import com.welrizo.tool.TrackEvent;
import com.welrizo.tool.facebookAddsPart;
import com.welrizo.tool.paySentToAppsflyer;
import com.welrizo.view.GHUserAccountPop;
import com.welrizo.view.LPLoginLoading;
import com.welrizo.view.LoadingDialog;
import com.welrizo.view.WelrizoGetView;
import com.welrizo.view.ShowUI;
import com.welrizo.view.VolleyErrorHelper;
import com.lunplayfloat.service.ToastEx;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button on its four layouts; onClick tells them apart by
 * resolving view ids from resource names.
 */
@SuppressLint("NewApi")
public class WelrizoLoginActivity extends FragmentActivity implements View.OnClickListener {

	static final String TAG = WelrizoLoginActivity.class.getSimpleName();

	boolean isfirstLogin = true;

	/**
	 * Guest credentials returned by a successful playLogin; checkLoginType saves them only when
	 * all four are non-empty.
	 */
	private String id2, siteCode2, t2, ps2;
	/**
	 * Set by welrizoLogin and read later, when Volley builds the request body and when the account
	 * is saved after a "1000" reply.
	 */
	private String username = "", password = "";

	private CheckBox chk_moreuser, chk_pwd_visible;
	private EditText edt_account, edt_password;

	/**
	 * Created only when both siteCode and gameCode were passed in. Every request is tagged with
	 * this activity so that onDestroy can cancel them all with one call.
	 */
	private RequestQueue mQueue;


	private PermCallbackManager mPermCallbackManager;

	private LoadingDialog loadingDialog;

	private StringRequest getPassportStringRequest;

	/**
	 * Facebook token from the last LoginManager success; loginToken, loginName and loginType below
	 * are what checkLoginType persists as the account's pwd, name and type.
	 */
	private AccessToken accessToken = null;
	private View btnGoogle;
	/**
	 * For "FB" this holds the access token and the Graph "name"; for "G" it holds the Google id
	 * token and the account email.
	 */
	private String loginToken;
	private String loginName;
	private String loginType;
	/**
	 * Stays null when onCreate finishes early; onActivityResult checks for that before forwarding
	 * Facebook results.
	 */
	private CallbackManager callbackManager = null;
	String isFirst = null;
	String id = "", siteCode = "", t = "", ps = "";
	/**
	 * Built by initGplus only when Play services reported SUCCESS, so it stays null otherwise.
	 */
	private GoogleApiClient mGoogleApiClient = null;
	private boolean isGooglePlayServicesAvailable;
	private Window window;
	private WindowManager.LayoutParams layoutParams;
	private DisplayMetrics metrics;
	/**
	 * Root of the hierarchy that the overridden setContentView actually displays; every
	 * findViewById call goes through it, so it must be refreshed before any init*View method runs.
	 */
	private View view;
	private LinearLayout ll;
	/**
	 * Only created on the stored-account path, which is why onDestroy null-checks it.
	 */
	private Handler handler;
	private Button btnSwitch;
	private ImageView imageview,iv;
	private String xunlieNum;
	private String androidID;
	private TextView tv;
	private View imagetype;
	/**
	 * Either "login" or "channel"; records which screen opened the password form so the back
	 * button returns there.
	 */
	private String channelType;
	/**
	 * True once the delayed auto-login starts. It suppresses loadingDialog, because the compact
	 * dialog shows its own spinner. It also makes chanelLogin swap to the full login screen when a
	 * step fails.
	 */
	private boolean isAuto;




	/**
	 * Request code for the Google sign-in intent; it must differ from the 109, 110, 111 and 112
	 * codes used by the other child activities handled in onActivityResult.
	 */
	private static final int RC_GPLUS_SIGN_IN  = 9001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen size captured once; initSwitchDialog, initDialog and initChannelDialog size the
		// window as fractions of it.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		layoutParams=getWindow().getAttributes();
		window = getWindow();
		// The "os" value is read from a string resource looked up by name and is sent with the
		// Facebook and Google login calls.
		RenvoTroMSG.os =getResources().getString(WelrizoGetView.findStringIdByName(getApplicationContext(),"os"));
		Bundle b=this.getIntent().getExtras();
		String siteCode=b.getString("siteCode");
		String gameCode=b.getString("gameCode");
		// Without both codes nothing is set up and the activity closes straight away, so none of
		// the login methods can run with a null mQueue.
		if (!TextUtils.isEmpty(siteCode)&&!TextUtils.isEmpty(gameCode)) {
			RenvoTroMSG.siteCode=siteCode;
			RenvoTroMSG.gameCode=gameCode;

			// The queue must exist before queryGpButtonState below enqueues its request.
			mQueue = Volley.newRequestQueue(this);

			loadingDialog = new LoadingDialog(this);

			mPermCallbackManager = new PermCallbackManager(this) ;

			// Fetches the Google-button switch and WelrizoUserMSG.sec; welrizoLogin refuses to
			// send a password login until sec is known.
			queryGpButtonState();

			TrackEvent.collectIp(WelrizoLoginActivity.this);

			callbackManager = CallbackManager.Factory.create();
			// Forces Facebook login into a web view instead of the installed app.
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
			LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							// Only the token is known at this point; a Graph "me" request must
							// fetch the display name, because getSessionIdByFB and the saved
							// account both need it.
							accessToken = loginResult.getAccessToken();

							loginToken = accessToken.getToken();
							loginType = "FB";

							GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
										@Override
										public void onCompleted(JSONObject jObject,GraphResponse response) {

												JSONObject object = response.getJSONObject();
											
												// A missing response body leaves loginName null,
												// which makes the check below show the failure toast
												// instead of logging in.
												loginName = object == null ? null : object.optString("name", null);
											
											if (!TextUtils.isEmpty(loginToken) &&!TextUtils.isEmpty(loginName)) {

												getSessionIdByFB(loginToken, loginName);
											} else {
												ShowUI.Toast(WelrizoLoginActivity.this, "get accessToken Failure！");

										}
									}
								});

							// Limits the Graph reply to the id and name fields; only name is read.
							Bundle parameters = new Bundle();
							parameters.putString("fields", "id,name");
							request.setParameters(parameters);
							request.executeAsync();

						}

						@Override
						public void onCancel() {
							// Logging out clears the cancelled session so the next Facebook
							// attempt starts fresh; chanelLogin only changes the screen in auto
							// mode.
							Log.d("FB", "CANCEL");
							ShowUI.Toast(WelrizoLoginActivity.this, "USER CANCEL");
							LoginManager.getInstance().logOut();
							chanelLogin();

						}

						@Override
						public void onError(FacebookException exception) {
							Log.d("FB", exception.toString());
							ShowUI.Toast(WelrizoLoginActivity.this, "LOGIN ERROR");
							chanelLogin();

						}
					});
				

			// Availability must be known before initGplus (which builds the client only when it is
			// true) and before initButton (which hides the Google button when it is false).
			GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
			int errorCode = availability.isGooglePlayServicesAvailable(this);
			if (errorCode == ConnectionResult.SUCCESS) {
				isGooglePlayServicesAvailable = true;
			} else {
				isGooglePlayServicesAvailable = false;
			}
			initGplus();

			// With no stored accounts, the full login screen is shown at 90% by 70% of the
			// display. Otherwise the compact dialog is shown at half size with the last account
			// name, and auto-login is scheduled.
			List<NamePwd> namePwds = SdCardDBHelper.getInstance(this).getAllAccountInfo();
			if(namePwds.size()==0){
				setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_login"));
				facebookAddsPart.achievementUnlocked(this,RenvoTroMSG.serverCode,RenvoTroMSG.gameCode);
				// If initButton hits a NullPointerException, the layout is inflated again and
				// initButton is retried once; a second failure propagates.
				try {
					initButton();

				} catch (NullPointerException e) {
					setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_login"));
					initButton();
				}
				initDialog();
			}else{
				setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_logindialog"));
				initSwitchDialog();
				initSwitchView();
				// initSwitchView must run first because it assigns imageview, which the loading
				// animation uses.
				LPLoginLoading logingLoading = new LPLoginLoading(this,imageview);
				logingLoading.show();

				// auto-login with the last used account after a short delay
				handler = new Handler();
				// The two-second delay gives the user time to press the switch button, which
				// removes this callback before it fires.
				handler.postDelayed(run, 2000);
			}
		}else {
			finish();
		}

	}


	/**
	 * Fills the compact dialog: it finds the spinner image and switch button in view and shows the
	 * last stored account's name when one exists. The local tv hides the field of the same name,
	 * so the field stays untouched here.
	 */
	private void initSwitchView() {

		imageview = (ImageView) view.findViewById(WelrizoGetView.getViewId(this, "lp_dialog_activit"));
		btnSwitch = (Button) view.findViewById(WelrizoGetView.getViewId(this, "lp_login_switch_but"));

		TextView tv = (TextView) view.findViewById(WelrizoGetView.getViewId(this, "lp_switch_userid"));
		NamePwd lastAccountInfo = SdCardDBHelper.getInstance(this).getLastAccountInfo();
		if (lastAccountInfo!=null) {
			if (lastAccountInfo.getName()!=null) {
				tv.setText(lastAccountInfo.getName());
			}

		}

		btnSwitch.setOnClickListener(this);
	}



	/**
	 * Sizes the window to half the screen each way; for example a 1080×1920 display gives 540 wide
	 * by 960 high, with the int cast dropping any fraction.
	 */
	private void initSwitchDialog() {
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;

		Log.d("123", heightPixels+"+++"+widthPixels);

		layoutParams.height=(int)(heightPixels*0.5);
		layoutParams.width=(int)(widthPixels*0.5);
		Log.d("123", layoutParams.height+"+++"+layoutParams.width);

		window.setAttributes(layoutParams);


	}

	/**
	 * Wires the password form. edt_account and edt_password must be assigned here before
	 * welrizoLogin("input") reads them, so this runs right after the form layout is set.
	 */
	private void initAccountView() {
		view.findViewById(WelrizoGetView.getViewId(this,"lp_login_back")).setOnClickListener(this);

		edt_account = (EditText) view.findViewById(WelrizoGetView.getViewId(this, "lp_login_account"));
		edt_password = (EditText) view.findViewById(WelrizoGetView.getViewId(this, "lp_login_psw"));



		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_getpassword")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_buton")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_registeraccount")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this,"lp_login_accountmanager")).setOnClickListener(this);


	}

	/**
	 * Wires the first-time login buttons. The Google button's visibility is computed once from
	 * gplus_enabled and Play services as they stand at call time; later changes to gplus_enabled
	 * do not update it here.
	 */
	private void initButton() {
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_facebook")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_sw")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_pt")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_google")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this,"lp_login_kf")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_cs")).setOnClickListener(this);

		btnGoogle = view.findViewById(WelrizoGetView.getViewId(this, "lp_login_google_switch"));
		btnGoogle.setVisibility(RenvoTroMSG.gplus_enabled&&isGooglePlayServicesAvailable?View.VISIBLE:View.GONE);
	}

	/**
	 * Sizes the window to 90% of screen height and 70% of width; on 1080×1920 that is 756 wide by
	 * 1728 high.
	 */
	private void initDialog() {

		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;

		layoutParams.height=(int)(heightPixels*0.9);
		layoutParams.width=(int)(widthPixels*0.7);

		window.setAttributes(layoutParams);


	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The permission manager exists only when onCreate passed its siteCode/gameCode check,
		// hence the null guard.
		if(mPermCallbackManager!=null)
			mPermCallbackManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initGplus() {
		try {
			if (isGooglePlayServicesAvailable) {
				// Requesting an id token makes the sign-in result carry the token that
				// onActivityResult sends to the server as access_token.
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(RenvoTroMSG.gplus_client_id)
						.requestEmail()
						.build();

				// enableAutoManage ties the client's connect and disconnect to this activity's
				// lifecycle; a connection failure falls back to the login screen in auto mode and
				// shows a toast.
				mGoogleApiClient = new GoogleApiClient.Builder(this)
						.enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
							@Override
							public void onConnectionFailed(ConnectionResult connectionResult) {
								chanelLogin();
								ToastEx.showRes(WelrizoLoginActivity.this, "login_gplus_conn_failure");
							}
						})
						.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
						.build();
			}
		} catch (Exception e) {
			// Any exception while building the client is logged and treated like a connection
			// failure.
			chanelLogin();
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server whether Google login is enabled. Any code other than "0" enables it. The
	 * same reply supplies WelrizoUserMSG.sec. The float-button query is sent only after this reply
	 * parses, so a network error here skips it as well.
	 */
	private void queryGpButtonState() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.switch_google, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				try {

					JSONObject obj = new JSONObject(response);
					String code = JSONUtils.getString(obj, "code");
					WelrizoUserMSG.sec = JSONUtils.getString(obj, "sec");

					RenvoTroMSG.gplus_enabled = !"0".equals(code);

						queryFloatBtnState();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "queryGpButtonState error");
				// A failure here leaves sec unset, so a later password login re-queries instead of
				// proceeding.
				chanelLogin();
				VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("versionNumber", PhoneMSG.getAppVersionCode(WelrizoLoginActivity.this)+"");
				map.put("tag", "gplus");
				map.put("scheme", "https");
				map.put("siteCode", RenvoTroMSG.siteCode);
				map.put("gameCode", RenvoTroMSG.gameCode);
				map.put("packageName", getPackageName());
				map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
				map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));
				LogURL.v(LP_URL.switch_google, map);
				return map;
			}
		};
		// Volley's policy here allows a 10 s first timeout and one retry; with backoff 1.0 the
		// retry timeout grows to 20 s, so a dead server fails after about 30 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// Tagging with the activity lets onDestroy's cancelAll(this) drop this request.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	/**
	 * Sets RenvoTroMSG.isFloatButtonVisible to true only for code "1". Errors are reported but do
	 * not change the screen.
	 */
	private void queryFloatBtnState() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.FLOATBUTTON_SWITCH, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.v(TAG,response);
				try {

					String code = JSONUtils.getString(response, "code");

					RenvoTroMSG.isFloatButtonVisible = "1".equals(code);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("gameCode", RenvoTroMSG.gameCode);
				map.put("packageName", getPackageName());
				map.put("siteCode", RenvoTroMSG.siteCode);
				map.put("versionNumber", PhoneMSG.getAppVersionCode(WelrizoLoginActivity.this)+"");
				map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
				map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));
				LogURL.v(LP_URL.FLOATBUTTON_SWITCH, map);
				return map;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	/**
	 * Pre-fills the password form from the last stored account only when the account field is
	 * still empty, sec is known and that account is of type "PT".
	 */
	private void showLastAccount() {

		if(TextUtils.isEmpty(edt_account.getText().toString())&&!TextUtils.isEmpty(WelrizoUserMSG.sec)){
			SdCardDBHelper helper = SdCardDBHelper.getInstance(this);
			NamePwd lastAccountInfo = helper.getLastAccountInfo();
			if(lastAccountInfo!=null&&"PT".equals(lastAccountInfo.getType())){
				edt_account.setText(lastAccountInfo.getName());
				edt_password.setText(lastAccountInfo.getPwd());
			}

		}
	}

	/**
	 * Password login. "auto" takes the stored name and pwd, "input" reads the form, and any other
	 * type reuses the previous username and password. FormatAcccount.checkAccountMSG must accept
	 * them, and sec must be known; otherwise the sec query is re-sent and this call ends without
	 * logging in. A "1000" reply stores the session and type, saves the account, and continues
	 * with getCK.
	 */
	private void welrizoLogin(String type,NamePwd lastAccountInfo) {
		if (type.equals("auto")) {
			username = lastAccountInfo.getName().trim();
			password = lastAccountInfo.getPwd().trim();
		}else if (type.equals("input")) {


			username = edt_account.getText().toString().trim();
			password = edt_password.getText().toString().trim();
		}


		// loginType is set to "PT" here so that the async save and the later checkLoginType record
		// the account with the right kind.
		loginType = "PT";

		if (FormatAcccount.checkAccountMSG(this,username, password)) {

			if (TextUtils.isEmpty(WelrizoUserMSG.sec)) {
				queryGpButtonState();
				return;
			}else {
				// In auto mode the compact dialog's own spinner is already showing, so the
				// separate loading dialog is skipped; the same rule appears in every login entry
				// point.
				if (!isAuto){
					loadingDialog.show();
				}
				StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {

							JSONObject obj = new JSONObject(response);
							String code = JSONUtils.getString(obj, "code");

							if ("1000".equals(code)) {

								WelrizoUserMSG.sessionid = JSONUtils.getString(obj, "sessionID");
								WelrizoUserMSG.type = JSONUtils.getString(obj, "type");
								WelrizoUserMSG.type_sdk = "Login_base";
								SdCardDBHelper helper = SdCardDBHelper.getInstance(WelrizoLoginActivity.this);
								// The account is saved as soon as the server accepts the password,
								// before the session id is checked.
								helper.saveAccountInfoAsync(username,password,loginType);
								if (!TextUtils.isEmpty(WelrizoUserMSG.sessionid)) {
									getCK();

								} else {
									// A "1000" reply without a session id ends the flow here; in
									// manual mode the dialog is closed but the screen stays.
									chanelLogin();
									loadingDialog.dismiss();
								}

							} else {

								chanelLogin();
								ToastEx.show(WelrizoLoginActivity.this, JSONUtils.getString(obj, "msg"));

								loadingDialog.dismiss();
							}

						} catch (Exception e) {
							e.printStackTrace();
							chanelLogin();
							ToastEx.showParseError(WelrizoLoginActivity.this);

							loadingDialog.dismiss();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
						loadingDialog.dismiss();
						chanelLogin();

					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {

						// Volley calls getParams when it sends the request, so the current
						// username and password fields are AES-encoded at that moment.
						Map<String, String> map = new HashMap<String, String>();
						map.put("method", "js_login");
						map.put("username", AlgorithmUtil.getAESEncode(username));
						map.put("password", AlgorithmUtil.getAESEncode(password));
						map.put("siteCode", "welrizo");
						map.put("t", "1378215459501");
						map.put("ck", "YOUR_CK");
						map.put("ismobile", "yes");
						map.put("gameCode", RenvoTroMSG.gameCode);
						map.put("packageName", getPackageName());
						map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
						map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));
						map.put("encryption", "yes");

						LogURL.v(LP_URL.welrizo_login, map);
						return map;
					}
				};
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}

	/**
	 * Guest login. Without stored PlayInfo the request says isFirst=yes; with it, the stored id,
	 * siteCode, t and ps go along. A "1400" reply with a session id continues to getCK and keeps
	 * the returned credentials in id2..ps2 for checkLoginType.
	 */
	private void playLogin() {
		loginType = "SW";

		final PlayInfo playinfo = SharedPreferencesUtil.getPlayInfo(getApplication());


		if(!isAuto){
			loadingDialog.show();
		}

		StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String code = JSONUtils.getString(obj, "code");

					if ("1400".equals(code)) {

						String sessionid = JSONUtils.getString(obj, "sessionID");
						WelrizoUserMSG.type = JSONUtils.getString(obj, "type");
						WelrizoUserMSG.type_sdk = "Login_new";
						// These four values are not saved yet; checkLoginType writes them only
						// after the whole chain succeeds.
						id2 = JSONUtils.getString(obj, "id");
						siteCode2 = JSONUtils.getString(obj, "siteCode");
						t2 = JSONUtils.getString(obj, "t");
						ps2 = JSONUtils.getString(obj, "ps");

						if (!TextUtils.isEmpty(sessionid)) {
							WelrizoUserMSG.sessionid = sessionid;
							getCK();
						} else {
							chanelLogin();
							loadingDialog.dismiss();
						}

					} else {
						chanelLogin();
						ToastEx.show(WelrizoLoginActivity.this, JSONUtils.getString(obj, "msg"));
						loadingDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					chanelLogin();
					ToastEx.showParseError(WelrizoLoginActivity.this);
					loadingDialog.dismiss();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
				loadingDialog.dismiss();
				chanelLogin();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The device id is captured while the request is built and kept in androidID,
				// because checkLoginType later saves it as this guest account's pwd.
				androidID = PhoneMSG.getimei(WelrizoLoginActivity.this);
				xunlieNum = PhoneMSG.getXunlieNum();
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", "mobile_fast_login");
				if (playinfo==null) {
					map.put("isFirst", "yes");
				}else {
					map.put("isFirst", "no");
					map.put("id",playinfo.getId());
					map.put("siteCode",playinfo.getSiteCode());
					map.put("t",playinfo.getT());
					map.put("ps", playinfo.getPs());

				}
				map.put("gameCode", RenvoTroMSG.gameCode);
				map.put("imeiNum", androidID);
				map.put("xuhaoNum", xunlieNum);
				map.put("packageName", getPackageName());
				map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
				map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));

				return map;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	private void facebook_getAccessToken() {
		// Starts Facebook login; its result returns through onActivityResult to callbackManager
		// and then to the callback registered in onCreate.
		LoginManager.getInstance().logInWithReadPermissions(WelrizoLoginActivity.this, Arrays.asList("public_profile","email"));
	}

	/**
	 * Exchanges a Facebook token for a session through HttpConnUtil, not mQueue, so onDestroy's
	 * cancelAll does not reach this call. "1400" with a session id goes on to getCK and returns
	 * before the dismiss at the end, so the loading dialog stays up through the chain. "1400"
	 * without a session id only closes the dialog. "-99" deletes the stored account by name.
	 */
	private void getSessionIdByFB(String loginToken, final String loginName) {

		if (!isAuto) {
			loadingDialog.show();
		}


		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "fbuserLoginGameForMobile");
		map.put("access_token", loginToken);
		map.put("appid", RenvoTroMSG.fb_appid);
		map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this, "language"));
		map.put("gameCode", RenvoTroMSG.gameCode);
		map.put("packageName", getPackageName());
		map.put("os", RenvoTroMSG.os);
		map.put("tag", "redirect");

		HttpConnUtil.post(LP_URL.welrizo_facebook, map, new HttpConnUtil.OnListener() {
			@Override
			public void onResponse(String json) {
				try {
					JSONObject obj = new JSONObject(json);
					String code = JSONUtils.getString(obj, "code");

					if ("1400".equals(code)) {
						String sessionID = JSONUtils.getString(obj, "sessionID");

						if (!TextUtils.isEmpty(sessionID)) {
							WelrizoUserMSG.sessionid = sessionID;
							WelrizoUserMSG.type = JSONUtils.getString(obj, "type");
							WelrizoUserMSG.type_sdk = "Login_facebook";

							getCK();
							return;
						}
					} else if ("-99".equals(code)) {
						// On "-99" the stored Facebook account named loginName is deleted before
						// the token error toast is shown.
						SdCardDBHelper.getInstance(WelrizoLoginActivity.this).deleteAccountInfo(loginName);
						ToastEx.show(WelrizoLoginActivity.this, WelrizoGetView.findStringByName(WelrizoLoginActivity.this, "token_error"));
						chanelLogin();
					} else {
						chanelLogin();
						ToastEx.show(WelrizoLoginActivity.this, JSONUtils.getString(obj, "msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastEx.showParseError(WelrizoLoginActivity.this);
					chanelLogin();
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(String json) {
				ToastEx.showCommFailure(WelrizoLoginActivity.this);
				chanelLogin();
				loadingDialog.dismiss();
			}
		});
	}
	
	private void gplusSignIn() {
		// The Google buttons are only visible when Play services were available, which is also the
		// only case where initGplus built mGoogleApiClient.
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_GPLUS_SIGN_IN);
	}

	/**
	 * Exchanges a Google id token for a session, mirroring getSessionIdByFB. An empty token makes
	 * this a no-op with no fallback, so an auto-login attempt would leave the compact dialog as it
	 * is.
	 */
	private void getSessionIdByGoogleToken(String token) {
		if (!TextUtils.isEmpty(token)) {

			if (!isAuto) {
				loadingDialog.show();
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("access_token", token);
			map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this, "language"));
			map.put("gameCode", RenvoTroMSG.gameCode);
			map.put("packageName", getPackageName());
			map.put("os", RenvoTroMSG.os);
			map.put("tag", "redirect");
			HttpConnUtil.post(LP_URL.google_login,map,new HttpConnUtil.OnListener() {

				@Override
				public void onResponse(String json) {
					try {
						JSONObject obj = new JSONObject(json);
						String code = JSONUtils.getString(obj, "code");

						if ("1400".equals(code)) {
							WelrizoUserMSG.sessionid = JSONUtils.getString(obj, "sessionID");
							WelrizoUserMSG.type =JSONUtils.getString(obj, "type");
							WelrizoUserMSG.type_sdk = "Login_google";

							if (!TextUtils.isEmpty(WelrizoUserMSG.sessionid)) {
								getCK();
								return;
							}
						} else if ("-99".equals(code)) {
							chanelLogin();
							// Unlike the Facebook path, chanelLogin runs before the stored account
							// is deleted; both happen on "-99".
							SdCardDBHelper.getInstance(WelrizoLoginActivity.this).deleteAccountInfo(loginName);
							ToastEx.show(WelrizoLoginActivity.this, WelrizoGetView.findStringByName(WelrizoLoginActivity.this, "token_error"));
						} else {
							chanelLogin();
							ToastEx.show(WelrizoLoginActivity.this, JSONUtils.getString(obj, "msg"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastEx.showParseError(WelrizoLoginActivity.this);
						chanelLogin();
					}
					loadingDialog.dismiss();
				}

				@Override
				public void onFailure(String json) {
					ToastEx.showCommFailure(WelrizoLoginActivity.this);
					chanelLogin();
					loadingDialog.dismiss();
				}
			});

		}

	}

	/**
	 * Asks for the user record by session. When isupgrade is 1 the saved passport JSON is returned
	 * and the activity closes. Any other value opens the bind screen with request 110, and
	 * onActivityResult finishes the flow from there. With no session id the method only closes the
	 * dialog.
	 */
	private void queryBindState() {
		if (JSONUtils.isEmpty(WelrizoUserMSG.sessionid)) {
			loadingDialog.dismiss();
		}else {
			if (!isAuto){
				loadingDialog.show();
			}

			StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					loadingDialog.dismiss();


					try {
						JSONObject obj = new JSONObject(response);
						String code = JSONUtils.getString(obj, "code");
						String message = JSONUtils.getString(obj, "msg");
						if ("1000".equals(code)) {
							JSONObject user = obj.getJSONObject("user");
							int isupgrade = JSONUtils.getInt(user, "isupgrade");

							if (isupgrade == 1) {
								// An empty CP_JSON leaves the activity open with nothing sent
								// back.
								if (!JSONUtils.isEmpty(WelrizoUserMSG.CP_JSON)){

									LP_OnResult.getBackIntent(WelrizoLoginActivity.this, 1024,WelrizoUserMSG.CP_JSON);
									System.out.println("1024");
									checkLoginType();
									finish();

								}

							}else {
								Intent intent_bind=new Intent(WelrizoLoginActivity.this, WelrizoQZBingActivity.class);
								intent_bind.putExtra("BandType", WelrizoUserMSG.type_sdk);
								intent_bind.putExtra("sessionID", WelrizoUserMSG.sessionid);
								startActivityForResult(intent_bind, 110);
							}

						} else {
							chanelLogin();
							ToastEx.show(WelrizoLoginActivity.this, message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						chanelLogin();
						ToastEx.showParseError(WelrizoLoginActivity.this);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
					chanelLogin();
					loadingDialog.dismiss();
				}
			}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> map = new HashMap<String, String>();
					map.put("method", "js_getUser");
					map.put("SessionID_LP", WelrizoUserMSG.sessionid);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
					map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));

					return map;
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * Persists the account that just succeeded. "SW" stores PlayInfo and a row of id2, androidID
	 * and type, but only when all four guest values came back. Other kinds store loginName,
	 * loginToken and loginType when all three are non-empty.
	 */
	protected void checkLoginType() {
		if ("SW".equals(loginType)) {
			if (!TextUtils.isEmpty(id2) && !TextUtils.isEmpty(siteCode2) && !TextUtils.isEmpty(t2) && !TextUtils.isEmpty(ps2)) {

				SharedPreferencesUtil.savePlayInfo(getApplication(), new PlayInfo(id2, siteCode2, t2, ps2));
				SdCardDBHelper.getInstance(this).saveAccountInfo(id2, androidID, loginType);

			}
		} else {
			if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(loginType)) {

				SdCardDBHelper.getInstance(this).saveAccountInfo(loginName, loginToken, loginType);

			}
		}
	}

	/**
	 * Second step of every login, taken after a session id is known. A "1406" reply fills
	 * passport, ck, t and sitecode in WelrizoUserMSG and continues to getSwitch. With an empty
	 * session id nothing is sent and the flow stops silently.
	 */
	private void getCK() {

		if (!JSONUtils.isEmpty(WelrizoUserMSG.sessionid)) {

			StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						String code = JSONUtils.getString(obj, "code");



						if ("1406".equals(code)) {
							WelrizoUserMSG.passport = JSONUtils.getString(obj, "passport");
							WelrizoUserMSG.ck = JSONUtils.getString(obj, "ck");
							WelrizoUserMSG.t = JSONUtils.getString(obj, "t");
							WelrizoUserMSG.sitecode = JSONUtils.getString(obj, "sitecode");
							getSwitch();
						} else {
							chanelLogin();
							loadingDialog.dismiss();
							ToastEx.show(WelrizoLoginActivity.this, JSONUtils.getString(obj, "msg"));
						}

					} catch (Exception e) {
						e.printStackTrace();
						loadingDialog.dismiss();
						chanelLogin();
						ToastEx.showParseError(WelrizoLoginActivity.this);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
					loadingDialog.dismiss();
					chanelLogin();
				}
			}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> map = new HashMap<String, String>();
					map.put("method", "get_mobile_passport_login_param");
					map.put("sitecode", RenvoTroMSG.siteCode);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("SessionID_LP", WelrizoUserMSG.sessionid);
					// gameCode is put twice with the same value; the second put just replaces the
					// first.
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
					map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));

					return map;
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
			stringRequest.setTag(this);
			mQueue.add(stringRequest);

		}

	}

	/**
	 * Third step. It reads the "bangding" (bind) and "notice" switches into WelrizoUserMSG, then
	 * calls getPassport. A reply missing either object makes getJSONObject throw, and that takes
	 * the parse-error path.
	 */
	private void getSwitch() {
		if (!JSONUtils.isEmpty(WelrizoUserMSG.sessionid)) {

			StringRequest stringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_getswitch_new, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					try {
						JSONObject obj = new JSONObject(response);
						String code = JSONUtils.getString(obj, "code");
						if ("1000".equals(code)) {

							JSONObject bang = obj.getJSONObject("bangding");
							WelrizoUserMSG.code_bang = JSONUtils.getString(bang, "code");
							WelrizoUserMSG.code_bang_content = JSONUtils.getString(bang, "content");

							JSONObject note = obj.getJSONObject("notice");
							WelrizoUserMSG.code_note = JSONUtils.getString(note, "code");
							WelrizoUserMSG.code_note_content = JSONUtils.getString(note, "content");

							getPassport();

						} else {
							ToastEx.show(WelrizoLoginActivity.this, JSONUtils.getString(obj, "msg"));
							loadingDialog.dismiss();
							chanelLogin();
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastEx.showParseError(WelrizoLoginActivity.this);
						loadingDialog.dismiss();
						chanelLogin();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
					loadingDialog.dismiss();
					chanelLogin();
				}
			}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> map = new HashMap<String, String>();
					map.put("siteCode", RenvoTroMSG.siteCode);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("version", "2");
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
					map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));
					LogURL.v(LP_URL.welrizo_getswitch_new, map);
					return map;
				}
			};

			// No retry policy is set here, so Volley's default applies instead of the 10 s policy
			// used elsewhere.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);

		}
	}

	/**
	 * Final step. A "1406" reply is kept whole as CP_JSON, and login events plus the Firebase
	 * token are sent. The notice screen opens only when code_note is "1" and its content is
	 * non-empty. Otherwise a bind check runs when code_bang is "1", or else the result is returned
	 * with 1024 and the activity finishes.
	 */
	private void getPassport() {
		if (!JSONUtils.isEmpty(WelrizoUserMSG.sessionid)) {
			getPassportStringRequest = new StringRequest(Request.Method.POST, LP_URL.welrizo_login, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					// Closes the dialog before branching because every outcome below either leaves
					// the screen or ends the flow.
					loadingDialog.dismiss();

					try {
						String code = JSONUtils.getString(response, "code");
						if ("1406".equals(code)) {
							WelrizoUserMSG.CP_JSON = response;
							paySentToAppsflyer.sendAppfly_Login(WelrizoLoginActivity.this, "Login_All", WelrizoUserMSG.passport);
							paySentToAppsflyer.sendAppfly_Login(WelrizoLoginActivity.this, WelrizoUserMSG.type_sdk, WelrizoUserMSG.passport);
							FirebaseUtils.sendRefreshTokenToServer(WelrizoLoginActivity.this.getApplication(), WelrizoUserMSG.passport,RenvoTroMSG.gameCode,RenvoTroMSG.os,getPackageName());

							if ("1".equals(WelrizoUserMSG.code_note)&&!TextUtils.isEmpty(WelrizoUserMSG.code_note_content)) {
								Intent intent_note =new Intent(WelrizoLoginActivity.this,WelrizoNoteActivity.class);
								startActivityForResult(intent_note, 109);
								Log.v(TAG, "跳转公告界面");
							}else {
								if ("1".equals(WelrizoUserMSG.code_bang)) {
									queryBindState();
								}else {
									LP_OnResult.getBackIntent(WelrizoLoginActivity.this, 1024, WelrizoUserMSG.CP_JSON);
									System.out.println("1021");
									checkLoginType();
									// The account is saved just before finishing, so a failure
									// anywhere earlier in the chain leaves no new row for
									// checkLoginType.
									finish();
								}
							}

						} else {
							chanelLogin();
							ToastEx.show(WelrizoLoginActivity.this, JSONUtils.getString(response, "msg"));
						}

					} catch (Exception e) {
						e.printStackTrace();
						loadingDialog.dismiss();
						chanelLogin();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyErrorHelper.isNetworkConnectedandservice(WelrizoLoginActivity.this, error.toString());
					loadingDialog.dismiss();
					chanelLogin();
				}
			}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> map = new HashMap<String, String>();
					map.put("method", "mobile_auth");
					map.put("sitecode", RenvoTroMSG.siteCode);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("type", WelrizoUserMSG.type);
					map.put("mos", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
					map.put("SessionID_LP", WelrizoUserMSG.sessionid);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"os"));
					map.put("language", WelrizoGetView.findStringByName(WelrizoLoginActivity.this,"language"));

					return map;
				}
			};

			getPassportStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
			getPassportStringRequest.setTag(this);
			mQueue.add(getPassportStringRequest);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Facebook results must be forwarded first so the callback registered in onCreate fires;
		// other request codes are handled below.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		// After the notice screen returns OK, the same decision is made as in getPassport: bind
		// check if required, otherwise return the saved JSON and finish.
		if (requestCode == 109) {

			if (resultCode == RESULT_OK) {
				if ("1".equals(WelrizoUserMSG.code_bang)) {
					queryBindState();
				}else {
					if(!JSONUtils.isEmpty(WelrizoUserMSG.CP_JSON)){
						LP_OnResult.getBackIntent(WelrizoLoginActivity.this, 1024, WelrizoUserMSG.CP_JSON);
						System.out.println("1022");
						checkLoginType();
						finish();
					}
				}
			}
		}else if (requestCode == 110) {

			// The bind screen returns the new credentials, which are saved under the current
			// loginType before the passport JSON is returned.
			if (resultCode == RESULT_OK) {
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");
				SdCardDBHelper helper = SdCardDBHelper.getInstance(WelrizoLoginActivity.this);
				helper.saveAccountInfoAsync(username,password,loginType);
				if(!JSONUtils.isEmpty(WelrizoUserMSG.CP_JSON)){
					LP_OnResult.getBackIntent(WelrizoLoginActivity.this, 1024, WelrizoUserMSG.CP_JSON);
					System.out.println("1023");
					checkLoginType();
					finish();
				}
			}
		}else if (requestCode == 112) {

			// After registration returns OK, the chain resumes at getCK with whatever session id
			// WelrizoUserMSG holds at that point.
			if (resultCode == RESULT_OK) {

				loadingDialog.show();
				getCK();

			}
		}else if (requestCode == 111) {
			if (resultCode == RESULT_OK && TextUtils.isEmpty(WelrizoUserMSG.sec)) {
			}
		}else if (requestCode == RC_GPLUS_SIGN_IN) {
			GoogleSignInResult gplusResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			
			// Success also requires a non-null account and a non-empty id token; only then are
			// loginType, loginName (the email) and loginToken set for the exchange and the later
			// save.
			if (gplusResult != null && gplusResult.isSuccess()) {
				GoogleSignInAccount acct = gplusResult.getSignInAccount();
				
				if (acct == null) {
					ToastEx.showRes(this, "login_gplus_login_failure_account_null");
				} else {
					Log.v(TAG, "DisplayName:"+acct.getDisplayName()+"  Email:"+acct.getEmail()+"  Id:"+acct.getId());

					if (TextUtils.isEmpty(acct.getIdToken())) {
						ToastEx.showRes(this, "login_gplus_login_failure_idtoken_null");
					} else {
						loginType = "G";
						loginName = acct.getEmail();
						loginToken = acct.getIdToken();

						getSessionIdByGoogleToken(loginToken);
					}
				}
			} else {
				if (gplusResult != null) {
					Log.v(TAG,gplusResult.toString()+",   Status:"+gplusResult.getStatus());
				}
				// A cancelled or failed Google sign-in falls back to the login screen in auto mode
				// and always shows a failure toast.
				chanelLogin();
				ToastEx.showRes(this, "login_gplus_login_failure");
			}
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the dialog here keeps it from outliving the activity window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (mQueue != null) {
			// cancelAll(this) matches the tag set on each Volley request; the HttpConnUtil calls
			// for Facebook and Google are not in this queue.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (handler != null) {
			// Removing the callback stops the delayed auto-login from running after the activity
			// is gone.
			handler.removeCallbacks(run);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reports code 1023 with an empty payload and closes. Returning false for every key
		// leaves all other keys to their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LP_OnResult.getBackIntent(this, 1023, "");
			finish();
		}

		return false;
	}

	// falls back to the login screen when an automatic login fails
	public void chanelLogin() {
		// Only auto mode changes the screen; manual attempts stay where they are. isAuto is never
		// reset here, so after one fallback, later failures re-render the full login screen again.
		if (isAuto){
			setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_login"));
			initButton();
			initDialog();
		}else {
			return;
		}
	}


	@Override
	public void setContentView(int layoutResID) {
		// super inflates the layout once. A second copy is then inflated into view and set through
		// the View overload, which this class does not override, so there is no recursion. The
		// displayed hierarchy is always view, and widgets from the previous screen are discarded.
		super.setContentView(layoutResID);
		view = getLayoutInflater().inflate(layoutResID, null);
		setContentView(view);
	}



	/**
	 * Same 90% by 70% sizing as initDialog, used for the account-switch screen.
	 */
	private void initChannelDialog() {
	int heightPixels = metrics.heightPixels;
	int widthPixels = metrics.widthPixels;

	layoutParams.height=(int)(heightPixels*0.9);
	layoutParams.width=(int)(widthPixels*0.7);

	window.setAttributes(layoutParams);

	}

	/**
	 * Wires the switch screen. It shows the last stored account's name with an icon chosen by its
	 * type: "PT", "SW", "FB" or "G". An unknown or null type keeps the layout's default icon. The
	 * Google button here uses the id "lp_login_switch" and follows the same visibility rule as in
	 * initButton.
	 */
	private void initChannelView() {

		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_channel_kf")).setOnClickListener(this);
		ll = (LinearLayout)view.findViewById(WelrizoGetView.getViewId(this, "lp_login_accdialog"));
		tv = (TextView)view.findViewById(WelrizoGetView.getViewId(this, "lp_account_switch_text"));
		iv = (ImageView)view.findViewById(WelrizoGetView.getViewId(this, "lp_account_switch_but"));
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_enter_but")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_switch_facebook")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_switch_pt")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_switch_sw")).setOnClickListener(this);
		view.findViewById(WelrizoGetView.getViewId(this, "lp_login_switch_google")).setOnClickListener(this);
		imagetype = view.findViewById(WelrizoGetView.getViewId(this,"lp_loginchanll_type"));

		 btnGoogle = view.findViewById(WelrizoGetView.getViewId(this,"lp_login_switch"));
		btnGoogle.setVisibility(RenvoTroMSG.gplus_enabled&&isGooglePlayServicesAvailable?View.VISIBLE:View.GONE);

		NamePwd lastAccountInfo = SdCardDBHelper.getInstance(this).getLastAccountInfo();
		if (lastAccountInfo!=null) {
			if (lastAccountInfo.getName()!=null) {
				String type = lastAccountInfo.getType();
				if (type!=null) {
					if("PT".equals(type)){
						// Each drawable is looked up by resource name in this package before it
						// becomes the type icon's background.
						Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("lp_zhanghaologin", "drawable", getPackageName()));
						drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
						imagetype.setBackground(drawableType);
					}else if("SW".equals(type)){
						Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("lp_shiwan", "drawable", getPackageName()));
						drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
						imagetype.setBackground(drawableType);
					}else if ("FB".equals(type)){
						Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("lp_facebook", "drawable", getPackageName()));
						drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
						imagetype.setBackground(drawableType);
					}else if ("G".equals(type)){
						Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("google", "drawable", getPackageName()));
						drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
						imagetype.setBackground(drawableType);
					}
				}
				tv.setText(lastAccountInfo.getName());
			}

		}
		iv.setOnClickListener(this);

	}


	/**
	 * Auto-login run by handler two seconds after onCreate. It hides the switch button and sets
	 * isAuto before dispatching, so every path skips the loading dialog and falls back on failure.
	 * A missing account or empty type falls back at once; an unrecognised type does nothing.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			btnSwitch.setVisibility(View.GONE);

			SdCardDBHelper sdCardDBHelper = SdCardDBHelper.getInstance(WelrizoLoginActivity.this);
			NamePwd namePwd = sdCardDBHelper.getLastAccountInfo();
			isAuto = true;
			if (namePwd==null||TextUtils.isEmpty(namePwd.getType())) {
				chanelLogin();
				return;
			}
			loginType = namePwd.getType();

			if ("PT".equals(loginType)) {

				welrizoLogin("auto",namePwd);
			}else  if ("SW".equals(loginType)) {

				playLogin();
			}else  if ("FB".equals(loginType)) {

				// The stored pwd and name are passed straight through; loginToken and loginName
				// are not set in this branch, unlike the "G" branch below.
				getSessionIdByFB(namePwd.getPwd(), namePwd.getName());
			}else if ("G".equals(loginType)) {
				loginName =namePwd.getName();
				loginToken = namePwd.getPwd();

				getSessionIdByGoogleToken(loginToken);
			}
		} 
	}; 


	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on every click and compared in order; the first match
		// wins.
		int vid = v.getId();

		if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_facebook")) {
			facebook_getAccessToken();
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_sw")) {
			playLogin();
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_cs")) {
			Intent intent = new Intent(this, WelrizoRegisterUsermanageRuleActivity.class);
			startActivity(intent);
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_pt")) {
			// Opens the password form from the first-time screen; channelType makes its back
			// button rebuild that screen.
			setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_lunplaylogin"));

			channelType = "login";
			initAccountView();
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_google")) {
			gplusSignIn();
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_kf")) {
			Welrizo_SDK.showCustomerServiceByBrowser(this);
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_back")) {
			// Back rebuilds whichever screen opened the password form; with no channelType
			// recorded it does nothing.
			if ("login".equals(channelType)) {
				setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_login"));
				initButton();
				initDialog();
			}else if ("channel".equals(channelType)) {
				setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_channellogin"));
				initChannelDialog();
				initChannelView();
			}else {
				return;
			}
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_getpassword")) {
			Intent intent = new Intent(this, WelrizoGetPasswordActivity.class);
			startActivity(intent);
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_buton")) {
			welrizoLogin("input",null);
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_registeraccount")) {
			Intent intent = new Intent(this, WelrizoRegisterActivity.class);
			// Registration uses request 112 so that onActivityResult can resume the chain at
			// getCK.
			startActivityForResult(intent, 112);
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_accountmanager")) {
			Intent intent = new Intent(this, WelrizoUserAccountManage.class);
			startActivity(intent);
		}else if (vid==WelrizoGetView.findViewIdByName(this,"lp_login_switch_but")) {
			// Cancels the pending auto-login and clears isAuto, so later failures keep the current
			// screen and the loading dialog is shown.
			isAuto=false;
			handler.removeCallbacks(run);
			setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_channellogin"));
			initChannelDialog();
			initChannelView();
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_channel_kf")) {
			Welrizo_SDK.showCustomerServiceByBrowser(this);
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_login_enter_but")) {
			// Logs in with the last stored account by the same dispatch as run, but without
			// changing isAuto.
			SdCardDBHelper sdCardDBHelper = SdCardDBHelper.getInstance(this);
			NamePwd lastAccountInfo = sdCardDBHelper.getLastAccountInfo();
			if (lastAccountInfo!=null) {

				loginType = lastAccountInfo.getType();
				if ("PT".equals(loginType)) {
					welrizoLogin("auto",lastAccountInfo);
				}else  if ("SW".equals(loginType)) {
					playLogin();
				}else  if ("FB".equals(loginType)) {
					getSessionIdByFB(lastAccountInfo.getPwd(), lastAccountInfo.getName());
				}else  if ("G".equals(loginType)) {
					loginName = lastAccountInfo.getName();
					loginToken = lastAccountInfo.getPwd();
					getSessionIdByGoogleToken(loginToken);
				}
			}

		}else if (vid ==WelrizoGetView.findViewIdByName(this,"lp_login_switch_facebook")) {
			facebook_getAccessToken();
		}else if (vid ==WelrizoGetView.findViewIdByName(this,"lp_login_switch_pt")) {
			setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_lunplaylogin"));

			channelType = "channel";
			initAccountView();
		}else if (vid ==WelrizoGetView.findViewIdByName(this,"lp_login_switch_sw")) {
			playLogin();
		}else if (vid ==WelrizoGetView.findViewIdByName(this,"lp_login_switch_google")) {
			gplusSignIn();
		}else if (vid == WelrizoGetView.findViewIdByName(this,"lp_account_switch_but") ) {
			// The picker popup is anchored to ll. Selecting an entry only changes the label and
			// type icon shown here.
			final GHUserAccountPop pop = new GHUserAccountPop(WelrizoLoginActivity.this,ll);
			pop.show(ll);

			pop.setOnSelectListener(new GHUserAccountPop.OnSelectListener() {
					@Override
					public void onSelect(NamePwd namePwd) {

						tv.setText(namePwd.getName());
						String type = namePwd.getType();
						if (type != null) {
							if("PT".equals(type)){
								Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("lp_zhanghaologin", "drawable", getPackageName()));
								drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
								imagetype.setBackground(drawableType);
							}else if("SW".equals(type)){
								Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("lp_shiwan", "drawable", getPackageName()));
								drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
								imagetype.setBackground(drawableType);
							}else if ("FB".equals(type)){
								Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("lp_facebook", "drawable", getPackageName()));
								drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
								imagetype.setBackground(drawableType);
							}else if ("G".equals(type)){
								Drawable drawableType = ContextCompat.getDrawable(WelrizoLoginActivity.this, getResources().getIdentifier("google", "drawable", getPackageName()));
								drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
								imagetype.setBackground(drawableType);
							}
						}
						pop.dismiss();
					}

					@Override
					public void onDelete(NamePwd namePwd) {
						SdCardDBHelper sdCardDBHelper = SdCardDBHelper.getInstance(WelrizoLoginActivity.this);
						NamePwd lastAccountInfo = sdCardDBHelper.getLastAccountInfo();
						tv.setText(lastAccountInfo==null?null:lastAccountInfo.getName());
						
						pop.dismiss();
					}
				});
		}
	} 
}
