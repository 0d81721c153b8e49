package com.midevan.pinkpad.util;

import android.content.Context;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.Period;
import com.midevan.pinkpad.model.PeriodCalendar;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.model.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that derive cycle predictions from stored periods and preferences. Every call
 * reloads its data from PinkPadDB, so results reflect the data at call time.
 */
public class PeriodUtils {

	public static Period getLastPeriod(){
		return PinkPadDB.loadLastPeriod();
	}

	
	/**
	 * Get next expected period
	 * @param context
	 * @return The date of the first predicted day of the next period, or null if there is no last period
	 */
	public static Date getNextPeriodDate(Context context){
		Period lastPeriod = PinkPadDB.loadLastPeriod();
		Date startPeriod = null;
		if( lastPeriod != null && lastPeriod.getStartDate() != null){

			float cycleLength = getCycleLength(context);
			if(cycleLength > 0){
				
				startPeriod = SlipDateUtils.addToDate(lastPeriod.getStartDate(), Math.round(cycleLength)); 
		
				//Keep adding the cycle length to the last period date until we get one in the future
				Date today = SlipDateUtils.removeTime(new Date());
				// Steps forward one cycle at a time until the date is on or after today, with the
				// time stripped. getCycleLength never returns below 1, so the loop always
				// advances. Example: start Jan 1, cycle 28, today Feb 10 gives Jan 29, then Feb
				// 26.
				while( !(startPeriod.getTime() >= today.getTime())){
					startPeriod = SlipDateUtils.addToDate(startPeriod, Math.round(cycleLength));	
				}
		
			}
		}
		return startPeriod;
		
	}


