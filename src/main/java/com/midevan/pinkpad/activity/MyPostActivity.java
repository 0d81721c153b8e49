/*
 * Shows the signed-in user's own community content, with a button that opens profile editing. A
 * user who is not logged in is sent to the welcome screen with a message, and this activity
 * finishes. On each resume, the content is fetched in the background through ApiProxy.getMine and
 * wrapped in a new MineListAdapter. That adapter is placed in the list, with a footer view added
 * the first time.
 */
package com.midevan.pinkpad.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.midevan.community.activity.EditProfileActivity;
import com.midevan.community.activity.signin.WelcomeActivity;
import com.midevan.community.adapters.MineListAdapter;
import com.midevan.community.model.ApiResponse;
import com.midevan.community.model.CommunitySharedPreferences;
import com.midevan.community.model.response.DatasMineResponse;
import com.midevan.community.task.ApiAsyncTask;
import com.midevan.community.util.ApiProxy;
import com.midevan.community.util.Utils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;

public class MyPostActivity extends ListActivity {

	private ListView forumListView;
	String token = "";
	private MineListAdapter mMineListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish only schedules the close, so the layout and listeners below are still set up
		// before the activity goes away.
		if (!CommunitySharedPreferences.isLoggedIn(this)){
			WelcomeActivity.startActivity(this, MyPostActivity.class, R.string.must_be_logged_in_to_use_mine_screen);
			finish();
		}
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.forums);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		forumListView = (ListView)findViewById(android.R.id.list);
        
        Button button = (Button)findViewById(R.id.forums_button);
        button.setText(getString(R.string.edit_profile));
        
		button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Login is checked again at tap time, so the button behaves correctly if the state
            	// changed after onCreate.
            	if (CommunitySharedPreferences.isLoggedIn(MyPostActivity.this)){
            		startActivity(new Intent(MyPostActivity.this, EditProfileActivity.class));
            	} else {
        			Utils.ThemeAlertDialog.showError(MyPostActivity.this, R.string.must_be_logged_in_to_edit_settings);
            	}
            }
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetches on every resume, which also refreshes the list after returning from the profile
		// editor.
		requestMine(this);
	}

	private void requestMine(Activity aActivity) {
		new ApiAsyncTask(aActivity){
			@Override
			protected ApiResponse doInBackground(Void... params) {
				return ApiProxy.getMine();
			}

			@Override
			protected void onPostSuccess(Object aObject) {
				handleMineResponse(aActivity, (DatasMineResponse)aObject);
			}
		}.execute();
	}

	/**
	 * Each response builds a new adapter that replaces the previous one.
	 */
	private void handleMineResponse(Activity aActivity, DatasMineResponse aMineResponse) {
		mMineListAdapter = new MineListAdapter(aActivity, aMineResponse);
		updateUI(mMineListAdapter);
	}

	private void updateUI(MineListAdapter aMineListAdapter) {
		forumListView.setVisibility(View.VISIBLE);

		// The footer is added once, before the first setAdapter, which older Android versions
		// require. Passing false makes the footer not selectable.
		if (forumListView.getFooterViewsCount() == 0) {
			forumListView.addFooterView(getLayoutInflater().inflate(R.layout.community_mine_activity_footer_view, getListView(), false), null, false);
		}

		forumListView.setAdapter(aMineListAdapter);
		forumListView.setCacheColorHint(Color.TRANSPARENT);
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// When a child screen asks for a refresh, the activity relaunches itself with its own
		// intent and finishes.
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
