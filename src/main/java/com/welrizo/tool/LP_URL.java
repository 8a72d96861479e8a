/*
 * Collects the server endpoint URLs the SDK calls as constants that append fixed paths to host
 * values from LP_Host, so moving a service means changing its host there. URLs ending in "?" are
 * prefixes to which callers append query parameters directly; those without it need the caller to
 * supply any separator. Several paths appear under two names, with and without "?", and the
 * payment URLs further down are grouped by flow: MyCard, Google Pay, PayPal, MOL and BluePay.
 */
package com.welrizo.tool;

public interface LP_URL {

	/**
	 * A full literal URL, not built from LP_Host, so changing a host in LP_Host does not affect
	 * this one, pingHost or usermanageRule.
	 */
	public static final String SEND_PING_DATA = "http://stats.gamesdk.example/mobileInfo/saveNetWork.do";

	public static final String pingHost = "http://stats.gamesdk.example/mobileInfo/getNetWork.do";

	public static final String usermanageRule = "http://apps.gamesdk.example/serverPoxy/serverPoxy.html?";
	
	/**
	 * Built on appsmobile2Host, a different host constant from the appsmobileHost used by most
	 * store and switch URLs.
	 */
	public static final String roleCreate = LP_Host.appsmobile2Host + "/sdkAnalyData/cleateRoleID.do";
	
	/**
	 * welrizo_getchannelpay points to this same path, and welrizo_getchanelitem matches the items
	 * path below. Each is a separate constant, so editing one does not change its twin.
	 */
	public static final String getmobile_store_cashFlow = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_cashFlow.jsp?";
	
	public static final String getmobile_store_cashFlow_items = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_cashFlow_items.jsp?";
	
	/**
	 * Unlike welrizo_getMycardConvertMobile, this already fixes method=mycardConvertMobile in its
	 * query, so callers append further parameters with "&", not "?".
	 */
	public static final String getmycardConvertMobile = LP_Host.payHost + "/openWeb/payListConvert.do?method=mycardConvertMobile";

	/**
	 * Same path as welrizo_getAuthCode, but without the trailing "?".
	 */
	public static final String getAuthCode_lp = LP_Host.payHost + "/store/mycard/dj/getAuthCode_lp.jsp";
	
	/**
	 * Identical to welrizo_getPaysuccess, trailing "?" included.
	 */
	public static final String getpaysuccess_lp = LP_Host.payHost + "/store/mycard/dj/paysuccess_lp.jsp?";

	/**
	 * Same path as welrizo_getpaypalbefore. getpaypalinit and getpaypalsuccess likewise match the
	 * PayPal entries further down.
	 */
	public static final String getispay = LP_Host.payHost + "/store/paypal/mobile/isPaySuccessBefore.jsp?";

	public static final String getpaypalinit = LP_Host.payHost + "/store/paypal/mobile/init_paypal.jsp";

	public static final String getpaypalsuccess = LP_Host.payHost + "/store/paypal/mobile/mobile_feeback_paypal.jsp?";

	/**
	 * getBBS, getBand and welrizo_getswitch_new share /switch/sdk/ on appsmobileHost, while
	 * switch_google and FLOATBUTTON_SWITCH use /switch/ios/.
	 */
	public static final String getBBS = LP_Host.appsmobileHost + "/switch/sdk/index_notice.jsp?";

	public static final String getBand = LP_Host.appsmobileHost + "/switch/sdk/index_bangding.jsp?";

	/**
	 * BandUser and getTZUserInf reuse the login.do endpoint of welrizo_login and choose the
	 * operation with a method parameter already fixed in the query.
	 */
	public static final String BandUser = LP_Host.loginHost + "/login.do?method=upgradeUserAccount";
	
	public static final String TZLogin = LP_Host.portHost + "/tongzhen/web_request.jsp";
	
	public static final String getTZUserInf = LP_Host.loginHost + "/login.do?method=mobile_auth";

	public static final String getGiftList = LP_Host.appsmobileHost + "/activity/get_sdkac_item.jsp?";

	public static final String getfbsharainfo = LP_Host.appsmobileHost + "/fbshare/index.jsp?";

	/**
	 * Same path as QUERY_STRATEGY_URL, which lacks the trailing "?".
	 */
	public static final String getgl_url = LP_Host.appsmobileHost + "/popoPlus/index_gl.jsp?";
	
