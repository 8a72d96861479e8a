/*
 * Loads a player's point balance and a game item's price, then charges the item from those points.
 * Each onResume calls isLogin, which starts a chain of Volley POSTs: a login check that stores a
 * session id, getUserMSG for the account name and balance, getGameServer for the screen title, and
 * getOrderItem for the item text and price. Each step calls the next only on its success code;
 * otherwise it stops and dismisses the loading dialog, so one dialog spans the whole chain. The
 * pay button runs getParamater then getPayGame when the balance covers the price, or opens
 * WelrizoChannelPayActivity when it does not. The screens share their data through static fields
 * of WelrizoUserMSG and RenvoTroMSG.
 */
package com.renvotro.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welrizo.base.RenvoTroMSG;
import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.tool.JSONUtils;
import com.welrizo.tool.LP_URL;
import com.welrizo.tool.LogURL;
import com.welrizo.tool.paySentToAppsflyer;
import com.welrizo.view.LoadingDialog;
import com.welrizo.view.WelrizoGetView;
import com.welrizo.view.VolleyErrorHelper;
import com.lunplayfloat.service.CustomAlertDialog;
import com.lunplayfloat.service.ToastEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付界面
 * 
 * @App支付方式 采用LPoint支付方式
 */
public class WelrizoPayActivity extends Activity implements View.OnClickListener {
	private TextView tv_pay_account; // 充值账号
	private TextView tv_pay_lpoint; // 充值账号余额
	private TextView tv_order_title; // 产品选择标题
	private TextView tv_pay_ordercontent; // 充值产品选择
	private TextView tv_payactivity_title; // 充值标题
	private TextView tv_pay_return; // 返回
	private TextView tv_pay_tel; // 客服电话
	private Button btn_pay; // 确认
	/**
	 * Created in onCreate and stopped in onDestroy. Every request is tagged with this activity so
	 * that onStop can cancel whatever is still pending.
	 */
	private RequestQueue mQueue; // 请求
	/**
	 * One dialog is shared by the whole request chain. It is shown when a chain starts and
	 * dismissed by whichever step ends it, whether that step succeeds or fails.
	 */
	private LoadingDialog loadingDialog; // 等待对话框
	/**
	 * Becomes true on the first window focus and never goes back to false. The pay steps show the
	 * loading dialog only once it is set; isLogin shows it whenever it sends its request.
	 */
	private Boolean hasFocus = false;
	/**
	 * Set from the getUserMSG reply as total minus used points. getOrderItem compares it with
	 * mNeedPoint to colour the item text.
	 */
	private int mLeftPoint = 0; // Lpoint余额
	/**
	 * The item price from the getOrderItem reply. It stays 0 until that reply arrives.
	 */
	private int mNeedPoint = 0; // 需要充值

