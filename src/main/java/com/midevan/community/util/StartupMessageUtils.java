package com.midevan.community.util;

import android.content.Context;
import android.os.AsyncTask;

import com.midevan.community.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartupMessageUtils {

	/**
	 * Reports the app open with its params; the server's ad run orders go to the configuration's
	 * AdUtilsDelegate when it has one and ads are shown (empty when there is no answer, so the
	 * delegate falls back to its house ad).
	 */
	public static void openedApp(final Context aAppContext, final Map<String, String> aParams) {
		new AsyncTask<Void, Void, ApiResponse>() {
			@Override
			protected ApiResponse doInBackground(Void... params) {
				return ApiProxy.openedApp(aParams);
			}

			@Override
			protected void onPostExecute(ApiResponse aResponse) {
				BaseSlipConfig config = SlipConfig.getSlipConfig();
				if (config != null && config.getAdUtilsDelegate() != null && config.shouldShowAds(aAppContext)) {
					JSONObject json = aResponse.isSuccess() ? (JSONObject) aResponse.getObject() : new JSONObject();
					config.getAdUtilsDelegate().processAdConfig(aAppContext, toList(json.optJSONArray("banner_ad_run_order")),
							toList(json.optJSONArray("interstitial_ad_run_order")));
				}
			}
		}.execute();
	}

	private static List<String> toList(JSONArray aArray) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; aArray != null && i < aArray.length(); i++) {
			list.add(aArray.optString(i));
		}
		return list;
	}
}
