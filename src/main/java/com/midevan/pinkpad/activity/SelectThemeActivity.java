/*
 * Shows the seven theme names, each row on its theme's background colour, and turns a tap into a
 * stored theme name. Choosing a theme writes the name to preferences row "1", reloads
 * GlobalConfig, sets REFRESH_PREVIOUS_ACTIVITY so the calling screen restarts, broadcasts a widget
 * update and finishes. The static getters map the stored name back to an index in THEMES, and use
 * that index to pick the widget backgrounds and text colour from the parallel arrays.
 */
package com.midevan.pinkpad.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.PinkPadAnalyticsUtils;
import com.midevan.pinkpad.util.PinkPadViewUtils;

import java.util.Arrays;

/**
 * Lists the seven themes of PinkPadSlipConfig, each row in its theme's colour. A choice is stored
 * in the preferences and applied to the screen behind and the widgets.
 */
public class SelectThemeActivity extends PinkPadBaseListActivity {

	/** Theme names as stored in the preferences; the arrays below follow this order. */
	private static final String[] THEMES = { "polkaTheme", "animalTheme", "fallTheme", "summerTheme",
			"winterTheme", "springTheme", "sakuraTheme" };
	/**
	 * Each array here is indexed like THEMES; a new theme needs an entry in every one of them in
	 * the same place, or lookups go out of range.
	 */
	private static final int[] LABELS = { R.string.theme_polka, R.string.theme_animal, R.string.theme_fall,
			R.string.theme_summer, R.string.theme_winter, R.string.theme_spring, R.string.theme_sakura };
	private static final int[] ROW_COLORS = { R.color.polka_bg, R.color.animal_bg, R.color.fall_bg,
			R.color.summer_bg, R.color.winter_bg, R.color.spring_bg, R.color.sakura_bg };
	private static final int[] WIDGET_BACKGROUNDS = { R.drawable.widget_polka, R.drawable.widget_animal,
			R.drawable.widget_fall, R.drawable.widget_summer, R.drawable.widget_winter, R.drawable.widget_spring,
			R.drawable.widget_sakura };
	private static final int[] WIDGET_SMALL_BACKGROUNDS = { R.drawable.widget_small_polka,
			R.drawable.widget_small_animal, R.drawable.widget_small_fall, R.drawable.widget_small_summer,
			R.drawable.widget_small_winter, R.drawable.widget_small_spring, R.drawable.widget_small_sakura };
	private static final int[] ACCENT_COLORS = { R.color.polka_accent, R.color.animal_accent, R.color.fall_accent,
			R.color.summer_accent, R.color.winter_accent, R.color.spring_accent, R.color.sakura_accent };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before the window feature is requested and the list is drawn.
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Labels follow THEMES order, so a list position is also the THEMES index.
		String[] labels = new String[THEMES.length];
		for (int i = 0; i < THEMES.length; i++) {
			labels[i] = getString(LABELS[i]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass may reuse convertView, so the background is set on every call,
				// not only on new rows.
				View row = super.getView(position, convertView, parent);
				row.setBackgroundResource(ROW_COLORS[position]);
				return row;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ContentValues values = new ContentValues();
		// The name string is stored, not the index, so reordering THEMES does not change a saved
		// choice.
		values.put("theme", THEMES[position]);
		PinkPadDB.updatePreferencesData(getApplicationContext(), values, "1");
		// init reads the stored name back through the configuration: the theme and its checkbox
		GlobalConfig.init(getApplicationContext());
		AnalyticsUtils.logEvent(PinkPadAnalyticsUtils.EVENT_THEME_SELECTED, "theme_selected", "Theme", THEMES[position]);

		// Read by ProfileActivity.onActivityResult, which then restarts itself under the new
		// theme.
		GlobalConfig.REFRESH_PREVIOUS_ACTIVITY = true;
		PinkPadViewUtils.sendUpdateWidgetBroadcast(getApplicationContext());
		setResult(RESULT_OK);
		finish();
	}

	/** The position of the stored theme in THEMES; an unknown name counts as the default, polka. */
	private static int getCurrentThemeIndex(Context context) {
		// Opens the database before the preferences are read, since the widget getters may be the
		// first to touch it; the result is unused.
		PinkPadDB.getDB(context);
		// indexOf gives -1 for a name not in THEMES, and max turns that into 0; for example, an
		// unknown name yields 0, the polka entries.
		return Math.max(0, Arrays.asList(THEMES).indexOf(PinkPadDB.getPreferences(context).getTheme()));
	}

	public static int getWidgetBackgroundForCurrentTheme(Context context) {
		return WIDGET_BACKGROUNDS[getCurrentThemeIndex(context)];
	}

	public static int getWidgetSmallBackgroundForCurrentTheme(Context context) {
		return WIDGET_SMALL_BACKGROUNDS[getCurrentThemeIndex(context)];
	}

	public static int getWidgetSmallTextColorForCurrentTheme(Context context) {
		// The accent colour is resolved to an ARGB value, not returned as a resource id.
		return context.getResources().getColor(ACCENT_COLORS[getCurrentThemeIndex(context)]);
	}
}