	public static final String QUERY_FLOAT_BUTTONS = LP_Host.appsmobile2Host + "/sdkFloatButton/getButtons.do";
	
	/**
	 * Same path as welrizo_login, which adds a trailing "?" for appended parameters.
	 */
	public static final String QUERY_SESSIONID = LP_Host.loginHost + "/login.do";
	
	/**
	 * These gamegiftHost URLs, down to EVALUATION_CALLBACK, share the /ggc/ path and differ only
	 * in the action name.
	 */
	public static final String QUERY_GIFT_LIST = LP_Host.gamegiftHost + "/ggc/getDesc.do";
	
	public static final String GET_GIFT = LP_Host.gamegiftHost + "/ggc/getGiftNumber.do";
	
	public static final String SHARE_SUCCESS_CALLBACK = LP_Host.gamegiftHost + "/ggc/shareSuccessCallback.do";
	
	public static final String INIVTE_SUCCESS_CALLBACK = LP_Host.gamegiftHost + "/ggc/inviteSuccessCallback.do";

	public static final String EVALUATION_CALLBACK = LP_Host.gamegiftHost + "/ggc/evaluationCall.do";
	
	/**
	 * Built on appsHost, like welrizo_pay, rather than on appsmobileHost.
	 */
	public static final String Get_LPoint_Record = LP_Host.appsHost + "/mobile/tradeRecord/getTradeRecord.jsp";
	
	public static final String welrizo_login = LP_Host.loginHost + "/login.do?";

	public static final String welrizo_facebook = LP_Host.portHost + "/partner/portOpenWebAccess.do?";

	public static final String welrizo_getgameserver = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_getgameInfo_public.jsp?";

	public static final String welrizo_getpayorder = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_getPayItemByGame.jsp?";

	public static final String welrizo_pay = LP_Host.appsHost + "/pay.do?";

	public static final String welrizo_paramater = LP_Host.payHost + "/mgameparam/mobileGameParam.do?";

	public static final String welrizo_getchannelpay = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_cashFlow.jsp?";

	public static final String welrizo_getpaypesent = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_content.jsp?";
/*-----------------------------------------MycardCM----------------------------------------------------*/
	public static final String welrizo_getchanelitem = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_cashFlow_items.jsp?";
	/**
	 * Same path as welrizo_getconvertmol_th. Neither one sets the method in its URL, so the caller
	 * must supply it.
	 */
	public static final String welrizo_getMycardConvertMobile = LP_Host.payHost + "/openWeb/payListConvert.do?";
	public static final String welrizo_getAuthCode = LP_Host.payHost + "/store/mycard/dj/getAuthCode_lp.jsp?";
	public static final String welrizo_getPaysuccess=LP_Host.payHost + "/store/mycard/dj/paysuccess_lp.jsp?";
/*-----------------------------------------GooglePay----------------------------------------------------*/
	public static final String welrizo_getInitOrder = LP_Host.payHost + "/store/googlepay/initrecord.jsp?";

	public static final String welrizo_getgoogleback = LP_Host.payHost + "/store/googlepay/callback.jsp?";
/*-----------------------------------------PayPal----------------------------------------------------*/
	public static final String welrizo_getpaypalbefore = LP_Host.payHost + "/store/paypal/mobile/isPaySuccessBefore.jsp?";

	public static final String welrizo_getpaypalinnit = LP_Host.payHost + "/store/paypal/mobile/init_paypal.jsp?";

