/*
 * Adapts a list of Journal objects to journal_row views, one row per entry. Each row shows the
 * date, then flow, symptoms, moods and notes; any line whose value is empty is hidden. Symptoms
 * and moods are looked up in PinkPadDB on each getView call, using the journal's UTC date as the
 * key.
 */
package com.midevan.pinkpad.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.Journal;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.TranslationUtils;

import java.util.List;

/**
 * JournalActivity's rows: each journal's date, flow, symptoms, moods and notes; empty lines are
 * left out.
 */
public class JournalAdapter extends BaseAdapter {
	private Context context;
	private List<Journal> journals;

	public JournalAdapter(Context context, List<Journal> journals) {
		this.context = context;
		this.journals = journals;
	}

	@Override
	public int getCount() {
		return journals.size();
	}

	@Override
	public Object getItem(int position) {
		return journals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no view to reuse; a reused row has every line reset
			// below, so no old values remain.
			convertView = LayoutInflater.from(context).inflate(R.layout.journal_row, parent, false);
		}
		Journal journal = journals.get(position);
		// Matches stored rows by exact equality with the UTC form of this journal's date.
		String where = "journalDate = " + SlipDateUtils.toUtc(context, journal.getJournalDate().getTime());
		// A null flow or "None" becomes empty and is hidden; other values are shown through their
		// translated label.
		String flow = journal.getFlow() == null || journal.getFlow().equals("None") ? ""
				: TranslationUtils.valueToLabel(context, journal.getFlow());

		((TextView) convertView.findViewById(R.id.journal_date)).setText(SlipDateUtils.mediumDateString(journal.getJournalDate()));
		setLine(convertView, R.id.journal_flow, R.string.journal_flow, flow);
		setLine(convertView, R.id.journal_symptoms, R.string.journal_symptoms,
				PinkPadDB.getSymptomsString(context, "category = 0 and " + where));
		setLine(convertView, R.id.journal_moods, R.string.journal_moods,
				PinkPadDB.getMoodsString(context, "category = 1 and " + where));
		// Format 0 means no label: the notes are shown as they are.
		setLine(convertView, R.id.journal_notes, 0, journal.getNotes());
		return convertView;
	}

	/** The value in its label's format (none: as it is), or the line hidden when the value is empty. */
	private void setLine(View row, int id, int format, String value) {
		TextView line = (TextView) row.findViewById(id);
		// Null and empty values both hide the line; the text is set anyway, so it is ready if a
		// later value is non-empty.
		line.setVisibility(value == null || value.length() == 0 ? View.GONE : View.VISIBLE);
		line.setText(format == 0 ? value : context.getString(format, value));
	}
}
