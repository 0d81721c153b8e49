/*
 * Lists forum groups by category, using the device's last known location, and links to a screen
 * with more groups. Each time the activity resumes, it fetches the categorized groups in the
 * background through ApiProxy. It then caches the response with SlipCacheUtils and replaces the
 * list adapter with a fresh one. Back presses pass through a confirmation before the activity
 * closes.
 */
package com.midevan.pinkpad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.midevan.community.activity.BaseListActivity;
import com.midevan.community.activity.MoreGroupsActivity;
import com.midevan.community.adapters.CategorizedGroupsListAdapter;
import com.midevan.community.model.ApiResponse;
import com.midevan.community.model.response.CategorizedGroupsResponse;
import com.midevan.community.task.ApiAsyncTask;
import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.ApiProxy;
import com.midevan.community.util.LocationUtils;
import com.midevan.community.util.SlipCacheUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.community.util.ViewUtils.ConfirmedBack;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;

public class ForumsActivity extends BaseListActivity {

	private ListView forumListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.forums);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Stores one of three fixed widths in the shared GlobalConfig.width, chosen from the
		// display width in pixels. 320 or less gives 273, 321 to 499 gives 406, and 500 or more
		// gives 526; a 480-pixel display sets 406.
		Display d = getWindowManager().getDefaultDisplay();
		if (d.getWidth() <= 320){
			GlobalConfig.width = 273;
		} else if (d.getWidth()>320 && d.getWidth()<500){
			GlobalConfig.width = 406;
		} else {
			GlobalConfig.width = 526;
		}

		forumListView = (ListView)findViewById(android.R.id.list);
		// A transparent cache hint keeps the list from drawing a solid background while scrolling;
		// dividers are removed entirely.
		forumListView.setCacheColorHint(Color.TRANSPARENT);
		forumListView.setDivider(null);
		forumListView.setDividerHeight(0);

		Button button = (Button)findViewById(R.id.forums_button);
		button.setText(getString(R.string.more_groups));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ForumsActivity.this, MoreGroupsActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so returning from another screen shows current groups.
		requestCategorizedGroups(this);
	}
	
	@Override
	public void onBackPressed() {
		ConfirmedBack confirmedBack = new ConfirmedBack(){
		    @Override
		    public void onConfirmedBack() {
		        ForumsActivity.super.onBackPressed();
		    }
		};
		// The activity closes only if the confirmation calls onConfirmedBack, which runs the
		// default back handling.
		ViewUtils.warnOnBack(true, this,confirmedBack);
	}

	private void requestCategorizedGroups(Activity aActivity) {
		new ApiAsyncTask(aActivity) {
			@Override
			protected ApiResponse doInBackground(Void... params) {
				// Runs on the task's background thread; only the returned response reaches
				// onPostSuccess, which runs after it.
				return ApiProxy.getCategorizedGroups(LocationUtils.getLastKnownLocation(aActivity.getApplicationContext()));
			}

			@Override
			protected void onPostSuccess(Object aObject) {
				AnalyticsUtils.logEvent("Categorized Groups Loaded", "categorized_groups", "Type", "All");
				CategorizedGroupsResponse categorizedGroupsResponse = (CategorizedGroupsResponse) aObject;
				// The response is cached before the list is rebuilt from it.
				SlipCacheUtils.setCachedCategorizedGroupsResponse(categorizedGroupsResponse);
				setCategorizedGroups(categorizedGroupsResponse);
			}
		}.execute();
	}

	private void setCategorizedGroups(CategorizedGroupsResponse aCategorizedGroupsResponse) {
		forumListView.setAdapter(new CategorizedGroupsListAdapter(this, aCategorizedGroupsResponse));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// When a child screen asks for a refresh, the activity relaunches itself with its own
		// intent and finishes, rebuilding from scratch.
		if (GlobalConfig.REFRESH_PREVIOUS_ACTIVITY) {
			startActivity(getIntent());
			finish();
		}
		// A child result equal to CLOSE_ACTIVITY closes this screen as well.
		if (resultCode==GlobalConfig.CLOSE_ACTIVITY) {
			finish();
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {    
        super.onConfigurationChanged(newConfig);    
    }  
}
