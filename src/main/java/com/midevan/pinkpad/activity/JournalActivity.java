/*
 * Lists every stored journal entry from PinkPadDB and opens the calendar on the day of a tapped
 * entry. The list reloads on each resume. With no entries, the list is hidden and a placeholder
 * view is shown instead. Normal-density tablets get a separate layout, and back presses need
 * confirmation.
 */
package com.midevan.pinkpad.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.community.util.ViewUtils.ConfirmedBack;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.adapters.JournalAdapter;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.Journal;
import com.midevan.pinkpad.model.PinkPadDB;

import java.util.List;

public class JournalActivity extends ListActivity {

	List<Journal> journalsList;
	ProgressDialog pd;
	LinearLayout noDataText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (ViewUtils.isNormalDensityTablet(this)) {
			ViewUtils.setContentViewWithGCRetry(this, R.layout.journal_xlarge);
		}else{
			ViewUtils.setContentViewWithGCRetry(this, R.layout.journal);
		}
		noDataText = (LinearLayout)findViewById(R.id.noDataText);
		// Converts a 2 dp divider to pixels with rounding: at density 1.5, 2*1.5+0.5 = 3.5, cast
		// to 3.
		final float scale = getResources().getDisplayMetrics().density;
		getListView().setDividerHeight((int) (2 * scale + 0.5f));
		getListView().setCacheColorHint(Color.TRANSPARENT);

		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.please_wait));
	}

	@Override
	public void onResume() {
		super.onResume();
		getJournals();
	}
	
	@Override
	public void onBackPressed() {
		// Closing proceeds only when the confirmation calls onConfirmedBack, which runs the
		// default back handling.
		ConfirmedBack confirmedBack = new ConfirmedBack(){
		    @Override
		    public void onConfirmedBack() {
		        JournalActivity.super.onBackPressed();
		    }
		};
		ViewUtils.warnOnBack(true, this,confirmedBack);
	}

	/**
	 * Reads entries on the calling thread, which is the main thread when called from onResume. The
	 * progress dialog is shown and dismissed around that read. With no entries the adapter is left
	 * as it was, and the list stays hidden.
	 */
	public void getJournals(){
		pd.show();

		journalsList = PinkPadDB.getAllJournals();
		if (journalsList!=null && journalsList.size()>0) {
			getListView().setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		}
		else{
			getListView().setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}

		int length = journalsList != null ? journalsList.size() : 0;
		if (length > 0) {
			setListAdapter(new JournalAdapter(this, journalsList));
		}
		pd.dismiss();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes journalsList directly; this matches the rows because the adapter was
		// built from the same list.
		Journal journal = journalsList.get(position);
		String monthDayYearString = SlipDateUtils.dateStringAsMonthDayAndYear(journal.getJournalDate());
		Intent goToDayViewScreen = new Intent(this,CalendarActivity.class);
		goToDayViewScreen.putExtra("FROMMONTHCLASS", true);
		goToDayViewScreen.putExtra("DATE", monthDayYearString);
		// CLEAR_TOP reuses an existing calendar screen in the task and removes screens above it.
		// This activity also finishes, so back does not return here.
		goToDayViewScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(goToDayViewScreen);
		ViewUtils.overridePendingTransition(this);
		finish();
		ViewUtils.overridePendingTransition(this);
	}
}
