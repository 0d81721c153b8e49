/*
 * Shows the sponsor tab with the house upgrade banner from SlipConfig as the background of its ad
 * view. A tap on the banner hands this activity to SlipConfig.houseUpsellAdClicked.
 */
package com.midevan.pinkpad.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.util.PinkPadViewUtils;

/**
 * The sponsor tab of the free edition: its ad area shows the house upgrade banner, whose tap opens
 * the upsell.
 */
public class SponsorActivity extends PinkPadBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.sponsor);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The tab bar is added after setContentView, so it can attach to the inflated layout.
		PinkPadViewUtils.addNotebookTabs(this, PinkPadViewUtils.ACTIVE_TAB_SPONSOR);

		View adView = findViewById(R.id.ad_view);
		// The banner resource comes from the current SlipConfig, so each configuration can supply
		// its own image.
		adView.setBackgroundResource(SlipConfig.getSlipConfig().getHouseUpsellBannerResourceId());
		adView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SlipConfig.getSlipConfig().houseUpsellAdClicked(SponsorActivity.this);
			}
		});
	}
}
