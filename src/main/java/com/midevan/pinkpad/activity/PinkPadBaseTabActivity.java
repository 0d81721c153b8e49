/*
 * Base tab screen that keeps app-wide state in step with its lifecycle and passes each lifecycle
 * event to a delegate. Creation, start and resume mark the screen active in ViewUtils and refresh
 * the CommunityHttpUtils app parameters, logging errors rather than failing. The delegate lives in
 * a static field that getActivityDelegate builds lazily, choosing the free or pro variant once
 * through VersionUtils, and every instance shares it. Pause and stop record the exiting screen
 * with PasswordRestartUtils, while resume opens the database, runs the password check and then
 * calls the delegate. onCreate also sets GlobalConfig.width from the display width before the
 * delegate's onCreate runs.
 */
package com.midevan.pinkpad.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.CommunityHttpUtils;
import com.midevan.community.util.PasswordRestartUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.VersionUtils;
import com.midevan.pinkpadfree.activity.PinkPadFreeActivityDelegate;
import com.midevan.pinkpadpro.activity.PinkPadProActivityDelegate;

public class PinkPadBaseTabActivity extends TabActivity {
    private static final String TAG = "PinkPadBaseTabActivity";
    //*******************  DELEGATE  **************** //
    public static PinkPadActivityDelegate activityDelegate = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.setActiveActivity(this);
        // Failures here are logged and swallowed, so onCreate still computes the width and reaches
        // the delegate.
        try {            
        	CommunityHttpUtils.setAppParams(this);
        } catch (Exception e) {
        	Log.e("BaseActivity", e.getMessage(), e);
        }

        // Calculate the width for the notebook paper
        setNotebookWidth();
        
        // This runs after setNotebookWidth, so GlobalConfig.width already holds the value for this
        // display when the delegate starts.
        getActivityDelegate().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ViewUtils.setActiveActivity(this);
        try {            
        	CommunityHttpUtils.setAppParams(this);
        } catch (Exception e) {
        	Log.e("BaseActivity", e.getMessage(), e);
        }

        // Catching Throwable rather than Exception keeps even an Error from the analytics session
        // out of the lifecycle callback.
        try {
        	AnalyticsUtils.startSession(this);
       	}
        catch (Throwable t) {
        	Log.e(TAG, t.getMessage(), t);
        }
    }

    /**
     * Called when the activity layout is no longer in focus
     */
    @Override
    protected void onPause() {
        super.onPause();
       
        PasswordRestartUtils.storeExitedActivity(getApplicationContext(), this);
        getActivityDelegate().onPause(this);
    }
    
    /**
     * Called when the app is completely out of view
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The exit is stored on stop as well as on pause, and the analytics session ends only
        // here, pairing with the start in onStart.
        PasswordRestartUtils.storeExitedActivity(getApplicationContext(), this);
        getActivityDelegate().onStop(this);
        
       	try {
        	AnalyticsUtils.endSession(this);
        }
        catch (Throwable t) {
        	Log.e(TAG, t.getMessage(), t);
        }
    }

    /**
     * Called when the app is coming back into view
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        ViewUtils.setActiveActivity(this);
        getActivityDelegate().onRestart(this);
    }    

    /**
     * Called when the app is in focus
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        ViewUtils.setActiveActivity(this);
        try {            
        	CommunityHttpUtils.setAppParams(this);
        } catch (Exception e) {
        	Log.e("BaseActivity", e.getMessage(), e);
        }

        PinkPadDB.getDB(getApplicationContext()); // get the db so it gets opened
        // The order is: database opened, then password check, then the delegate's onResume, and
        // onResumeApp only when isAppRestart reports a restart.
        PasswordRestartUtils.requirePasswordIfNecessary(getApplicationContext(), this);
        getActivityDelegate().onResume(this);
        if (PasswordRestartUtils.isAppRestart(getApplicationContext())) {
            getActivityDelegate().onResumeApp(this);
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        getActivityDelegate().onDestroy(this);        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The delegate sees the result before the superclass handler runs.
    	getActivityDelegate().onActivityResult(this, requestCode, resultCode, data);
    
    	super.onActivityResult(requestCode, resultCode, data);
    }

    protected void setNotebookWidth() {
        Display d = getWindowManager().getDefaultDisplay();
        // Width buckets: 240 or less gives 205, up to 320 gives 273, exactly 600 gives 512 and up
        // to 480 gives 406, so 300 gives 273. Any other width above 480, such as 720, leaves
        // GlobalConfig.width as it was.
        if (d.getWidth() <= 240) {
            GlobalConfig.width = 205;
        } else if (d.getWidth() <= 320) {
            GlobalConfig.width = 273;
        } else if (d.getWidth() == 600){
            GlobalConfig.width = 512;
        } else if (d.getWidth() <= 480) {
            GlobalConfig.width = 406;
        }
    }
    
    protected PinkPadActivityDelegate getActivityDelegate() {
    	// The delegate is created on the first call and kept in a static field, so the free or pro
    	// choice is made once per process and every instance shares one delegate.
    	if (activityDelegate == null) {
    		if (VersionUtils.isFreeVersion(getApplicationContext()))  {
    			activityDelegate = new PinkPadFreeActivityDelegate();
    		}
    		else {
    			activityDelegate = new PinkPadProActivityDelegate();
    		}
    	}
    	return activityDelegate;
    }
    
    
}
