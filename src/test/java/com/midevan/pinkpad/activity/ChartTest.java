/*
 * Opens the charts screen from the app's first screen and checks two tabs: the weight graph's
 * labels and drawn line for three entered weights, and the temperature tab's message when there
 * are none. The tab activities are reached through the LocalActivityManager by their ids, "weight"
 * and "body_temp".
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.Start;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.Journal;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.PinkPadSlipConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

	private ChartActivity openCharts() {
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
		Activity profile = Start.launch();
		profile.findViewById(R.id.chart).performClick();
		return (ChartActivity) Start.follow();
	}

	@Test
	public void theWeightTabDrawsTheEnteredWeightsWithDatesAndUnits() throws Exception {
		Application app = DbTestSupport.freshDb();
		Date[] days = { DbTestSupport.day(2024, 3, 1), DbTestSupport.day(2024, 3, 5), DbTestSupport.day(2024, 3, 20) };
		float[] weights = { 130.5f, 128f, 131.25f };
		for (int i = 0; i < days.length; i++) {
			Journal journal = new Journal();
			journal.setJournalDate(days[i]);
			journal.setWeight(weights[i]);
			journal.setWeightUnits("Lbs");
			PinkPadDB.insertOrUpdateJournal(app, journal);
		}

		Activity graph = openCharts().getLocalActivityManager().getActivity("weight");
		String text = Start.text(graph.getWindow().getDecorView());
		// The labels give the highest and then the lowest weight with units, followed by the first
		// and the last date.
		assertEquals("131.25 Lbs\n128.0 Lbs\n" + SlipDateUtils.mediumDateString(days[0]) + "\n"
				+ SlipDateUtils.mediumDateString(days[2]) + "\n", text);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) graph.findViewById(R.id.graph_image)).getDrawable()).getBitmap();
		int line = graph.getResources().getColor(R.color.graph_line);
		// the lowest weight, on the second day, sits on the bottom margin; above it is blank
		int x = 10 + (bitmap.getWidth() - 20) * 4 / 19;
		int point = bitmap.getPixel(x, bitmap.getHeight() - 10);
		// The pixel passes when its red, green and blue differences from the line colour add up to
		// less than 16.
		assertTrue(Math.abs(Color.red(point) - Color.red(line)) + Math.abs(Color.green(point) - Color.green(line))
				+ Math.abs(Color.blue(point) - Color.blue(line)) < 16);
		// 0 is a fully transparent pixel: nothing is drawn far above the lowest point.
		assertEquals(0, bitmap.getPixel(x, 20));
	}

	@Test
	public void withoutTemperaturesTheTemperatureTabSaysSo() throws Exception {
		DbTestSupport.freshDb();
		ChartActivity charts = openCharts();
		// The second tab is selected first, so that its activity can be found under "body_temp".
		charts.getTabHost().setCurrentTab(1);
		Activity temperatures = charts.getLocalActivityManager().getActivity("body_temp");
		assertEquals(charts.getString(R.string.chart_no_temperatures) + "\n", Start.text(temperatures.getWindow().getDecorView()));
	}
}
