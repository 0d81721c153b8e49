/*
 * Small single-value version of the widget that shows one number with no label: days remaining in
 * pregnancy, days left in the current period, days late, or days until the next period. Every
 * received broadcast and every onUpdate call runs updateWidget. Its buildUpdate first fills the
 * static boxTwoValue through buildWidgetUpdateStrings, then puts it into the 1x1 layout with the
 * theme's text colour and background from SelectThemeActivity. Tapping the background opens
 * WelcomeActivity.
 */
package com.midevan.pinkpad.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.Period;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.model.Preferences;
import com.midevan.pinkpad.model.PregnancySummary;
import com.midevan.pinkpad.util.PeriodUtils;

import java.util.Date;

public class PinkPadWidgetSmall extends AppWidgetProvider {

    /**
     * This field is static and shared by all instances; it carries the number from
     * buildWidgetUpdateStrings to buildUpdate, and every path sets it.
     */
    static private String boxTwoValue;
	
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // For an update broadcast, super.onReceive also dispatches to onUpdate, so that broadcast
        // builds the widget twice.
        super.onReceive(context, intent);

    	// Errors are logged under the same tags as the larger widget, so one failed update does
    	// not escape the broadcast.
    	try {
            updateWidget(context, intent);
    	} catch (Exception e) {
    		Log.e("PinkPadWidget.onReceive", e.getMessage(), e);
    	}    	
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    	try {
            updateWidget(context, null);
    	} catch (Exception e) {
    		Log.e("PinkPadWidget.onUpdate", e.getMessage(), e);
    	}
    }

    protected void updateWidget(final Context context, final Intent intent) {
        
    	final RemoteViews updateViews = buildUpdate(context);
        
        // Push update for this widget to the home screen
        ComponentName thisWidget = new ComponentName(context, getWidgetClass());
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Pushes the update to all instances of the class returned by getWidgetClass.
        manager.updateAppWidget(thisWidget, updateViews);
    }

    /**
     * This names the widgets that updateWidget pushes to; the large widget uses its own class.
     */
    protected Class getWidgetClass() {
    	return PinkPadWidgetSmall.class;
    }
    
	protected RemoteViews buildUpdate(final Context context) {

        // This must come first, because boxTwoValue is read below.
        buildWidgetUpdateStrings(context);
        PinkPadDB.getDB(context);
        Preferences prefs = PinkPadDB.getPreferences(context);
        
        // Both states currently use the same layout
        RemoteViews updateViews;
        if (prefs.isPregnant()) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_1_1_layout);
        } else {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_1_1_layout);        	
        }
        
        // Set Values
        updateViews.setTextViewText(R.id.widgetBoxTwoValue, boxTwoValue);

        // Set Small Text Color
        updateViews.setTextColor(R.id.widgetBoxTwoValue, SelectThemeActivity.getWidgetSmallTextColorForCurrentTheme(context));
        
        // Set background for current theme
        updateViews.setImageViewResource(R.id.backImg, SelectThemeActivity.getWidgetSmallBackgroundForCurrentTheme(context));
        
        // When user clicks widget, launch WelcomeActivity
        Intent pinkPadIntent = new Intent(context, WelcomeActivity.class);
        PendingIntent pinkPadPendingIntent = PendingIntent.getActivity(context, 0, pinkPadIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.backImg, pinkPadPendingIntent);

        return updateViews;
	}
	
    protected void buildWidgetUpdateStrings(final Context context) {

        // Fetch Preferences
        PinkPadDB.getDB(context);
        Preferences prefs = PinkPadDB.getPreferences(context);
        
        // When pregnant, the value is the days remaining from a PregnancySummary built from the
        // stored due date.
        if (prefs.isPregnant()) {
        	PregnancySummary pregSummary = new PregnancySummary(context, prefs.getDueDate());
        	boxTwoValue = pregSummary.getDaysRemaining() + "";
        } else {       
        	// Fetch last period
    		if (PeriodUtils.canCalculateInfo() ) {

        		Period lastPeriod = PeriodUtils.getLastPeriod();
        		// The mid-period test below is inclusive at both ends of the last period.
        		Date today = SlipDateUtils.removeTime(new Date());
        		
        		// If in the middle of a period
        		if (lastPeriod != null && today.getTime() >= lastPeriod.getStartDate().getTime() && today.getTime() <= lastPeriod.getEndDate().getTime()) {
 	   				// Get period length
            		int periodLength = PeriodUtils.getPeriodLength(context);
    	    		// A start on the 1st and today on the 3rd give day 3, and a period length of 5
    	    		// then leaves 2.
    	    		int numDaysIntoPeriod = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(lastPeriod.getStartDate(), today)) + 1;
    	    		int daysRemaining = periodLength - numDaysIntoPeriod;
    	    		boxTwoValue = String.valueOf(daysRemaining);
        		} else {
	       			// Get avg cycle length
    	   			int avgCycleLength = PeriodUtils.getCycleLength(context);
    	    		// Calc next period date by adding avg cycle length to the last period start date
    	    		Date nextPeriod = SlipDateUtils.addToDate(lastPeriod.getStartDate(), avgCycleLength);
	            	// If today is past the expected next period, show days late since the expected start
	            	if (today.getTime() > nextPeriod.getTime()) {
	            		// Days late and days until are both absolute day differences, so with no
	            		// label the widget shows 2 both two days before and two days after the
	            		// expected start.
	            		int daysLate = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(nextPeriod, today));
	            		boxTwoValue = String.valueOf(daysLate);        	            		
	            	} else {
	            		int numDays = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(nextPeriod, today));
	            		boxTwoValue = String.valueOf(numDays);  
	            	}
        		}
    		} else {
    			// Without enough data, the single value is a question mark.
    			boxTwoValue = context.getString(R.string.question_mark);
    		}
    		    					
        }
    }
}
