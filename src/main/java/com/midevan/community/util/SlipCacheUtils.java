/*
 * Holds one CategorizedGroupsResponse in a static field shared across the process; the getter
 * returns whatever was set last, or null before any set.
 */
package com.midevan.community.util;

import com.midevan.community.model.response.CategorizedGroupsResponse;

public class SlipCacheUtils {

	private static CategorizedGroupsResponse sCategorizedGroupsResponse;

	public static void setCachedCategorizedGroupsResponse(CategorizedGroupsResponse aResponse) {
		sCategorizedGroupsResponse = aResponse;
	}

	public static CategorizedGroupsResponse getCachedCategorizedGroupsResponse() {
		return sCategorizedGroupsResponse;
	}
}
