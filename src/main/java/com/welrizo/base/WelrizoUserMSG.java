/*
 * Holds the session as static strings, all null when the class loads. Every screen reads and
 * writes the same values, and they live only as long as the process.
 */
package com.welrizo.base;

/**
 * The logged-in user's session, shared by every screen of the SDK.
 */
public class WelrizoUserMSG {
	public static String CP_JSON = null;
	public static String accountname = null;
	public static String ck = null;
	public static String code_bang = null;
	public static String code_bang_content = null;
	public static String code_note = null;
	/**
	 * The text that the notice screen displays.
	 */
	public static String code_note_content = null;
	public static String lpoint = null;
	/**
	 * Read by the service and top-up page addresses. It is added to the customer service link only
	 * when it is not null.
	 */
	public static String passport = null;
	public static String roleName = null;
	public static String roleid = null;
	public static String sec = null;
	public static String sessionid = null;
	public static String sitecode = null;
	public static String t = null;
	public static String type = null;
	public static String type_sdk = null;
}
