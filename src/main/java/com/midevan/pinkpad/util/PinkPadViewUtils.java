/*
 * Builds the notebook-style tab bar that screens share, plus small helpers for widgets, number
 * formatting and error dialogs. addNotebookTabs wires each tab button to the same sequence: log an
 * analytics event, play the page-turn sound, start the target screen with CLEAR_TOP and
 * NO_ANIMATION, finish the current activity and override its transition. The active tab is made
 * unclickable, the settings tab is hidden and the sponsor tab appears only in the free version. On
 * short free-version screens and on the paid version under Cupcake, the buttons are re-stacked
 * into the nav layout with explicit margins. switchToProfileTab and switchToCalendarTab depend on
 * the listeners that addNotebookTabs attaches.
 */
package com.midevan.pinkpad.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.midevan.community.util.AdUtilsDelegate;
import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.Utils;
import com.midevan.community.util.ViewUtils;
import com.midevan.community.widget.SliderRelativeLayout;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.activity.CalendarActivity;
import com.midevan.pinkpad.activity.ChartActivity;
import com.midevan.pinkpad.activity.CommunityActivity;
import com.midevan.pinkpad.activity.ProfileActivity;
import com.midevan.pinkpad.activity.SponsorActivity;
import com.midevan.pinkpad.model.GlobalConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

public class PinkPadViewUtils {
	private static final String TAG = "ViewUtils"; 
	
	/**
	 * Values a screen passes as onTab to name the tab it is showing.
	 */
	public static final int ACTIVE_TAB_PROFILE = 0;
	public static final int ACTIVE_TAB_CALENDAR = 1;
	public static final int ACTIVE_TAB_CHARTS = 2;
	public static final int ACTIVE_TAB_COMMUNITY = 3;
	public static final int ACTIVE_TAB_SETTINGS = 4;
	public static final int ACTIVE_TAB_SPONSOR = 5;
	
	public static AdUtilsDelegate adUtilsDelegate;

