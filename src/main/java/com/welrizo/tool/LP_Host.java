package com.welrizo.tool;

/**
 * The game's server hosts. The system property "gamesdk.host" (for example
 * http://127.0.0.1:8080) points every host at one server; without it each host is
 * http://NAME.gamesdk.example.
 */
public class LP_Host {
	/**
	 * Each host is resolved once, when the class loads. Setting the property later has no effect.
	 */
	public static final String analyzeHost = host("analyze");
	public static final String appsHost = host("apps");
	public static final String appsmobileHost = host("appsmobile");
	public static final String appsmobile2Host = host("appsmobile2");
	public static final String firebasetwHost = host("firebasetw");
	public static final String gamegiftHost = host("gamegift");
	public static final String gcHost = host("gc");
	public static final String loginHost = host("login");
	public static final String payHost = host("pay");
	public static final String pay3Host = host("pay3");
	public static final String portHost = host("port");

	private static String host(String name) {
		String host = System.getProperty("gamesdk.host");
		// With the property set, the name is ignored and all hosts are equal.
		return host != null ? host : "http://" + name + ".gamesdk.example";
	}
}
