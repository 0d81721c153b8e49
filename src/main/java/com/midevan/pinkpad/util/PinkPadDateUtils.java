/*
 * Turns a timestamp string into a relative, localized phrase such as minutes or weeks ago. The
 * single static method strips ISO-style separators, parses the rest as GMT, measures the gap to
 * the current clock in seconds and picks a bucket: under a minute, minutes, hours, days, then
 * weeks, each read from string resources through the Context.
 */
package com.midevan.pinkpad.util;

import android.content.Context;

import com.midevan.pinkpad.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PinkPadDateUtils {

	/**
	 * Get String representation of date
	 */
	public static String getStringFromDate(Context context, String inputdate) {
		String dateText = "";
		if(inputdate == null){
			dateText = "";
		}else{
			
			//Clean
			inputdate = inputdate.replace("T", " ");
			inputdate = inputdate.replace("Z", "");
			
			SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));

			long utcInputTime;

			//Time in GMT
			try {
				Date gmtDate = dateFormatGmt.parse(inputdate);
				utcInputTime = gmtDate.getTime();

			} catch (ParseException e) {
				// Unparseable input yields the empty string, the same as null input.
				return dateText;
			}  

			long nowTime = new Date().getTime(); //now()

			// A timestamp ahead of the current clock gives a negative gap and lands in the first
			// branch.
			double differInSecs = (double)(nowTime - utcInputTime)/1000;

			if (differInSecs < 60) {
				dateText = context.getString(R.string.date_less_than_a_minute_ago);
			} else if (differInSecs < 60*60) {
				// Rounding means 60 to 89 seconds reads as one minute, while 90 seconds reads as
				// 2.
				long minutes = Math.round(differInSecs/60);
				if(minutes == 1){
					dateText = context.getString(R.string.date_1_minute_ago);
				}else{
					dateText = minutes + context.getString(R.string.date_minutes_ago);
				}

			} else if (differInSecs < 60*60*24) {
				long hours = Math.round(differInSecs/60/60);
				if(hours == 1){
					dateText = context.getString(R.string.date_1_hour_ago);
				}else{
					dateText = hours + context.getString(R.string.date_hours_ago);
				}

			} else if (differInSecs < 604800) {
				long days = Math.round(differInSecs/60/60/24);
				if(days == 1){
					dateText = context.getString(R.string.date_yesterday);
				}else if(days == 7){
					dateText = context.getString(R.string.date_last_week);
				}else{
					dateText = days + context.getString(R.string.days_days_ago);
				}
			} else {
				// A gap of 10 days gives 10/7, about 1.43, which rounds to 1 and shows last week.
				long weeks = Math.round(differInSecs/60/60/24/7);
				if(weeks == 1){
					dateText = context.getString(R.string.date_last_week);
				}else{
					dateText = weeks + context.getString(R.string.date_weeks_ago);
				}
			}

		}

		return dateText;
	}
	
}
