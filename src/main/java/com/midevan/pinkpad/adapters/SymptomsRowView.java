/*
 * Builds one symptom row: a label and a checkbox inflated from a size-dependent layout, whose
 * sym_lay layout becomes this view's child. Toggling the box writes the symptom's hidden flag and
 * update time to the database. Tapping the label opens EditSymptoms for that symptom.
 */
package com.midevan.pinkpad.adapters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.activity.EditSymptoms;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;

public class SymptomsRowView extends RelativeLayout{

	CheckBox toggleButton;
	TextView textView;
	int symptomId;
	
	Activity activity;
	
	public SymptomsRowView(final Activity activity, final String text, final boolean show, final int id){
		super(activity);
		this.activity = activity;
		symptomId = id;
		
		LayoutInflater inflater = LayoutInflater.from(activity);

		View rowView = null; 
		
		if (ViewUtils.isNormalDensityTablet(activity)) {
			rowView = inflater.inflate(R.layout.symptoms_row_xlarge, null);
		}else{
			rowView = inflater.inflate(R.layout.symptoms_row, null);
		}
		
		textView = (TextView)rowView.findViewById(R.id.symptom_text);
		textView.setText(text);
		
		toggleButton = (CheckBox)rowView.findViewById(R.id.symptom_checkbox);
		// The state is set before the listener is attached, so filling the row does not write to
		// the database.
		toggleButton.setChecked(show);
		toggleButton.setButtonDrawable(GlobalConfig.checkDrawable);
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means shown: a checked box stores 0 and an unchecked one stores 1, the
				// inverse of the box state.
				int hidden = 0;
				if(isChecked)
					hidden = 0;
				else
					hidden = 1;
				
				ContentValues values = new ContentValues();
				values.put("hidden", hidden);
				// Stamped in milliseconds since the epoch.
				values.put("updatedAt", System.currentTimeMillis());
				// The id is passed as its decimal string.
				PinkPadDB.updateSymptomType(values, ""+symptomId);
			}	           
		});
		
		textView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, EditSymptoms.class);
				
				i.putExtra("id", symptomId);
				i.putExtra("name", text);
				i.putExtra("title", activity.getString(R.string.edit_symptom));
				// Started for a result with the NEXT_ACTIVITY request code, so the edit's outcome
				// returns to the hosting activity's onActivityResult.
				activity.startActivityForResult(i, GlobalConfig.NEXT_ACTIVITY);
			}
		});
		
		RelativeLayout symptomsRowLayout = (RelativeLayout)rowView.findViewById(R.id.sym_lay);
		addView(symptomsRowLayout);
	}
}
