package com.welrizo.entity;

/**
 * The fast-play credentials that the server hands out on the first fast login.
 */
public class PlayInfo {
	private String id;
	private String siteCode;
	private String t;
	private String ps;

	/**
	 * Fixed at construction. SharedPreferencesUtil stores each field under its own key.
	 */
	public PlayInfo(String id, String siteCode, String t, String ps) {
		this.id = id;
		this.siteCode = siteCode;
		this.t = t;
		this.ps = ps;
	}

	public String getId() {
		return id;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public String getT() {
		return t;
	}

	public String getPs() {
		return ps;
	}
}