	/**
	 * Get the most recent average period length
	 * @param context
	 * @return
	 */
	public static int getPeriodLength(Context context){
		Preferences preferences = PinkPadDB.getPreferences(context);
		int periodLength = 0;
		if(preferences.isUseAverages()){
			float avePeriodLength = getAveragePeriodLength(context);
			if( avePeriodLength > 0 ){
				periodLength = Math.round(avePeriodLength);
			}else{
				periodLength = preferences.getPeriodLength();
			}
			
		}else{
			periodLength = preferences.getPeriodLength();
		}
		// Falls back to 4 days when neither the average nor the stored preference gives a positive
		// length.
		if( periodLength <= 0 ){ periodLength = 4;}
		return periodLength;
	}
	
	
	
	
	/**
	 * Get cycle length (averaged if that is set)
	 * @param context
	 * @return cycle length
	 */
	public static int getCycleLength(Context context){
		Preferences preferences = PinkPadDB.getPreferences(context);
		int cycleLength = 0;
		if(preferences.isUseAverages()){
			float aveCycleLength = getAverageCycleLength(context);
			if (aveCycleLength > 0) {
				cycleLength = Math.round(aveCycleLength);
			}else{
				cycleLength = preferences.getCycleLength();
			}
		}else{
			cycleLength = preferences.getCycleLength();
		}
		if( cycleLength <= 0 ){ cycleLength = 28;}
		return cycleLength;
	}
	
	
	/**
	 * Get luteal phase length
	 * @param context
	 * @return lutealPhaseLength
	 */
	public static int getLutealPhaseLength(Context context){
		Preferences preferences = PinkPadDB.getPreferences(context);
		int lutealPhaseLength = 0;
		if(preferences.isUseAverages()){
			float ave = getAverageLutealPhaseLength(context);
			if( ave > 0 ){
				lutealPhaseLength = Math.round(ave);
			}else{
				lutealPhaseLength = preferences.getLutealPhaseLength();
			}
		}else{
			lutealPhaseLength = preferences.getLutealPhaseLength();
		}
		// Falls back to 14 days when neither the average nor the preference is positive.
		if( lutealPhaseLength <= 0 ){lutealPhaseLength = 14;}
		return lutealPhaseLength;
	}
	
	
	/**
	 * Query the avgCycleLength
	 * @param context
	 * @return avgCycleLength
	 */
	public static float getAverageCycleLength(Context context){
		Preferences preferences = PinkPadDB.getPreferences(context);
		List<Period> periods = PinkPadDB.loadPeriods();
		float avgCycleLength = 0;

		if( (periods != null) &&  (periods.size() >= 2)){
			int numDaysTotal = 0;
			int numPeriodsTotal = 0;

			int numPeriods = preferences.getPeriodsToAverage();
			// One gap needs two periods. N periods yield at most N-1 gaps: with 4, the gaps
			// between entries 0-1, 1-2 and 2-3 are measured.
			if(numPeriods < 2){numPeriods = 2;} //enforce min number of periods

			// Gaps are measured between neighbouring list entries. Math.abs makes the result
			// independent of whether the list is newest- or oldest-first.
			Date lastPeriodDate = periods.get(0).getStartDate();

			for( int i=1; i<periods.size() && i<numPeriods; i++){
				Period period = periods.get(i);

				int days = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(period.getStartDate(), lastPeriodDate));

				//check if it should be ignored in the calc
				if ((preferences.getIgnoreCycleLength() > 0 && days <= preferences.getIgnoreCycleLength()) && (days > preferences.getIgnoreCycleLengthBelow())) {
					numDaysTotal += days;
					numPeriodsTotal ++;
				}

				// Advances even when the gap was skipped, so each gap stays between adjacent
				// periods.
				lastPeriodDate = period.getStartDate();
			}


			if( numPeriodsTotal > 0 ){
				avgCycleLength = ((float)numDaysTotal)/(float)numPeriodsTotal;
			}
		}
		return avgCycleLength;
	}
	
	
	/**
	 * Query the avgPeriodLength
	 * @param context
	 * @return avgPeriodLength
	 */
	public static float getAveragePeriodLength(Context context){
		Preferences preferences = PinkPadDB.getPreferences(context);
		List<Period> periods = PinkPadDB.loadPeriods();
		float avgPeriodLength = 0;
		float sum = 0;
		int numPeriods = 0;
		int maxPeriods = preferences.getPeriodsToAverage();
		// A non-positive setting means no practical limit.
		if(maxPeriods < 1){maxPeriods = 999;} //no min.. set it to 999
		
		for( int i=0; i<periods.size() && maxPeriods > numPeriods; i++){
			Period p = periods.get(i);
			if( p.getStartDate() != null && p.getEndDate() != null){
				// The +1 counts both start and end days. Example: start on the 3rd and end on the
				// 7th is 5 days.
				int days = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(p.getStartDate(), p.getEndDate())) + 1;
				sum = sum + days;
				numPeriods++;
			}
		}
		if( numPeriods > 0 ){
			avgPeriodLength = sum/numPeriods;
		}
		return avgPeriodLength;
	}
	
	
	/**
	 * Query the avgLutealPhase
	 * @param context
	 * @return avgLutealPhaseLength
	 */
	public static float getAverageLutealPhaseLength(Context context){
		Preferences preferences = PinkPadDB.getPreferences(context);
		List<Date> ovulations = PinkPadDB.loadOvulationDates();
		List<Period> cycles = PinkPadDB.loadCycles();
		float avgLutealPhaseLength = 0;
		float sum = 0;
		int numPeriods = 0;
		int maxPeriods = preferences.getPeriodsToAverage();
		if(maxPeriods < 1){maxPeriods = 999;} //no min.. set it to 999

		
		if( cycles != null){
			for( int i=0; i<cycles.size() && maxPeriods > numPeriods; i++){
				Period p = cycles.get(i);
				if( p.getStartDate() != null && p.getEndDate() != null){
					Date ovFound = null;
					for(Date o : ovulations){
						// Only ovulations strictly inside the cycle count. If several match, the
						// last one in list order is used.
						if(o.getTime() > p.getStartDate().getTime() && o.getTime() < p.getEndDate().getTime()){
							ovFound = o;
						}
					}
					if( ovFound != null ){
						// The luteal phase is measured from the ovulation to the cycle end.
						int lutealPhaseLength = Math.abs(SlipDateUtils.differenceInDaysBetweenDates(p.getEndDate(), ovFound));
						
						//check if it should be ignored in the calc
						if ((preferences.getIgnoreLutealsBeyond() > 0 && lutealPhaseLength <= preferences.getIgnoreLutealsBeyond()) ) {
							sum = sum + lutealPhaseLength;
							numPeriods++;
						}
					}	
					
				}
			}
			if( numPeriods > 0 ){
				avgLutealPhaseLength = sum/numPeriods;
			}
		}
		return avgLutealPhaseLength;
	} 
	
	
	
	/**
	 *	Check if we can calculate info
	 */
	public static boolean canCalculateInfo(){
		if(PinkPadDB.hasAtLeastOnePeriod()){
			return true;
		}else{ 
			return false;
		}
	}
	

	
	
	/** 
	 * Create a Hashmap mapping dates to the specific period day for dates in the future
	 * @param context
	 * @param month
	 * @param year
	 * @param increaseByThis
	 * @return The hashmap of predicted period days - currently only an int is stored
	 */
	public static Map<String,Integer> getPredictedPeriodDaysStringifyKeys(Context context, int month, int year, int increaseByThis){

		//Create the return list
		Map<String, Integer> predictedDays = new HashMap<String, Integer>();
		
		//Get date increased by count
		Date lastDate = SlipDateUtils.beginningOfMonth(month+1, year, increaseByThis);
		
		Period lastPeriod = PinkPadDB.loadLastPeriod();
		Date currentDate;
		if( lastPeriod != null && lastPeriod.getStartDate() != null){

			int cycleLength = getCycleLength(context);
			int periodLength = getPeriodLength(context);

			// Prediction starts one cycle after the last recorded start, so the recorded period
			// itself is not included.
			currentDate = SlipDateUtils.addToDate(lastPeriod.getStartDate(), cycleLength);

			// Predictions run up to, but not including, lastDate.
			while(currentDate.getTime() < lastDate.getTime()){

				predictedDays.put(SlipDateUtils.dateStringAsMonthDayAndYear(currentDate), 1);

				for( int i=0; i < periodLength; i++){
					Date thisDate = SlipDateUtils.addToDate(currentDate, i);
					// Entries hold period-day numbers 1..periodLength. Keys are formatted date
					// strings, so a later cycle overlapping the same day overwrites the earlier
					// value.
					predictedDays.put(SlipDateUtils.dateStringAsMonthDayAndYear(thisDate), i+1);
				}

				//go to the next period
				currentDate = SlipDateUtils.addToDate(currentDate, cycleLength);
			}
		}
		return predictedDays;
	}
	
	
	/** 
	 * Create a Hashmap mapping dates to the specific period day for dates in the future
	 * @param context
	 * @param month
	 * @param year
	 * @param increaseByThis
	 * @return The hashmap of predicted period days - currently only an int is stored
	 */
	public static Map<Date, Integer> getPredictedPeriodDays(Context context, int month, int year, int increaseByThis){

		//Create the return list
		Map<Date, Integer> predictedDays = new HashMap<Date, Integer>();
		
		//Get date increased by count
		Date lastDate = SlipDateUtils.beginningOfMonth(month+1, year, increaseByThis);
		
		Period lastPeriod = PinkPadDB.loadLastPeriod();
		Date currentDate;
		if( lastPeriod != null && lastPeriod.getStartDate() != null){

			int cycleLength = getCycleLength(context);
			int periodLength = getPeriodLength(context);

			currentDate = SlipDateUtils.addToDate(lastPeriod.getStartDate(), cycleLength);

			while(currentDate.getTime() < lastDate.getTime()){

				// Date keys match only on exact millisecond equality.
				predictedDays.put(currentDate, 1);

				for( int i=0; i < periodLength; i++){
					Date thisDate = SlipDateUtils.addToDate(currentDate, i);
					predictedDays.put(thisDate, i+1);
				}

				//go to the next period
				currentDate = SlipDateUtils.addToDate(currentDate, cycleLength);
			}
		}
		return predictedDays;
	}
	
	
	public static List<Date> getAllPredictedPeriodDaysNearDate(Context context, Date startDate, int increaseByThis){
		// Date.getMonth() is 0-based and getYear() is years since 1900. Both are passed on
		// unconverted.
		Map<Date, Integer> ppDays = getPredictedPeriodDays(context, startDate.getMonth(), startDate.getYear(), increaseByThis);
		List<Date> nearbyDatesArray = new ArrayList<Date>();

		if( ppDays != null ){
			for(Date key : ppDays.keySet()){
				nearbyDatesArray.add(key);
			}
			// Sorted ascending; HashMap key order is unspecified.
			Collections.sort(nearbyDatesArray);
		}
		return nearbyDatesArray;
	}
	
	
	/** 
	 * Gets the first next ovulation day in the future
	 * @param context
	 * @return null if there is no next ovulation day, otherwise the first predicted ovulation date in the future
	 */
	public static Date getNextOvulation(Context context){
		Date nextOvulation = null;
		
		Period lastPeriod = PinkPadDB.loadLastPeriod();
		if( lastPeriod != null && lastPeriod.getStartDate() != null){
			int cycleLength = getCycleLength(context);
			
			// Uses getLutealPhaseLength, with its averaging and 14-day default. Example: cycle 28,
			// luteal 14 puts ovulation 14 days after the start.
			int lutealPhaseLength = getLutealPhaseLength(context);
			
			int cycleDateToAdd = cycleLength-lutealPhaseLength;
			nextOvulation = SlipDateUtils.addToDate(lastPeriod.getStartDate(), cycleDateToAdd);

			//keep adding the cycle length to the last period date until we get one in the future
			Date today = SlipDateUtils.removeTime(new Date());
			// Same forward stepping as getNextPeriodDate; cycleLength is at least 1, so the loop
			// ends.
			while( !(nextOvulation.getTime() >= today.getTime())){
				nextOvulation = SlipDateUtils.addToDate(nextOvulation, cycleLength);	
			}
		}
		return nextOvulation;
	}
	
	
	/**
	 * Get next fertile days start date
	 * @param context
	 * @return the date of the first predicted day of the next fertile period
	 */
	public static Date getNextFertileDaysStartDate(Context context){
		// The list is ascending, so its first entry is the earliest fertile day on or after the
		// reference point.
		List<Date> nearbyDatesArray = getFertileDaysNearDate(context, SlipDateUtils.removeTime(new Date()), 1);
		Date nextFertileStart = null;
		if(nearbyDatesArray != null && nearbyDatesArray.size() > 0){
			 nextFertileStart = nearbyDatesArray.get(0);
		}
		return nextFertileStart;
	}
	
	/**
	 * Get all fertile days in the looked-ahead months
	 * @param context
	 * @return a list of the fertile days
	 */
	public static List<Date> getAllFertileDaysNearDate(Context context, Date startDate, int increaseByThis){
		int month = startDate.getMonth();
		int year = startDate.getYear();
		
		List<Date> nearbyDatesArray = new ArrayList<Date>();
		
		
		PeriodCalendar periodCalendar = GlobalConfig.getPeriodCalendar(context);
		// The returned list keeps map order and is not sorted.
		Map<Date, Integer> fertileDays = periodCalendar.getFertileDaysForMonth(month, year, increaseByThis);

		if( fertileDays != null ){
			for(Date key : fertileDays.keySet()){
				nearbyDatesArray.add(key);
			}
		}
		
		return nearbyDatesArray;
	}
	
	
	
	/**
	 * Get all fertile days near this date
	 * @param context
	 * @return the nearby fertile dates 
	 */
	public static List<Date> getFertileDaysNearDate(Context context, Date fromDate, int increaseByThis){
		int year = fromDate.getYear();
		// Converts a years-since-1900 value to a full year, e.g. 100 becomes 2000.
		if (year < 1900){
			year = year + 1900;
		}

		int month = fromDate.getMonth();
		Date date;
		List<Date> nearbyDatesArray = new ArrayList<Date>();
		
		PeriodCalendar periodCalendar = GlobalConfig.getPeriodCalendar(context);
		Map<Date, Integer> fertileDays = periodCalendar.getFertileDaysForMonth(month, year, increaseByThis);

		if( fertileDays != null){
			List<Date> fertileDateArray = new ArrayList<Date>();
			for(Date out : fertileDays.keySet()){
				fertileDateArray.add(out);
			}
			Collections.sort(fertileDateArray);

			//Include days that start 6 days ago
			if(fertileDateArray.contains(fromDate)){
				fromDate = SlipDateUtils.subtractFromDate(fromDate, 6);
			}
			
			//Get the closest 7 days
			int num = 0;
			for( int i=0; i < fertileDateArray.size(); i++){
				date = fertileDateArray.get(i);
				if(date.getTime() >= fromDate.getTime()){
					// Keeps the first 7 dates on or after fromDate, in ascending order.
					if(num < 7){ //just keep 7 days
						nearbyDatesArray.add(date);
						num++;
					}
				}
			}
		}
		
		return nearbyDatesArray;
	}
	
	
	
	
	
	
	public static List<Period> predictFuturePeriods(Context context){
		Date nextPeriod;
		List<Period> futurePeriods = new ArrayList<Period>();
		
		Period lastPeriod = PinkPadDB.loadLastPeriod();
		if( lastPeriod != null && lastPeriod.getStartDate() != null){
			nextPeriod = lastPeriod.getStartDate();
			
			int numIterated = 0;
			float cycleLength = getCycleLength(context);
			int periodLength = getPeriodLength(context);
			
			//keep adding the cycle length to the last period date, at most 24 times
			
			while(cycleLength > 0 && numIterated < 24){
				
				nextPeriod = SlipDateUtils.addToDate(nextPeriod, Math.round(cycleLength));			
				// Example: start Mar 1 with periodLength 5 gives end Mar 5.
				Date nextPeriodEnd= SlipDateUtils.addToDate(nextPeriod, periodLength-1);	 //-1 because the start day is already counted
				
				Period predictedPeriod = new Period();
				predictedPeriod.setStartDate(nextPeriod);
				predictedPeriod.setEndDate(nextPeriodEnd);
				futurePeriods.add(predictedPeriod);
				numIterated++;
			}
			
		}else{
			// Returns null rather than an empty list when no period is recorded.
			futurePeriods = null;
		}
		return futurePeriods;
	}
	
	
}
