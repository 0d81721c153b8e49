package com.midevan.pinkpad.activity;

import android.database.Cursor;

import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.PinkPadDB;

/**
 * ChartActivity's body temperature tab: the weight chart drawn from the recorded temperatures.
 */
public class BBTempGraphActivity extends WeightGraph {

	@Override
	protected Cursor getData() {
		return PinkPadDB.getBbtData();
	}

	@Override
	protected int getEmptyMessage() {
		return R.string.chart_no_temperatures;
	}
}
