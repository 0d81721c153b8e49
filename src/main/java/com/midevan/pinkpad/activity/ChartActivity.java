/*
 * Builds the charts screen: a tab host with a weight graph tab and a body temperature graph tab,
 * each hosting its own activity, below the shared notebook tabs. onCreate applies the current
 * theme and hides the title, then hands layout building to onCreateInner, retrying it once after
 * forcing garbage collection. Tab headers are styled by index after both tabs exist.
 * onActivityResult restarts the screen when GlobalConfig asks for a refresh.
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

public class ChartActivity extends PinkPadBaseTabActivity	 {
	

	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(GlobalConfig.CURRENT_THEME);
   		requestWindowFeature(Window.FEATURE_NO_TITLE);
   		//Adding memory handling to avoid Low memory issues.
   		try
		{
   		// Any Throwable from the layout build, including an OutOfMemoryError while inflating, gets
   		// one more attempt; a failure on the retry is not caught and propagates out of onCreate.
   		onCreateInner(savedInstanceState);
		}
		catch (Throwable e)
		{
			// Collect, run pending finalizers, then collect again so memory held by finalizable
			// objects can be released before the second try.
			System.gc();
			System.runFinalization();
			System.gc();
			onCreateInner(savedInstanceState);
			
		}
   		
    }
    
	public void onCreateInner(Bundle savedInstanceState){
    	if (ViewUtils.isNormalDensityTablet(this)) {
        	ViewUtils.setContentViewWithGCRetry(this, R.layout.chart_xlarge);
        } else {
        	ViewUtils.setContentViewWithGCRetry(this, R.layout.chart);
        }
   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//Add Notebook tabs
   		PinkPadViewUtils.addNotebookTabs(this, PinkPadViewUtils.ACTIVE_TAB_CHARTS);
        
        TabHost chartTabHost = getTabHost();
        
	    // This order fixes the indices styled below: index 0 is weight, index 1 is body
	    // temperature.
	    chartTabHost.addTab(chartTabHost.newTabSpec("weight")
	    		            .setIndicator(getString(R.string.weight),getResources().getDrawable(R.drawable.weight_view_icon))
	    		            .setContent(new Intent(this,WeightGraph.class)));

	    chartTabHost.addTab(chartTabHost.newTabSpec("body_temp")
	                        .setIndicator(getString(R.string.body_temp),getResources().getDrawable(R.drawable.bodytemp_view_icon))
	                        .setContent(new Intent(this,BBTempGraphActivity.class)));
	    
	    chartTabHost.setOnTabChangedListener(new OnTabChangeListener(){
           public void onTabChanged(String tabId) {
        	  AudioUtils.playTabSlideAudio();       	        	  
           }});
	    
	    
	    chartTabHost.setCurrentTab(0);
	    
	    
	    // getChildAt(0) and getChildAt(1) assume the two tabs added above; index 0 takes the
	    // theme's left-tab drawable and index 1 the right-tab drawable.
	    TabWidget tw = getTabWidget();						
		View leftTabView = tw.getChildAt(0);
		leftTabView.setBackgroundDrawable(this.getResources().getDrawable(
				GlobalConfig.getTabLeftTabDrawable(GlobalConfig.CURRENT_THEME)));
		TextView tv1 = (TextView) tw.getChildAt(0).findViewById(
				android.R.id.title);
		tv1.setTextColor(getResources().getColorStateList(R.color.text));
		
		TextView tv2 = (TextView) tw.getChildAt(1).findViewById(
				android.R.id.title);
		tv2.setTextColor(getResources().getColorStateList(R.color.text));
		
		
		View rightTabView = tw.getChildAt(1);
		rightTabView.setBackgroundDrawable(this.getResources().getDrawable(
				GlobalConfig.getTabRightTabDrawable(GlobalConfig.CURRENT_THEME)));
	    	    
	   
   	
	   	
		}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Relaunches this activity's own intent without animation and finishes the current
		// instance, so the new one reruns onCreate and reads GlobalConfig.CURRENT_THEME again.
		if(GlobalConfig.REFRESH_PREVIOUS_ACTIVITY) {
			Intent intent = getIntent();
	  		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	  		startActivity(intent);
	  		finish();
			ViewUtils.overridePendingTransition(this);
	    }
		
	}
   

	
}
