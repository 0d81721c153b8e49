/*
 * Edits one symptom type chosen by the "id" extra, with the title and name prefilled from extras.
 * When id is -1, save inserts a new, not hidden type; otherwise it updates that row or Delete
 * removes it. The trimmed name must not be empty, or an error dialog shows and the screen stays
 * open.
 */
package com.midevan.pinkpad.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midevan.community.util.Utils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;

/**
 * Renames or deletes the symptom type given by the "id" extra, or adds one when there is no id.
 * An empty name is refused. Each change sets RESULT_OK, so the list behind is redrawn.
 */
public class EditSymptoms extends PinkPadBaseActivity {

	private int symptomId;
	private EditText nameEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.edit_symptoms);

		// -1 marks a new type, the only case that hides Delete.
		symptomId = getIntent().getIntExtra("id", -1);
		((TextView) findViewById(R.id.edit_symptom_title)).setText(getIntent().getStringExtra("title"));
		nameEditText = (EditText) findViewById(R.id.symptom_name);
		nameEditText.setText(getIntent().getStringExtra("name"));

		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		Button deleteButton = (Button) findViewById(R.id.delete_btn);
		if (symptomId == -1) {
			deleteButton.setVisibility(View.GONE);
		}
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The id is passed as text.
				PinkPadDB.deleteSymptomType("" + symptomId);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	protected void save() {
		String name = nameEditText.getText().toString().trim();
		if (name.length() == 0) {
			Utils.ThemeAlertDialog.showError(this, R.string.symptom_name_empty);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("description", name);
		// updatedAt is set on every save; hidden is put only for a new type.
		values.put("updatedAt", System.currentTimeMillis());
		if (symptomId == -1) {
			values.put("hidden", 0);
			PinkPadDB.insertSymptomType(values);
		} else {
			PinkPadDB.updateSymptomType(values, "" + symptomId);
		}
		// RESULT_OK is set only after a write, so the list behind redraws.
		setResult(RESULT_OK);
		finish();
	}
}
