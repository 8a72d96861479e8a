package com.welrizo.tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient readers for the servers' JSON replies.
 */
public class JSONUtils {

	/** The value under key as a string, or "" when it is missing. */
	public static String getString(JSONObject json, String key) {
		return json.optString(key, "");
	}

	/** The value under key of the JSON text, or "" when it is missing. */
	public static String getString(String json, String key) throws JSONException {
		// Throws JSONException when the text is not a JSON object.
		return getString(new JSONObject(json), key);
	}

	/** The value under key as an int, or 0 when it is missing or not a number. */
	public static int getInt(JSONObject json, String key) {
		return json.optInt(key, 0);
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only text and the literal "null" count as empty too.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	/** Turns \\uXXXX escapes into the characters they stand for. */
	public static String unicodeToString(String s) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
				try {
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: copied as it is
				}
			}
			sb.append(s.charAt(i++));
		}
		return sb.toString();
	}
}
