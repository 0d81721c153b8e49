/*
 * Turns rows of value, units and date into a bitmap line chart, plus text labels for the value
 * range and the date range. getData and getEmptyMessage are protected, so a subclass can chart
 * other data in the same way. Points are scaled between the lowest and highest value vertically,
 * and between the first and last date horizontally. With no rows, the chart layout is hidden and
 * the message is shown in its place.
 */
package com.midevan.pinkpad.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.PinkPadViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ChartActivity's weight tab: the recorded weights over time as a line, with the lowest and
 * highest value in their units and the first and last date, or a message when there are none.
 */
public class WeightGraph extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.graph);
		// getWeightData takes no context, so the database is opened first.
		PinkPadDB.getDB(getApplicationContext());
		drawGraph();
	}

	/** Rows of value, units and journalDate, oldest first. */
	protected Cursor getData() {
		// Column order matters: drawGraph reads value at 0, units at 1 and journalDate at 2.
		return PinkPadDB.getWeightData();
	}

	protected int getEmptyMessage() {
		return R.string.chart_no_weights;
	}

	private void drawGraph() {
		List<Float> values = new ArrayList<Float>();
		List<Date> dates = new ArrayList<Date>();
		String units = "";
		Cursor c = getData();
		try {
			while (c.moveToNext()) {
				values.add(c.getFloat(0));
				// Overwritten on every row, so the units of the last row are shown; null becomes
				// an empty string.
				units = c.getString(1) == null ? "" : c.getString(1);
				dates.add(new Date(SlipDateUtils.fromUtc(this, c.getLong(2))));
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			c.close();
		}
		// With no rows, min and max below would have no first value, so this returns before them.
		if (values.isEmpty()) {
			findViewById(R.id.graph_layout).setVisibility(View.GONE);
			TextView empty = (TextView) findViewById(R.id.graph_empty);
			empty.setText(getEmptyMessage());
			empty.setVisibility(View.VISIBLE);
			return;
		}

		// Starting both from the first value means a single row gives min == max.
		float min = values.get(0);
		float max = min;
		for (float value : values) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		// Assumes rows come oldest first, as getData returns them; the first and last list entries
		// are then the date range.
		long first = dates.get(0).getTime();
		long last = dates.get(dates.size() - 1).getTime();
		((TextView) findViewById(R.id.graph_max)).setText(PinkPadViewUtils.getDecimalFormatted(String.valueOf(max)) + " " + units);
		((TextView) findViewById(R.id.graph_min)).setText(PinkPadViewUtils.getDecimalFormatted(String.valueOf(min)) + " " + units);
		((TextView) findViewById(R.id.graph_first_date)).setText(SlipDateUtils.mediumDateString(dates.get(0)));
		((TextView) findViewById(R.id.graph_last_date)).setText(SlipDateUtils.mediumDateString(dates.get(dates.size() - 1)));

		// x by date, y by value; a single day or a single value sits in the middle.
		int width = getResources().getDisplayMetrics().widthPixels;
		// The bitmap is as wide as the screen and half as tall; axes and points stay 10 pixels
		// inside it.
		int height = width / 2;
		int margin = 10;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3);
		paint.setColor(getResources().getColor(R.color.graph_axis));
		canvas.drawLine(margin, margin, margin, height - margin, paint);
		canvas.drawLine(margin, height - margin, width - margin, height - margin, paint);
		paint.setColor(getResources().getColor(R.color.graph_line));
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < values.size(); i++) {
			// Example: width 500, a date halfway between first and last gives x = 10 + 480 * 0.5 =
			// 250; equal dates put every point at the centre.
			float x = last == first ? width / 2f
					: margin + (width - 2 * margin) * (dates.get(i).getTime() - first) / (float) (last - first);
			// Inverted so that higher values sit higher: with height 250, the max value gives y =
			// 250 - 10 - 230 = 10 and the min gives 240.
			float y = max == min ? height / 2f : height - margin - (height - 2 * margin) * (values.get(i) - min) / (max - min);
			canvas.drawCircle(x, y, 5, paint);
			if (i > 0) {
				// Each point after the first is joined to the one before it.
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
		((ImageView) findViewById(R.id.graph_image)).setImageBitmap(bitmap);
	}
}
