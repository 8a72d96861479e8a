package com.welrizo.entity;

/**
 * A saved account: its name, its password or token, and its login type (PT, SW, FB or G).
 */
public class NamePwd {
	private String name;
	private String pwd;
	private String type;

	/**
	 * Values are fixed at construction, since there are no setters.
	 */
	public NamePwd(String name, String pwd, String type) {
		this.name = name;
		this.pwd = pwd;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getType() {
		return type;
	}
}
