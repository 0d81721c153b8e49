/*
 * Interprets server JSON replies. getStrResponse packs a login-style reply into a comma-joined
 * string. getErrorString pulls out the error message. parseResponseAndHandleErrors checks a
 * handler Message and shows an error on the given activity whenever it returns null.
 */
package com.midevan.pinkpad.parsers;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.midevan.community.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser
{
	private static final String TAG = "JsonResponseParser";

	public static String getStrResponse(String response)
	{
		String result="";
		try {
			JSONObject jObject = new JSONObject(response);
			String success = jObject.getString("success");
			// "success" is read as a string, so only the exact text true takes the success branch.
			if (success.equals("true")) {
				String token = jObject.getString("token");
				JSONObject user = jObject.getJSONObject("user");
				String userName = user.getString("username");
				String email = user.getString("email");
				// A missing userId is tolerated and leaves the last field empty, e.g.
				// "true,<token>,<username>,<email>,".
				String userid = "";
				try{
					userid = user.getString("userId");
				}catch (JSONException e)
				{
					e.printStackTrace();
				}
				// The result looks like "true,<token>,<username>,<email>,<userId>". A value that
				// contains a comma shifts the fields for anyone splitting on commas.
				result = success + "," + token + "," + userName + ","
						+ email +","+userid;
			} else {
				String errMsg = jObject.getString("errorMessage");
				result = success + "," + errMsg;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparsable text or any missing field, including a missing errorMessage on failure,
			// gives this fixed two-field string.
			result = "false,noErrMsg";
		}
		return result;
	}

	public static String getErrorString(String response)
	{
		try {
			JSONObject jObject = new JSONObject(response);
			return jObject.getString("errorMessage");
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Returns null when the text is not JSON or has no errorMessage.
		return null;
	}

	/*
	 * Helper method that parses !success && errorMessage responses
	 */
	public static JSONObject parseResponseAndHandleErrors(Message message, Activity displayMessageOnActivity)
	{
		JSONObject jObject = null;
		
		if (message != null && message.obj != null)
		{
			String jsonResponse = message.obj.toString();
			try
			{
				// Failed network
				if (jsonResponse.equals("error"))
				{
					ViewUtils.showGenericServerError(displayMessageOnActivity);
					return null;
				}
				
				// Blocked response
				if (jsonResponse.equals("Blocked"))
				{
					ViewUtils.showBlockedServerError(displayMessageOnActivity);
					return null;
				}
				
				jObject = new JSONObject(jsonResponse);
				
				// A reply without a success key is returned unchecked. getBoolean also accepts the
				// strings "true" and "false".
				if (jObject.has("success"))
				{
					boolean success = jObject.getBoolean("success");
					if (!success)
					{
						// A missing errorMessage throws here, so the generic error below is shown
						// instead.
						String errMsg = jObject.getString("errorMessage");
						if(errMsg == null)
						{
							ViewUtils.showGenericServerError(displayMessageOnActivity);
						}
						else
						{
							ViewUtils.showServerError(displayMessageOnActivity, errMsg);
						}

						return null;
					}
				}
				return jObject;
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			// Every path that returns null has shown exactly one message, and a non-null result
			// shows none.
			ViewUtils.showGenericServerError(displayMessageOnActivity);
			jObject = null;
		} else {
			ViewUtils.showGenericServerError(displayMessageOnActivity);
			jObject = null;
		}
		return jObject;
	}
}
