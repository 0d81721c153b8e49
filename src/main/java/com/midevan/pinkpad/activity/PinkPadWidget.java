/*
 * Home-screen widget that shows three boxes: the next period date, days until, late or left, and
 * the fertile range, or, when pregnant, the due date, a week-and-day countdown and days remaining.
 * Every received broadcast and every onUpdate call runs updateWidget, which builds RemoteViews and
 * pushes them to all placed widgets of getWidgetClass. buildUpdate first calls
 * buildWidgetUpdateStrings to fill the static label, value and image fields, then copies them into
 * the layout, so the fields must be filled before they are read. Preferences from PinkPadDB choose
 * both the text and the layout.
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
import java.util.List;

public class PinkPadWidget extends AppWidgetProvider {

    /**
     * These static fields carry the texts from buildWidgetUpdateStrings to buildUpdate; all
     * instances of this provider share them, and they keep the last computed values between
     * updates.
     */
    static private String boxOneValue;
    static private String boxTwoValue;
    static private String boxThreeValue;
    static private String boxOneLabel;
    static private String boxTwoLabel;
    static private String boxThreeLabel;
    /**
     * Drawable for box one: period_on by default, pregnancy when pregnant.
     */
    static private int boxOneImageId;
	
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // For an update broadcast, super.onReceive already dispatches to onUpdate, so that
        // broadcast builds the widget in both places; other broadcasts are handled only here.
        super.onReceive(context, intent);

    	// Errors while building are logged, so a failed update does not escape the broadcast.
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
            // No intent is passed here; updateWidget does not read its intent argument.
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
        // This updates every placed instance of the class returned by getWidgetClass. A subclass
        // that overrides getWidgetClass targets only its own widgets.
        manager.updateAppWidget(thisWidget, updateViews);
    }

    /**
     * updateWidget uses this class to name the widgets that receive the update.
     */
    protected Class getWidgetClass() {
    	return PinkPadWidget.class;
    }
    
	protected RemoteViews buildUpdate(final Context context) {

        // This must come first, because it fills the static fields read below.
        buildWidgetUpdateStrings(context);
        PinkPadDB.getDB(context);
        Preferences prefs = PinkPadDB.getPreferences(context);
        
        // If Pregnant add pregnancy layout, otherwise add normal layout
        RemoteViews updateViews;
        if (prefs.isPregnant()) {
        	updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_4_1_pregnancy_layout);
        } else {
            updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_4_1_layout);        	
        }
        
        // Set Values
        updateViews.setTextViewText(R.id.widgetBoxOneValue, boxOneValue);
        updateViews.setTextViewText(R.id.widgetBoxTwoValue, boxTwoValue);
        updateViews.setTextViewText(R.id.widgetBoxThreeValue, boxThreeValue);

        // Set Labels
        updateViews.setTextViewText(R.id.widgetBoxOneLabel, boxOneLabel);
        updateViews.setTextViewText(R.id.widgetBoxTwoLabel, boxTwoLabel);
        updateViews.setTextViewText(R.id.widgetBoxThreeLabel, boxThreeLabel);
        
        // Set Image for Box 1 based on pregnant state
        updateViews.setImageViewResource(R.id.widgetBoxOneImageView, boxOneImageId);

        // Set background for current theme
        updateViews.setImageViewResource(R.id.backImg, SelectThemeActivity.getWidgetBackgroundForCurrentTheme(context));
        
        // Set fertility image on or off
        if (!prefs.isShowFertility()) {
            // With fertility hidden, the box three icon becomes transparent, matching the empty
            // box three text set for the non-pregnant case.
            updateViews.setImageViewResource(R.id.widgetBoxThreeImageView, R.drawable.transparent);
        } else {
            updateViews.setImageViewResource(R.id.widgetBoxThreeImageView, R.drawable.fertile_on);
        }
        
        // When user clicks widget, launch WelcomeActivity
        Intent pinkPadIntent = new Intent(context, WelcomeActivity.class);
        PendingIntent pinkPadPendingIntent = PendingIntent.getActivity(context, 0, pinkPadIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.backImg, pinkPadPendingIntent);

        return updateViews;
	}
	
    /**
     * Labels and the box one image are reset to the non-pregnant defaults on every call, and each
     * branch below overwrites what differs; every path sets all three values.
     */
    protected void buildWidgetUpdateStrings(final Context context) {

    	// Set defaults
    	boxOneLabel = context.getString(R.string.estimated_next_period);
        boxTwoLabel = context.getString(R.string.days_until_next_period);
        boxThreeLabel = context.getString(R.string.fertile_days);
        boxOneImageId = R.drawable.period_on;
        
        // Fetch Preferences
        PinkPadDB.getDB(context);
        Preferences prefs = PinkPadDB.getPreferences(context);
        
        if (prefs.isPregnant()) {
        	boxOneImageId = R.drawable.pregnancy;
        	
        	// Set Pregnancy values
        	boxOneLabel = context.getString(R.string.widget_pregnancy_due_date);
        	boxOneValue = SlipDateUtils.mediumDateString(prefs.getDueDate());

        	PregnancySummary pregSummary = new PregnancySummary(context, prefs.getDueDate());
        	boxTwoLabel = context.getString(R.string.widget_pregnancy_countdown);
        	// Create pregnancy countdown string as weeks and days
        	if (pregSummary.getWeeksPregnantDays() <=1) {
        		boxTwoValue = context.getString(R.string.num_weeks, pregSummary.getWeeksPregnant());
        	} else if (pregSummary.getWeeksPregnantDays() == 2) {
        		boxTwoValue = context.getString(R.string.num_weeks_1_day, pregSummary.getWeeksPregnant());
        	} else {
        		boxTwoValue = context.getString(R.string.num_weeks_num_days, pregSummary.getWeeksPregnant(), pregSummary.getWeeksPregnantDays() - 1);
        	}
        	
        	boxThreeLabel = context.getString(R.string.widget_pregnancy_days_remaining);
        	boxThreeValue = pregSummary.getDaysRemaining() + "";

        } else {       
        	// Fetch last period
    		if (PeriodUtils.canCalculateInfo() ) {

        		// Today is taken with its time removed and compared with the last period's start
        		// and end; the mid-period test is inclusive at both ends.
        		Period lastPeriod = PeriodUtils.getLastPeriod();
        		Date today = SlipDateUtils.removeTime(new Date());
        		
            	// Set Period Time remaining and dates and labels and images
        		// If in the middle of a period
        		if (lastPeriod != null && today.getTime() >= lastPeriod.getStartDate().getTime() && today.getTime() <= lastPeriod.getEndDate().getTime()) {
 	   				// Get period length
            		int periodLength = PeriodUtils.getPeriodLength(context);
    	    		// The day count starts at 1: a start on the 1st and today on the 3rd give a
    	    		// difference of 2, so day 3. With a period length of 5 that leaves 2 days, and
    	    		// the last day shown is the start plus 4, the 5th.
    	    		int numDaysIntoPeriod = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(lastPeriod.getStartDate(), today)) + 1;
    	    		// Subtract num days into period from period length to get days left in period
    	    		boxTwoValue = String.valueOf((periodLength - numDaysIntoPeriod));            
            		boxOneValue = SlipDateUtils.mediumDateString(SlipDateUtils.addToDate(lastPeriod.getStartDate(),(periodLength - 1)));            		
            		boxOneLabel = context.getString(R.string.period_last_day);
            		boxTwoLabel = context.getString(R.string.days_left_in_period);
        		} else {
	       			// Get avg cycle length
    	   			int avgCycleLength = PeriodUtils.getCycleLength(context);
    	    		// Calc next period date by adding avg cycle length to the last period start date
    	    		Date nextPeriod = SlipDateUtils.addToDate(lastPeriod.getStartDate(), avgCycleLength);
	            	// If today is past the expected next period, show days late since the expected start
       				boxOneValue = SlipDateUtils.mediumDateString(nextPeriod);
	            	// The next period is the last start plus the average cycle, so a start on the
	            	// 1st with a 28-day cycle gives the 29th. On the 31st the label switches to
	            	// days late with value 2; up to the 29th the default label stays and the value
	            	// is the days until it.
	            	if (today.getTime() > nextPeriod.getTime()) {
	            		int daysLate = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(nextPeriod, today));
	            		boxTwoLabel = context.getString(R.string.days_late);            		
	            		boxTwoValue = String.valueOf(daysLate);        	            		
	            	} else {
	            		boxTwoValue = String.valueOf(Math.abs(SlipDateUtils.differenceInDaysBetweenDates(nextPeriod, today)));
	            	}
        		}

        		// Get fertile dates
            	if (prefs.isShowFertility()) {
		        	// Fertile dates near today, fetched with 1, are shown as a range from the
		        	// first to the last list entry; a null or empty list shows a question mark.
		        	List<Date> fertileDates = PeriodUtils.getFertileDaysNearDate(context, today, 1);
	            	if (fertileDates != null && fertileDates.size() > 0) {
	            		Date firstFertileDate = fertileDates.get(0);
	            		Date lastFertileDate = fertileDates.get(fertileDates.size() - 1);
	            		boxThreeValue = SlipDateUtils.dateStringAsMonthAndDay(context, firstFertileDate) + " - " + SlipDateUtils.dateStringAsMonthAndDay(context, lastFertileDate);
	            	} else {
	            		boxThreeValue = context.getString(R.string.question_mark);
	            	}
            	}

    		} else {
    			// Without enough data to calculate, all three values become question marks.
    			boxOneValue = context.getString(R.string.question_mark);
    			boxTwoValue = context.getString(R.string.question_mark);
    			boxThreeValue = context.getString(R.string.question_mark);
    		}
    		    					
    		// Hidden fertility clears the box three text in every non-pregnant path, including the
    		// question-mark case.
    		if (!prefs.isShowFertility()) {
    			boxThreeLabel = "";
    			boxThreeValue = "";
    		}
        }
        
        
    }
}
