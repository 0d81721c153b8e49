/*
 * Sends each community call as one blocking HTTP request through request, then turns the body into
 * an ApiResponse in toResponse, which parses JSON and reads its success flag. Most public methods
 * then swap the raw JSONObject for a typed result built by a parser. signIn instead splits a
 * comma-separated answer and stores the sign-in. Each request also carries the app parameters from
 * CommunityHttpUtils, the application id when a configuration is set, and the token when signed
 * in.
 */
package com.midevan.community.util;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.midevan.community.model.ApiResponse;
import com.midevan.community.model.CommunitySharedPreferences;
import com.midevan.community.model.response.CategorizedGroupsResponse;
import com.midevan.community.model.response.DatasMineResponse;
import com.midevan.pinkpad.model.MyPost;
import com.midevan.pinkpad.parsers.ForumsParser;
import com.midevan.pinkpad.parsers.JsonResponseParser;
import com.midevan.pinkpad.parsers.MyPostParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The community server's calls. The server is the configuration's base URL, or the one that the
 * system property community.server.url names (e.g. the stand-in on this machine).
 */
public class ApiProxy {
	private static final String TAG = "ApiProxy";

	public static ApiResponse getCategorizedGroups(Location aLocation) {
		Map<String, String> params = new HashMap<String, String>();
		if (aLocation != null) {
			params.put("lat", String.valueOf(aLocation.getLatitude()));
			params.put("lng", String.valueOf(aLocation.getLongitude()));
		}
		ApiResponse response = toResponse(request("GET", "categorized_groups", params));
		if (response.isSuccess()) {
			CategorizedGroupsResponse groups = new CategorizedGroupsResponse();
			groups.setForumsList(ForumsParser.getForumsList((JSONObject) response.getObject()));
			// A null parse turns success into failure. The error message is still null on this
			// path, so ApiAsyncTask shows its generic error.
			response.setSuccess(groups.getForumsList() != null);
			response.setObject(groups);
		}
		return response;
	}

	/** All groups, without category rows. */
	public static ApiResponse getGroups() {
		ApiResponse response = toResponse(request("GET", "groups", new HashMap<String, String>()));
		if (response.isSuccess()) {
			CategorizedGroupsResponse groups = new CategorizedGroupsResponse();
			// Unlike getCategorizedGroups, success stays set even if the parser returns null;
			// CategorizedGroupsListAdapter then shows an empty list.
			groups.setForumsList(MyPostParser.getForums(((JSONObject) response.getObject()).optString("forums")));
			response.setObject(groups);
		}
		return response;
	}

	public static ApiResponse getMine() {
		ApiResponse response = toResponse(request("GET", "mine", new HashMap<String, String>()));
		if (response.isSuccess()) {
			ArrayList<MyPost> myPosts = MyPostParser.getMyPostList((JSONObject) response.getObject());
			DatasMineResponse mine = new DatasMineResponse();
			// Only the first MyPost of the parsed list is kept. A null list stores no MyPost and
			// marks the answer failed.
			mine.setMyPost(myPosts == null ? null : myPosts.get(0));
			response.setSuccess(myPosts != null);
			response.setObject(mine);
		}
		return response;
	}

	/** Signs in and stores the sign-in; the answer's object is the username. */
	public static ApiResponse signIn(String aUsername, String aPassword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", aUsername);
		params.put("password", aPassword);
		String body = request("POST", "sign_in", params);
		ApiResponse response = new ApiResponse();
		if (body != null) {
			// "true,token,username,email,userid" or "false,errorMessage"
			String[] result = JsonResponseParser.getStrResponse(body).split(",", 2);
			if (result[0].equals("true")) {
				// A limit of -1 keeps empty fields, so tok,ann,,7 still puts an empty email at
				// index 2 rather than dropping it.
				String[] user = result[1].split(",", -1);
				CommunitySharedPreferences.setSignIn(CommunityHttpUtils.getAppContext(), user[0], user[1], user[2]);
				response.setSuccess(true);
				response.setObject(user[1]);
			} else if (!result[1].equals("noErrMsg")) {
				response.setErrorMessage(result[1]);
			}
		}
		return response;
	}

	public static ApiResponse updateProfile(String aEmail) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", aEmail);
		ApiResponse response = toResponse(request("POST", "profile", params));
		if (response.isSuccess()) {
			// The stored email changes only once the server has accepted it.
			CommunitySharedPreferences.setEmail(CommunityHttpUtils.getAppContext(), aEmail);
		}
		return response;
	}

	/** Reports the app open; the answer's object is the server's JSON (the ad run orders). */
	public static ApiResponse openedApp(Map<String, String> aParams) {
		return toResponse(request("POST", "opened_app", aParams));
	}

	private static ApiResponse toResponse(String aBody) {
		ApiResponse response = new ApiResponse();
		try {
			JSONObject json = new JSONObject(aBody);
			response.setSuccess(json.optBoolean("success"));
			response.setObject(json);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// A null or non-JSON body fails the parse above, which is only logged. On any failure the
		// JSON object is dropped so callers get no partial result, and the message is taken from
		// the raw body by JsonResponseParser. A null body leaves the message null.
		if (!response.isSuccess()) {
			response.setObject(null);
			response.setErrorMessage(aBody == null ? null : JsonResponseParser.getErrorString(aBody));
		}
		return response;
	}

	private static String getBaseServerURL() {
		// The system property, when set, overrides the configuration. Either way a missing
		// trailing slash is added, so a base ending in /api becomes /api/ before the path is
		// appended.
		String url = System.getProperty("community.server.url");
		if (url == null) {
			url = SlipConfig.getSlipConfig().getBaseServerURL();
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/** The answer's body, or null when the server can't be reached. */
	private static String request(String aMethod, String aPath, Map<String, String> aParams) {
		Context context = CommunityHttpUtils.getAppContext();
		// This copies the shared app parameters, so the caller's values, then application_id and
		// then token, can overwrite entries without touching the shared map. On a key clash the
		// later put wins.
		Map<String, String> params = new HashMap<String, String>(CommunityHttpUtils.getAppParams());
		params.putAll(aParams);
		if (SlipConfig.getSlipConfig() != null) {
			params.put("application_id", SlipConfig.getApplicationId());
		}
		if (context != null && CommunitySharedPreferences.isLoggedIn(context)) {
			params.put("token", CommunitySharedPreferences.getToken(context));
		}
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() != null) {
					query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
			boolean post = aMethod.equals("POST");
			// GET puts the query in the URL, and even an empty one leaves a trailing ?. POST sends
			// the query as the form body below.
			URL url = new URL(getBaseServerURL() + aPath + (post ? "" : "?" + query));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// This clears the stored token, username and email before the body is read, so later
			// requests go without a token.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED && context != null) {
				// the server refuses the stored sign-in: sign out, so the screens ask for a new one
				CommunitySharedPreferences.setSignIn(context, "", "", "");
			}
			// For codes from 400 up the error stream is read, so the server's error body still
			// reaches toResponse. That stream can be null, which ends as a null body.
			InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}
}
