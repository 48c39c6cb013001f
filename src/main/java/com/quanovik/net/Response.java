/*
 * Wraps a server reply: one constructor keeps the raw body and reads an optional "msg" string from
 * a JSON object or an array's first element; the other holds an error message and flag, leaving
 * data null.
 */
package com.quanovik.net;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Response {
	public static final String KEY_MESSAGE = "message";

	protected String successmsg;
	protected String msg;
	boolean isError = false;
	String data;

	public Response(String body) throws Exception {

		data = body;

		try {
			// to get json obj or array
			Object json = new JSONTokener(data).nextValue();

			if (json instanceof JSONObject) {
				JSONObject obj = new JSONObject(data);
				if (obj.has("msg")) {
					successmsg = obj.getString("msg");
				}

			} else if (json instanceof JSONArray) {
				JSONArray arr = new JSONArray(data);
				// An empty array throws here; the catch below prints it and leaves the success
				// message null.
				JSONObject obj = arr.getJSONObject(0);

				if (obj.has("msg")) {
					successmsg = obj.getString("msg");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Response(String errormsg, boolean iserror) {
		msg = errormsg;
		isError = iserror;

	}

	public String getSuccessMessage() {
		return successmsg;
	}

	public boolean isError() {
		return isError;
	}

	public String getErrorMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

}
