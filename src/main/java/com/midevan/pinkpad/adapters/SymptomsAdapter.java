/*
 * Lists symptom types, building a SymptomsRowView for each position from the translated
 * description, the hidden flag and the id. getView wraps getViewInner: an Exception is logged and
 * yields a null row, while any other Throwable triggers a garbage collection and one retry.
 */
package com.midevan.pinkpad.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midevan.pinkpad.model.SymptomType;
import com.midevan.pinkpad.util.TranslationUtils;

import java.util.ArrayList;

public class SymptomsAdapter extends BaseAdapter {

	private static final String TAG = "SymptomsAdapter";
	private ArrayList<SymptomType> symptomsList;
	private Activity activity;
	
	public SymptomsAdapter(Activity activity, ArrayList<SymptomType> rows){
		symptomsList = rows;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// A null list reads as empty.
		return symptomsList == null ? 0 : symptomsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			view = getViewInner(position, convertView, parent);//We do it in inner for sake of catching Runtime exceptions of VM
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}catch (Throwable t) {
			Log.e(TAG, t.getMessage());
			// Free memory and retry once
		     System.gc();
		     System.runFinalization();
		     System.gc();
		     // This retry sits outside any catch, so a second failure propagates.
		     view = getViewInner(position, convertView, parent);
		}
		return view;
	}
			
	public View getViewInner(int position, View convertView, ViewGroup parent){

		View rowView = null;
		// Both branches build a new row. convertView is never reused, so each row reflects the
		// current list entry.
		if(convertView == null){
			String desc = TranslationUtils.valueToLabel(activity, symptomsList.get(position).getDescription());
			int hidden = symptomsList.get(position).getHidden();
			int sid = symptomsList.get(position).getId();
			boolean show = true;
			// A hidden value of 1 unchecks the row's box; any other value leaves it shown.
			if(hidden == 1){
				show = false;
			}
			rowView = new SymptomsRowView(activity,desc,show,sid);
		}else{
			String desc = TranslationUtils.valueToLabel(activity, symptomsList.get(position).getDescription());
			boolean show = true;
			if(symptomsList.get(position).getHidden() == 1){
				show = false;
			}
			int id = symptomsList.get(position).getId();
			rowView = new SymptomsRowView(activity, desc, show, id);
		}

		return rowView;
	}
}
