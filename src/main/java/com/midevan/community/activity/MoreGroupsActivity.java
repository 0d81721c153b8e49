/*
 * Loads the groups on a background task once, when the screen is created, and the list stays empty
 * until the server answers. On success the parsed CategorizedGroupsResponse goes straight to
 * CategorizedGroupsListAdapter, which draws items without a post count as headers.
 */
package com.midevan.community.activity;

import android.os.Bundle;

import com.midevan.community.adapters.CategorizedGroupsListAdapter;
import com.midevan.community.model.ApiResponse;
import com.midevan.community.model.response.CategorizedGroupsResponse;
import com.midevan.community.task.ApiAsyncTask;
import com.midevan.community.util.ApiProxy;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;

/**
 * The full list of groups from the server.
 */
public class MoreGroupsActivity extends BaseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.community_more_groups);
		new ApiAsyncTask(this) {
			@Override
			protected ApiResponse doInBackground(Void... params) {
				return ApiProxy.getGroups();
			}

			@Override
			protected void onPostSuccess(Object aObject) {
				// The cast holds because getGroups sets a CategorizedGroupsResponse as the object
				// of every successful answer.
				setListAdapter(new CategorizedGroupsListAdapter(MoreGroupsActivity.this, (CategorizedGroupsResponse) aObject));
			}
		}.execute();
	}
}
