/*
 * Builds the community screen: below the shared notebook tabs, a tab host shows a ForumsActivity
 * tab and a MyPostActivity tab, each launched as its own activity. onCreate sets everything up in
 * one pass, with no garbage-collection retry. The two tab headers are styled by index after both
 * tabs are added. onActivityResult either restarts this screen on a refresh request or finishes it
 * when a started activity reports that it should close.
 */
package com.midevan.pinkpad.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.util.AudioUtils;
import com.midevan.pinkpad.util.PinkPadViewUtils;

public class CommunityActivity extends PinkPadBaseTabActivity {
		

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(GlobalConfig.CURRENT_THEME);
   		requestWindowFeature(Window.FEATURE_NO_TITLE);
   		if (ViewUtils.isNormalDensityTablet(this)) {
        	ViewUtils.setContentViewWithGCRetry(this, R.layout.community_xlarge);
        } else {
        	ViewUtils.setContentViewWithGCRetry(this, R.layout.community);
        }
   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
   		//Add Notebook Tabs
   		PinkPadViewUtils.addNotebookTabs(this, PinkPadViewUtils.ACTIVE_TAB_COMMUNITY);
        
        TabHost communityTabHost = getTabHost();
        
        // get the ForumsActivity
        Intent allForumsIntent = new Intent(this,ForumsActivity.class);   
        // Both tab content intents carry FLAG_ACTIVITY_NEW_TASK before being handed to the tab
        // host.
        allForumsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        
        communityTabHost.addTab(
        		communityTabHost.newTabSpec("all_forms")
                 .setIndicator(getString(R.string.all_forums),getResources().getDrawable(R.drawable.all_forums))
                 .setContent(allForumsIntent));
        
        //get the MyPostActivity
        Intent myPostIntent = new Intent(this,MyPostActivity.class);  
        myPostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        communityTabHost.addTab(
        		communityTabHost.newTabSpec("my_post")
                 .setIndicator(getString(R.string.mine),getResources().getDrawable(R.drawable.my_post))
                 .setContent(myPostIntent));
        
        
        communityTabHost.setOnTabChangedListener(new OnTabChangeListener(){
           public void onTabChanged(String tabId) {
           AudioUtils.playTabSlideAudio();       	        	  
        }});
       	        
        // Opens on the forums tab, index 0.
        communityTabHost.setCurrentTab(0); 
        
     
        
	    // Styling relies on the tab order above: child 0 is the forums tab with the left-tab
	    // drawable, child 1 the MyPostActivity tab with the right-tab drawable; adding or
	    // reordering tabs shifts these.
	    TabWidget tw = getTabWidget();						
		View leftTabView = tw.getChildAt(0);
		leftTabView.setBackgroundDrawable(this.getResources().getDrawable(
				GlobalConfig.getTabLeftTabDrawable(GlobalConfig.CURRENT_THEME)));
		
		
		View rightTabView = tw.getChildAt(1);
		rightTabView.setBackgroundDrawable(this.getResources().getDrawable(
				GlobalConfig.getTabRightTabDrawable(GlobalConfig.CURRENT_THEME)));
		
		// Both titles use the same color state list, so their color can follow each tab's selected
		// or pressed state.
		TextView tv1 = (TextView) tw.getChildAt(0).findViewById(
				android.R.id.title);
		tv1.setTextColor(getResources().getColorStateList(R.color.text));
		TextView tv2 = (TextView) tw.getChildAt(1).findViewById(
				android.R.id.title);
		tv2.setTextColor(getResources().getColorStateList(R.color.text));

			
	
    }
    
    
    @Override
	protected void onActivityResult(int requestCode,
			int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refresh request restarts this activity from its own intent and finishes the current
		// instance; unlike ChartActivity, no no-animation flag or transition override is applied.
		if(GlobalConfig.REFRESH_PREVIOUS_ACTIVITY) {
	  		startActivity(getIntent());
	  		finish();
			
	    } else if(requestCode == GlobalConfig.NEXT_ACTIVITY && resultCode == GlobalConfig.CLOSE_ACTIVITY) {
			finish();
		}    	
		
	}
    
    
 
	
   
}
