package com.midevan.community.activity;

import android.app.ListActivity;
import android.os.Bundle;

import com.midevan.community.util.ViewUtils;

/**
 * A list screen that registers itself as the active screen (the application keeps the password lock).
 */
public class BaseListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setActiveActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewUtils.setActiveActivity(this);
	}
}
