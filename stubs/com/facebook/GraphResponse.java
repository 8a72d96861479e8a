package com.facebook;

import org.json.JSONObject;

/** Stand-in for a Graph API reply. */
public class GraphResponse {

	private final JSONObject object;

	GraphResponse(JSONObject object) {
		this.object = object;
	}

	public JSONObject getJSONObject() {
		return object;
	}
}