	/**
	 * The profile, calendar, chart, community and settings buttons are used without null checks,
	 * so the activity's layout must contain all of them; only the sponsor button may be absent.
	 */
	public static void addNotebookTabs(final Activity activity, int onTab){

			
		Button profileNavBtn = (Button)activity.findViewById(R.id.profile);
		// The current tab is disabled and gets no listener, so pressing it neither logs, plays a
		// sound nor restarts the screen.
		if (onTab == ACTIVE_TAB_PROFILE)
			profileNavBtn.setClickable(false);
		else
        	profileNavBtn.setOnClickListener(new View.OnClickListener(){

        		public void onClick(View v){
        			HashMap<String, String>props = new HashMap<String, String>();
        			props.put("Value", "Profile");
					AnalyticsUtils.logEvent("Notebook Tab Pressed", "notebook_tab", props);

        			AudioUtils.playPageTurnAudio();
        		   	
        			// CLEAR_TOP reuses an existing instance of the target and drops activities
        			// above it, and finishing the current screen makes tabs replace each other
        			// instead of piling up on the back stack.
        			Intent goToProfileScreen= new Intent(activity,ProfileActivity.class);
        			goToProfileScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
        			activity.startActivityForResult(goToProfileScreen, GlobalConfig.SETTINGS_SCREEN);
        			
        			activity.finish();
        			// Called after finish so that the exit animation of the closing screen is
        			// replaced.
        			ViewUtils.overridePendingTransition(activity);
            	}
        	});

        Button calendarNavBtn = (Button)activity.findViewById(R.id.calendar);
        if (onTab == ACTIVE_TAB_CALENDAR)
        	calendarNavBtn.setClickable(false);
        else
        	calendarNavBtn.setOnClickListener(new View.OnClickListener(){

        		public void onClick(View v){
        			HashMap<String, String>props = new HashMap<String, String>();
        			props.put("Value", "Calendar");
					AnalyticsUtils.logEvent("Notebook Tab Pressed", "notebook_tab", props);

        			
        			AudioUtils.playPageTurnAudio();
        		   	Intent goToCalendarScreen= new Intent(activity,CalendarActivity.class);
        			goToCalendarScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
        			activity.startActivityForResult(goToCalendarScreen,GlobalConfig.CALENDAR_SCREEN);

        			activity.finish();
        			ViewUtils.overridePendingTransition(activity);
            	}
        	});

        Button chartNavBtn = (Button)activity.findViewById(R.id.chart);
        if (onTab == ACTIVE_TAB_CHARTS)
        	chartNavBtn.setClickable(false);
        else
        	chartNavBtn.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					HashMap<String, String>props = new HashMap<String, String>();
        			props.put("Value", "Charts");
					AnalyticsUtils.logEvent("Notebook Tab Pressed", "notebook_tab", props);

        			AudioUtils.playPageTurnAudio();
        		   	Intent goToChartScreen= new Intent(activity,ChartActivity.class);
        			goToChartScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
        			// Chart and community reuse the CALENDAR_SCREEN request code, so a result
        			// handler cannot tell them apart from the calendar by that code.
        			activity.startActivityForResult(goToChartScreen,GlobalConfig.CALENDAR_SCREEN);
        			
        			activity.finish();
        			ViewUtils.overridePendingTransition(activity);
            	}
        	});
        Button communityNavBtn = (Button)activity.findViewById(R.id.community);
        if (onTab == ACTIVE_TAB_COMMUNITY)
        	communityNavBtn.setClickable(false);
        else
        	communityNavBtn.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v){
        			HashMap<String, String>props = new HashMap<String, String>();
        			props.put("Value", "Community");
					AnalyticsUtils.logEvent("Notebook Tab Pressed", "notebook_tab", props);

        			
        			AudioUtils.playPageTurnAudio();
        		   	Intent goToCommunityScreen= new Intent(activity,CommunityActivity.class);
        			goToCommunityScreen .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
        			activity.startActivityForResult(goToCommunityScreen, GlobalConfig.CALENDAR_SCREEN);
        			
        			activity.finish();
        			ViewUtils.overridePendingTransition(activity);
            	}
        	});
        
        Button settingsNavBtn = (Button)activity.findViewById(R.id.settings);
        // The button is hidden, yet its listener is still attached; if made visible, it sets the
        // slider's left-click override so that the left side leads back to the profile, then
        // finishes with a left-to-right transition.
        settingsNavBtn.setVisibility(View.GONE);
        	settingsNavBtn.setOnClickListener(new View.OnClickListener(){
        		
        		public void onClick(View v){
					HashMap<String, String>props = new HashMap<String, String>();
        			props.put("Value", "Settings");
					AnalyticsUtils.logEvent("Notebook Tab Pressed", "notebook_tab", props);

        			AudioUtils.playPageTurnAudio();
        			
        			SliderRelativeLayout.setOnClickLeftOverride(ProfileActivity.class, R.anim.stay_put, R.anim.right_left, R.drawable.lnv_profile_icon); 
        			ViewUtils.overridePendingTransition(activity, R.anim.left_right, R.anim.zero);
        			activity.finish();
            	}
        	});
        
        Button sponsorNavBtn = (Button)activity.findViewById(R.id.sponsor);
        // The sponsor button is optional in the layout, and every later use of it checks for null.
        if(sponsorNavBtn != null)
        {
        	if(VersionUtils.isFreeVersion(activity.getApplicationContext()))
        	{
        		sponsorNavBtn.setVisibility(View.VISIBLE);
        		if (onTab == ACTIVE_TAB_SPONSOR)
        			sponsorNavBtn.setClickable(false);
        		else if(sponsorNavBtn != null )
                sponsorNavBtn.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
        			HashMap<String, String>props = new HashMap<String, String>();
        			props.put("Value", "Sponsor");
					AnalyticsUtils.logEvent("Notebook Tab Pressed", "notebook_tab", props);

        			
        			AudioUtils.playPageTurnAudio();
        		   	Intent goToSponsorScreen= new Intent(activity,SponsorActivity.class);
        			goToSponsorScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
        			activity.startActivityForResult(goToSponsorScreen,GlobalConfig.SPONSOR_SCREEN);

        			activity.finish();
        			ViewUtils.overridePendingTransition(activity);
        		}
        	});
        	}
        	else
        	{
        		// Paid builds hide the sponsor tab, which the re-stacking below takes into
        		// account.
        		sponsorNavBtn.setVisibility(View.GONE);
        	}
        }
        
        
        // Re-stacking happens in two cases: a free version on a screen at most 320 pixels tall
        // (for example a 480x320 landscape display), or a paid version running on Cupcake. Every
        // other device keeps the layout's own arrangement.
        if ((activity.getResources().getDisplayMetrics().heightPixels <= 320 && VersionUtils.isFreeVersion(activity.getApplicationContext())) || (!VersionUtils.isFreeVersion(activity.getApplicationContext()) && ViewUtils.getSdkInt() == Build.VERSION_CODES.CUPCAKE)) {
        	
            int topM = 2;
            // Margins are in pixels: by default the first tab sits 2 px from the top and each
            // following tab overlaps the one above by 2 px; the paid Cupcake case uses a 30 px top
            // margin and no overlap.
            int spaceM = -2;
            
            // paid version on Cupcake: larger top margin, no overlap between tabs
            if (!VersionUtils.isFreeVersion(activity.getApplicationContext()) && ViewUtils.getSdkInt() == Build.VERSION_CODES.CUPCAKE) {
            	topM = 30;
            	spaceM = 0;
            }
            
            int wL = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int hL = RelativeLayout.LayoutParams.WRAP_CONTENT;
            
            RelativeLayout navLayout = (RelativeLayout)activity.findViewById(R.id.navLayout);
            
            // Emptying the layout lets the same buttons be added back with new rules; any other
            // child of navLayout is removed as well.
            navLayout.removeAllViews();
        	if (profileNavBtn != null) {
                RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(wL, hL);
                params.setMargins(0, topM, 0, 0);
                navLayout.addView(profileNavBtn, params);
        	}
        	
        	if (calendarNavBtn != null) {
        		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(wL, hL);
                params.setMargins(0, spaceM, 0, 0);
                // Each button is placed BELOW the previous one, giving the order profile,
                // calendar, chart, sponsor, community, settings.
                params.addRule(RelativeLayout.BELOW, R.id.profile);
                navLayout.addView(calendarNavBtn, params);
        	}
        	
        	if (chartNavBtn != null){
        		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(wL, hL);
                params.setMargins(0, spaceM, 0, 0);
            	params.addRule(RelativeLayout.BELOW, R.id.calendar);
        		navLayout.addView(chartNavBtn, params);
        	}
        	
        	// Sponsor is only stacked in the free version, where it sits between chart and
        	// community.
        	if(sponsorNavBtn != null && VersionUtils.isFreeVersion(activity.getApplicationContext()))
        		{
					RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(wL, hL);
        			params.setMargins(0, spaceM, 0, 0);
					params.addRule(RelativeLayout.BELOW, R.id.chart);
        			navLayout.addView(sponsorNavBtn, params);}
        		
        	if (communityNavBtn != null) {
        		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(wL, hL);
                params.setMargins(0, spaceM, 0, 0);
                
                // without the sponsor tab, community goes directly below charts
                if (!VersionUtils.isFreeVersion(activity.getApplicationContext()) && ViewUtils.getSdkInt() == Build.VERSION_CODES.CUPCAKE) {
                	params.addRule(RelativeLayout.BELOW, R.id.chart);
                }
                else {
                	params.addRule(RelativeLayout.BELOW, R.id.sponsor);
                }
                
                navLayout.addView(communityNavBtn, params);
        	}

        	if (settingsNavBtn != null) {
        		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(wL, hL);
                params.setMargins(0, spaceM, 0, 0);
            	params.addRule(RelativeLayout.BELOW, R.id.community);
        		navLayout.addView(settingsNavBtn, params);
        	}
        }
	}
	
	/**
	 * Works by simulating a click, so it only navigates when addNotebookTabs has already attached
	 * a listener, which is not the case if profile is the active tab.
	 */
	public static void switchToProfileTab(Activity activity) {
        Button profileNavBtn = (Button)activity.findViewById(R.id.profile);
        if (profileNavBtn != null)
        	profileNavBtn.performClick();
	}

	public static void switchToCalendarTab(Activity activity) {
        Button calendarNavBtn = (Button)activity.findViewById(R.id.calendar);
        if (calendarNavBtn != null)
        	calendarNavBtn.performClick();
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one; the broadcast is then sent on a later pass of that loop, and any exception from sending
	 * is dropped.
	 */
	public static void sendUpdateWidgetBroadcast(final Context context) {
        final Intent intentToBroadcast= new Intent();
        intentToBroadcast.setAction("com.midevan.pinkpad.UPDATE_WIDGET_ACTION");
        // Android 8 and later deliver no implicit broadcast to a manifest receiver, so the widgets are named by package.
        intentToBroadcast.setPackage(context.getPackageName());
      
       Handler handler = new Handler();
       handler.post(new Runnable(){
       	public void run(){
       		try{
       			context.sendBroadcast(intentToBroadcast);
       		}catch(Exception e){
       			
       		}
       	}
       });
      }

	/**
	 * Rounds to at most two decimals by formatting and then reparsing: "3.14159" becomes "3.14",
	 * and "7" becomes 7.0 and then "7.0". With fillPastDecimal, one digit after the point is
	 * padded, so "2.5" becomes "2.50" and "7" becomes "7.00". Input that cannot be parsed,
	 * including null, is logged and returned unchanged.
	 */
	public static String getDecimalFormatted(String unitData, boolean fillPastDecimal){

        try
        {         
            // fixed symbols so the formatted text can be parsed back with Double.valueOf
            DecimalFormat twoDForm = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
            Double db = Double.parseDouble(unitData);
            Double t = Double.valueOf(twoDForm.format(db));
            String s = String.valueOf(t);
            
            if (fillPastDecimal) {
            	// With US symbols the separator is always '.', and padding applies only when
            	// exactly one digit follows it: in "2.5" the index is 1, which equals the length
            	// minus 2.
            	int indexOfDecimal = s.indexOf(twoDForm.getDecimalFormatSymbols().getDecimalSeparator());
            	if (indexOfDecimal == s.length() - 2) {
            		s = s + "0";
            	}
            }

            return s;
        }catch(Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
           
        return unitData;
    }
	
	public static String getDecimalFormatted(String unitData) {
		return getDecimalFormatted(unitData, false);
	}

	/**
	 * The dialog can be cancelled, and its OK button has no listener, so either way it only
	 * closes.
	 */
	public static void showOutOfMemoryWhileLoadingProfilePhoto(
			Activity activity) {
        Utils.getAlertDialogBuilder(activity)
        .setTitle(activity.getString(R.string.error_loading_profile_image_title))
        .setMessage(activity.getString(R.string.error_loading_profile_image_description))
        .setCancelable(true)
        .setPositiveButton (activity.getString(R.string.ok),null)
        .create().show();

    }

	public static void showOutOfMemoryWhileLoadingTheme(
			Activity activity) {
        Utils.getAlertDialogBuilder(activity)
        .setTitle(activity.getString(R.string.error_loading_theme_title))
        .setMessage(activity.getString(R.string.error_loading_theme_description))
        .setCancelable(true)
        .setPositiveButton (activity.getString(R.string.ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK ends the whole process, while cancelling the dialog only closes it and leaves
				// the app running.
				System.exit(0);
			}
        })
        .create().show();
    }

}