	public static final String welrizo_getpaypalpaysuccess = LP_Host.payHost + "/store/paypal/mobile/mobile_feeback_paypal.jsp?";
/*-----------------------------------------MOL----------------------------------------------------*/
	public static final String welrizo_getmol_pin = LP_Host.payHost + "/store/mol/mobile/index_pin.jsp?";
	public static final String welrizo_getmol = LP_Host.payHost + "/store/mol/mobile/index.jsp?";
	/**
	 * Same path as CUSTOMER_SERVICE, but with a trailing "?" for appended parameters.
	 */
	public static final String welrizo_getserver = LP_Host.appsmobileHost + "/service/index_v2.jsp?";
	public static final String welrizo_getconvertmol_th = LP_Host.payHost + "/openWeb/payListConvert.do?";
	public static final String welrizo_getmolth_web = LP_Host.payHost + "/store/mol/mobileTH/gotomol.jsp?";
/*-----------------------------------------Switch Pay -----------------------------------------------*/
	public static final String welrizo_getlpqb = LP_Host.appsmobileHost + "/googleplay_change/index.jsp?";
	public static final String welrizo_getswitch_new = LP_Host.appsmobileHost + "/switch/sdk/index_all.jsp?";
	/**
	 * The only URL built on analyzeHost.
	 */
	public static final String welrizo_getip = LP_Host.analyzeHost + "/gameBase_setMessage.action";
/*-----------------------------------------blue -----------------------------------------------*/
	public static final String welrizo_getinit_bluepay = LP_Host.pay3Host + "/bluepayth/initBluePayTH.do";
	public static final String welrizo_geturl_bluepay = LP_Host.pay3Host + "/bluepayth/gotoWebBluePayTH.do";
	public static final String welrizo_getorderbluepay = LP_Host.pay3Host + "/bluepayth/getSDKBluePayOrderID.do";
	public static final String welrizo_getback_bluepay = LP_Host.pay3Host + "/bluepayth/SDKCallBack.do";
	public static final String welrizo_getswitch_google = LP_Host.appsmobileHost + "/store/mobile/dict/mobile_store_openElse.jsp?";
	public static final String welrizo_getitemcode_google = LP_Host.pay3Host + "/iapGc/getProductID.do?";
	public static final String welrizo_getorder_google = LP_Host.pay3Host + "/iapGc/initPayToGameGooglePay.do?";
	/**
	 * Unlike the iapGc URLs around it, this one has no trailing "?".
	 */
	public static final String welrizo_getemptyparam = LP_Host.pay3Host + "/GameParam/saveParams.do";
	public static final String welrizo_getbackgoogle_zhichu = LP_Host.pay3Host + "/iapGc/googlePayFeedBack.do?";
	/*-----------------------------------------fbSwitch -----------------------------------------------*/
	public static final String welrizo_getServerfb = LP_Host.appsmobile2Host + "/configSDK/getConfig.do?";

	public static final String QUERY_INFO_URL = LP_Host.appsmobileHost + "/popoPlus/index_zx.jsp";
	
	public static final String CUSTOMER_SERVICE = LP_Host.appsmobileHost + "/service/index_v2.jsp";
	
	public static final String QUERY_STRATEGY_URL = LP_Host.appsmobileHost + "/popoPlus/index_gl.jsp";
	
	public static final String switch_google = LP_Host.appsmobileHost + "/switch/ios/index.jsp?";
	
	/**
	 * google_appid and google_login both target portHost under /google/, the same host as
	 * welrizo_facebook and TZLogin.
	 */
	public static final String google_appid = LP_Host.portHost + "/google/mobile_init_request.jsp?";
	
	public static final String google_login = LP_Host.portHost + "/google/mobile_request.jsp?";
	
	/**
	 * The only URL built on firebasetwHost.
	 */
	public static final String SEND_FCM_TOKEN_TO_SEVER = LP_Host.firebasetwHost + "/login/userInstallGame.do";
	
	public static final String QUERY_FB_SHARE_INFO = LP_Host.appsmobile2Host + "/odc/getFBShare.do";
	
	/**
	 * The only URL built on gcHost.
	 */
	public static final String BIND_PHONE = LP_Host.gcHost + "/ac/bindPhone/index.html";
	
	public static final String FLOATBUTTON_SWITCH = LP_Host.appsmobileHost + "/switch/ios/index_popo.jsp";
	
	/**
	 * This MyCard set uses pay3Host under /iapMc/ and is separate from the payHost MyCard URLs
	 * above; none of these three ends in "?".
	 */
	public static final String GET_AUTH_INFO_MYCARD_TW = LP_Host.pay3Host + "/iapMc/mycardConvertMobile.do";

	public static final String GET_AUTH_CODE_MYCARD_TW = LP_Host.pay3Host + "/iapMc/getMycardAuthCode.do";

	public static final String CALLBACK_MYCARD_TW = LP_Host.pay3Host + "/iapMc/mobileSuccessMyCardCallBack.do";
}