	static final String TAG = WelrizoPayActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copies the caller's extras into static fields read by the later requests.
		// Bundle.getString returns null for a missing key, so an absent key replaces the old value
		// with null. With no extras at all, the earlier values stay.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			RenvoTroMSG.itemCode = b.getString("itemCode");
			RenvoTroMSG.serverCode = b.getString("serverCode");
			RenvoTroMSG.param = b.getString("param");
			RenvoTroMSG.glevel = b.getString("glevel");
		}
		// The layout and view ids are looked up by resource name through WelrizoGetView.
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_pay"));
		mQueue = Volley.newRequestQueue(this);
		loadingDialog = new LoadingDialog(this);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after WelrizoChannelPayActivity or the
		// service screen closes. The balance, title and item are therefore reloaded each time.
		this.isLogin();
	}

	private void initView() {
		this.btn_pay = (Button) this.findViewById(WelrizoGetView.getViewId(this, "btn_pay"));
		this.tv_pay_account = (TextView) this.findViewById(WelrizoGetView.getViewId(this, "tv_pay_account"));
		this.tv_pay_lpoint = (TextView) this.findViewById(WelrizoGetView.getViewId(this, "tv_pay_lpoint"));
		this.tv_order_title = (TextView) this.findViewById(WelrizoGetView.getViewId(this, "tv_order_title"));
		this.tv_pay_ordercontent = (TextView) this.findViewById(WelrizoGetView.getViewId(this, "tv_pay_ordercontent"));
		this.tv_payactivity_title = (TextView) this.findViewById(WelrizoGetView.getViewId(this, "tv_payactivity_title"));
		this.tv_pay_return = (TextView) this.findViewById(WelrizoGetView.getViewId(this, "tv_pay_return"));
		this.tv_pay_tel = (TextView) this.findViewById(WelrizoGetView.getViewId(this, "tv_pay_tel"));
		// Only these three views get clicks, and all of them go through onClick.
		this.tv_pay_return.setOnClickListener(this);
		this.tv_pay_tel.setOnClickListener(this);
		this.btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == WelrizoGetView.findViewIdByName(this, "btn_pay")) {
			// The pay tap does anything only when the session, passport, balance, game code and
			// server code are all non-empty. If any is empty, the tap is silently ignored.
			if (!TextUtils.isEmpty(WelrizoUserMSG.sessionid) && !TextUtils.isEmpty(WelrizoUserMSG.passport) && !TextUtils.isEmpty(WelrizoUserMSG.lpoint) && !TextUtils.isEmpty(RenvoTroMSG.gameCode)
					&& !TextUtils.isEmpty(RenvoTroMSG.serverCode)) {
				paySentToAppsflyer.sendAppfly_Button(this, "WelrizoPay",
						"WelrizoPay_Pay");
				try {
					// The balance and the item price are compared as ints. A balance of 380 and a
					// price of 300 leave 80, so getParamater runs. A price of 500 leaves -120, so
					// the channel pay screen opens. A balance equal to the price counts as enough.
					int userlpoint = Integer.parseInt(WelrizoUserMSG.lpoint);
					int itemcodelpoint = Integer.parseInt(RenvoTroMSG.lpoint);
					if ((userlpoint - itemcodelpoint) >= 0) {
						this.getParamater();
					} else {
						Intent intent = new Intent(WelrizoPayActivity.this,
								WelrizoChannelPayActivity.class);
						startActivity(intent);
					}

				} catch (NumberFormatException e) {
					// Integer.parseInt throws on null or non-numeric text, for example when
					// RenvoTroMSG.lpoint was never filled. The tap then ends here with only a
					// stack trace.
					e.printStackTrace();
				}
			}
		} else if (vid == WelrizoGetView.findViewIdByName(this, "tv_pay_tel")) {
			paySentToAppsflyer.sendAppfly_Button(this, "WelrizoPay",
					"WelrizoPay_Service");
			Intent intent_tel = new Intent(this,
					WelrizoTelServerActivity.class);
			this.startActivity(intent_tel);
		} else if (vid == WelrizoGetView.findViewIdByName(this, "tv_pay_return")) {
			paySentToAppsflyer.sendAppfly_Button(this, "WelrizoPay",
					"WelrizoPay_Return");
			// finish runs without setResult, so the caller gets RESULT_CANCELED and no data.
			this.finish();
		}
	}

	/**
	 * 请求接口lunplay_login 判断是否登陆失效
	 */
	private void isLogin() {
		// All four login values must be non-empty. If one is empty, no request is sent and the
		// loading dialog is neither shown nor dismissed.
		if (!TextUtils.isEmpty(WelrizoUserMSG.ck) && !TextUtils.isEmpty(WelrizoUserMSG.passport) && !TextUtils.isEmpty(WelrizoUserMSG.t) && !TextUtils.isEmpty(WelrizoUserMSG.sitecode)) {
			loadingDialog.show();
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					LP_URL.welrizo_login, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject obj = new JSONObject(response);
								String code = JSONUtils.getString(obj, "code");
								// Only code 1000 with a non-empty sessionID moves on to
								// getUserMSG. The return leaves the dialog up for that next step.
								// Code 1000 with an empty sessionID falls through to the dismiss
								// without showing a message.
								if ("1000".equals(code)) {
									WelrizoUserMSG.sessionid = JSONUtils
											.getString(obj, "sessionID");
									if (!TextUtils
											.isEmpty(WelrizoUserMSG.sessionid)) {
										getUserMSG();
										return;
									}
								} else {
									// For any other code, the server's msg text is shown as a
									// toast.
									ToastEx.show(WelrizoPayActivity.this,
											JSONUtils.getString(obj, "msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Invalid JSON, or an exception thrown inside JSONUtils, ends up
								// here and shows the generic parse-error toast.
								ToastEx.showParseError(WelrizoPayActivity.this);
							}
							loadingDialog.dismiss();
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Volley failures, such as no network or an HTTP error, are handed to
							// VolleyErrorHelper with the error text. The chain then stops.
							VolleyErrorHelper.isNetworkConnectedandservice(
									WelrizoPayActivity.this, error.toString());
							loadingDialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Volley calls getParams when it builds the request body. The static fields
					// are therefore read at send time, not when the request object is created.
					Map<String, String> map = new HashMap<String, String>();
					map.put("method", "mobile_passport_login");
					map.put("passport", WelrizoUserMSG.passport);
					map.put("sitecode", WelrizoUserMSG.sitecode);
					map.put("t", WelrizoUserMSG.t);
					map.put("ck", WelrizoUserMSG.ck);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView
							.findStringByName(WelrizoPayActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(
							WelrizoPayActivity.this, "language"));
					LogURL.v(LP_URL.welrizo_login, map);
					return map;
				}
			};
			// The tag lets mQueue.cancelAll(this) in onStop drop this request.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * 通过接口lunplay_login 获取用户信息(账号、Lpoint余额)
	 */
	private void getUserMSG() {
		// A second guard, because the sessionID is read again here. With no session the chain
		// stops and the dialog is closed.
		if (TextUtils.isEmpty(WelrizoUserMSG.sessionid)) {
			loadingDialog.dismiss();
		} else {
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					LP_URL.welrizo_login, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Logs the whole raw reply under TAG.
							Log.v(TAG, response);
							try {
								JSONObject obj = new JSONObject(response);
								String code = JSONUtils.getString(obj, "code");
								if ("1000".equals(code)) {
									// getJSONObject throws when "user" is missing. The catch below
									// then shows the parse-error toast and closes the dialog.
									JSONObject userObj = obj
											.getJSONObject("user");
									int totalpoint = JSONUtils.getInt(userObj,
											"totalpoint");
									int usepoint = JSONUtils.getInt(userObj,
											"usepoint");
									// Remaining balance is total minus used. For example, 500
									// total and 120 used gives 380. It is stored as a string
									// because onClick parses WelrizoUserMSG.lpoint back to int.
									mLeftPoint = totalpoint - usepoint;
									// The same balance is kept in a static field, so getOrderItem
									// can send it as LpointValue and onClick can compare it.
									WelrizoUserMSG.lpoint = mLeftPoint + "";
									WelrizoUserMSG.accountname = JSONUtils
											.getString(userObj, "username");
									// The account and balance are shown before the next request,
									// so they stay visible even if a later step fails.
									tv_pay_account.setText(WelrizoUserMSG.accountname);
									tv_pay_lpoint.setText(WelrizoUserMSG.lpoint);
									getGameServer();
									return;
								} else {
									ToastEx.show(WelrizoPayActivity.this,
											JSONUtils.getString(obj, "msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastEx.showParseError(WelrizoPayActivity.this);
							}
							loadingDialog.dismiss();
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyErrorHelper.isNetworkConnectedandservice(
									WelrizoPayActivity.this, error.toString());
							loadingDialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("method", "js_getUser");
					map.put("SessionID_LP", WelrizoUserMSG.sessionid);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView
							.findStringByName(WelrizoPayActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(
							WelrizoPayActivity.this, "language"));
					LogURL.v(LP_URL.welrizo_login, map);
					return map;
				}
			};
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * 通过接口lunplay_getgameserver 获取游戏区服
	 */
	private void getGameServer() {
		// Needs a session and a server code. Without them the chain stops here and closes the
		// dialog.
		if (!TextUtils.isEmpty(WelrizoUserMSG.sessionid) && !TextUtils.isEmpty(RenvoTroMSG.serverCode)) {
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					LP_URL.welrizo_getgameserver,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject obj = new JSONObject(response);
								String code = JSONUtils.getString(obj, "code");
								// This endpoint signals success with code "1", not the "1000" used
								// by the login replies.
								if ("1".equals(code)) {
									// Builds the title as gameName(serverName) followed by the
									// pay_title_pay string. For example, "G" and "S1" give "G(S1)"
									// plus that string.
									String gameserver = JSONUtils.getString(
											obj, "gameName")
											+ "("
											+ JSONUtils.getString(obj,
													"serverName")
											+ ")"
											+ WelrizoGetView.findStringByName(
													WelrizoPayActivity.this,
													"pay_title_pay");
									RenvoTroMSG.gameserver = gameserver;
									tv_payactivity_title.setText(gameserver);
									// The chain goes on to the item lookup, and the dialog stays
									// open.
									getOrderItem();
									return;
								} else {
									ToastEx.show(WelrizoPayActivity.this,
											JSONUtils.getString(obj, "msg"));
								}

							} catch (Exception e) {
								e.printStackTrace();
								ToastEx.showParseError(WelrizoPayActivity.this);
							}
							loadingDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyErrorHelper.isNetworkConnectedandservice(
									WelrizoPayActivity.this, error.toString());
							loadingDialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("serverCode", RenvoTroMSG.serverCode);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os",
							WelrizoGetView.findStringByName(
									WelrizoPayActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(
							WelrizoPayActivity.this, "language"));
					LogURL.v(LP_URL.welrizo_getgameserver, map);
					return map;
				}
			};
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			loadingDialog.dismiss();
		}

	}

	/**
	 * 通过接口lunplay_getpayorder 通过游戏CP传过来的参数获取充值产品
	 */
	private void getOrderItem() {
		// Needs a session and an itemCode from the caller's extras. Without them the chain ends
		// and the dialog is closed.
		if (!TextUtils.isEmpty(WelrizoUserMSG.sessionid) && !TextUtils.isEmpty(RenvoTroMSG.itemCode)) {
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					LP_URL.welrizo_getpayorder,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.v(TAG, response);
							try {
								JSONObject obj = new JSONObject(response);
								String code = JSONUtils.getString(obj, "code");
								// Code "003" means success for this endpoint. The title and item
								// text pass through unicodeToString before they are shown.
								if ("003".equals(code)) {
									tv_order_title.setText(JSONUtils
											.unicodeToString(JSONUtils.getString(
													obj, "title")));
									tv_pay_ordercontent
											.setText(JSONUtils
													.unicodeToString(JSONUtils
															.getString(obj,
																	"itemCont")));
									// Stores the item price both here and in
									// RenvoTroMSG.lpoint, which onClick and getPayGame read.
									// Until this reply arrives, RenvoTroMSG.lpoint holds
									// whatever value it had before.
									mNeedPoint = JSONUtils.getInt(obj, "lpoint");
									RenvoTroMSG.lpoint = mNeedPoint + "";
									// The item text turns red when the price is above the balance,
									// for example a price of 500 against 380 left. An equal price
									// stays black, which matches the >= test in onClick.
									if (mNeedPoint > mLeftPoint) {
										tv_pay_ordercontent
												.setTextColor(Color.RED);
									} else {
										tv_pay_ordercontent
												.setTextColor(Color.BLACK);
									}
								} else {
									ToastEx.show(
											WelrizoPayActivity.this,
											JSONUtils.getString(response, "msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastEx.showParseError(WelrizoPayActivity.this);
							}
							// The last step of the load chain. The dialog is closed whatever the
							// result.
							loadingDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyErrorHelper.isNetworkConnectedandservice(
									WelrizoPayActivity.this, error.toString());
							loadingDialog.dismiss();
						}

					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("itemCode", RenvoTroMSG.itemCode);
					// Sends the balance string stored by getUserMSG.
					map.put("LpointValue", WelrizoUserMSG.lpoint);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView
							.findStringByName(WelrizoPayActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(
							WelrizoPayActivity.this, "language"));
					LogURL.v(LP_URL.welrizo_getpayorder, map);
					return map;
				}
			};
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 通过接口lunplay_paramater 传递游戏参数
	 */
	private void getParamater() {
		// Any missing value stops the pay flow before a request goes out.
		if (TextUtils.isEmpty(WelrizoUserMSG.sessionid) || TextUtils.isEmpty(WelrizoUserMSG.passport) || TextUtils.isEmpty(RenvoTroMSG.serverCode)) {
			loadingDialog.dismiss();
		} else {
			// The dialog is shown only after the window has had focus once.
			if (hasFocus) {
				loadingDialog.show();
			}
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					LP_URL.welrizo_paramater, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject obj = new JSONObject(response);
								String code = JSONUtils.getString(obj, "code");
								if ("003".equals(code)) {
									// On "003" the charge request follows right away, and the
									// dialog stays up for it.
									getPayGame();
								} else {
									ToastEx.show(WelrizoPayActivity.this,
											JSONUtils.getString(obj, "msg"));
									loadingDialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastEx.showParseError(WelrizoPayActivity.this);
								loadingDialog.dismiss();
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyErrorHelper.isNetworkConnectedandservice(
									WelrizoPayActivity.this, error.toString());
							loadingDialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					// Saves the caller's param string with the passport, site, server and game
					// codes before the charge. getPayGame runs only after this succeeds.
					map.put("method", "saveTransactionMobileGameParam");
					map.put("passport", WelrizoUserMSG.passport);
					map.put("param", RenvoTroMSG.param);
					map.put("tag", "mobile");
					map.put("siteCode", RenvoTroMSG.siteCode);
					map.put("serverCode", RenvoTroMSG.serverCode);
					map.put("gameCode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView
							.findStringByName(WelrizoPayActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(
							WelrizoPayActivity.this, "language"));
					return map;
				}
			};
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * 通过接口lunplay_pay 获取充值
	 */
	private void getPayGame() {
		// RenvoTroMSG.lpoint comes from the order-item reply. If it is still empty, no charge
		// is sent.
		if (TextUtils.isEmpty(WelrizoUserMSG.sessionid)
				|| TextUtils.isEmpty(RenvoTroMSG.lpoint)
				|| TextUtils.isEmpty(RenvoTroMSG.serverCode)) {
			loadingDialog.dismiss();
		} else {
			if (hasFocus) {
				loadingDialog.show();
			}
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					LP_URL.welrizo_pay, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject obj = new JSONObject(response);
								// Declared final so that the dialog's button listener can read it
								// after this method has returned.
								final String code = JSONUtils.getString(obj,
										"code");
								String msg = JSONUtils.getString(obj, "msg");
								// Every reply that parses, successful or not, opens a dialog
								// showing the server's msg. What happens next is decided only when
								// OK is pressed.
								CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
										WelrizoPayActivity.this);
								builder.setTitle(WelrizoGetView.findStringIdByName(WelrizoPayActivity.this, "dialog_title_tip"));
								builder.setMessage(msg);
								builder.setPositiveButton(WelrizoGetView.findStringIdByName(WelrizoPayActivity.this, "dialog_button_ok"),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// On code "3000" the reply is reported through
												// dealObjAndsentBack. The caller then gets RESULT_OK
												// with code "1024" and the raw reply as extras, and
												// the screen closes. Any other code reruns isLogin
												// to reload the balance and item.
												if ("3000".equals(code)) {
													paySentToAppsflyer
															.dealObjAndsentBack(
																	WelrizoPayActivity.this,
																	response);
													Intent mIntent = new Intent();
													mIntent.putExtra("code",
															"1024");
													mIntent.putExtra("result",
															response);
													setResult(RESULT_OK,
															mIntent);
													finish();
												} else {
													isLogin();
												}
											}
										});
								// The dialog cannot be cancelled, so the user must press OK and
								// take one of the two outcomes.
								builder.setCancelable(false);
								builder.show();
							} catch (Exception e) {
								e.printStackTrace();
								ToastEx.showParseError(WelrizoPayActivity.this);
							}
							// The loading dialog closes here while the alert stays up.
							loadingDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyErrorHelper.isNetworkConnectedandservice(
									WelrizoPayActivity.this, error.toString());
							loadingDialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("method", "chargeToGame");
					map.put("servercode", RenvoTroMSG.serverCode);
					// roleid is never set in this activity. It is whatever WelrizoUserMSG holds at
					// send time.
					map.put("roleid", WelrizoUserMSG.roleid);
					map.put("LPoint", RenvoTroMSG.lpoint);
					map.put("SessionID_LP", WelrizoUserMSG.sessionid);
					map.put("itemCode", RenvoTroMSG.itemCode);
					map.put("gamecode", RenvoTroMSG.gameCode);
					map.put("packageName", getPackageName());
					map.put("os", WelrizoGetView.findStringByName(
							WelrizoPayActivity.this, "os"));
					map.put("language", WelrizoGetView.findStringByName(
							WelrizoPayActivity.this, "language"));
					return map;
				}
			};
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * Records the first time the window gains focus. The flag is only ever set to true; the dialog
	 * is shown by the step that sends a request, so nothing is shown here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !this.hasFocus) {
			this.hasFocus = hasFocus;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mQueue != null) {
			// Cancels every request tagged with this activity, so no late reply updates the
			// stopped screen.
			mQueue.cancelAll(this);
		}
		loadingDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the queue's threads are stopped and the activity is
		// destroyed.
		loadingDialog.dismiss();
		// The queue's dispatcher threads belong to this screen alone.
		mQueue.stop();
		super.onDestroy();
	}
}
