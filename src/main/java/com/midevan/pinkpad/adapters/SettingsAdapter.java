/*
 * Feeds a settings list: one row per option label, paired with the icon at the same index of a
 * parallel resource id array. getView inflates a larger row layout on normal-density tablets and
 * caches the child views in a ViewHolder tag for recycled rows.
 */
package com.midevan.pinkpad.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;

public class SettingsAdapter extends BaseAdapter{
	private Activity activity;
	private LayoutInflater mInflater;
	private String[] mSettingOptions;
	/**
	 * Read at the same index as mSettingOptions, so it needs at least as many entries.
	 */
	private int [] mSettingsOptionIcons;
	
	public SettingsAdapter(Activity context, String[] settingOptions, int[] settingsOptionIcons){
		activity = context;
		mInflater = LayoutInflater.from(context);
		mSettingOptions = settingOptions;
		mSettingsOptionIcons = settingsOptionIcons;
	}

	@Override
	public int getCount() {
		return mSettingOptions.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			if (ViewUtils.isNormalDensityTablet(activity)) {
				convertView = mInflater.inflate(R.layout.settings_list_item_xlarge, null);
			}else{
				convertView = mInflater.inflate(R.layout.settings_list_item, null);
			}

			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.opt = (TextView) convertView.findViewById(R.id.opt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

	    // Labels containing the pink_pad_v string hide opt but keep its space. Other rows reset it
	    // to VISIBLE, since a recycled row may have been hidden.
	    if(mSettingOptions[position].contains(activity.getString(R.string.pink_pad_v))){
	    	holder.opt.setVisibility(View.INVISIBLE);
	    }else{
	    	holder.opt.setVisibility(View.VISIBLE);	    	
	    }
	    
	    holder.text.setText(mSettingOptions[position]);
	    
	    // On any Throwable it requests collection and finalization, then retries once; a second
	    // failure propagates.
	    try {
			holder.icon.setImageResource(mSettingsOptionIcons[position]);
		} catch (Throwable t) {
		     System.gc();
		     System.runFinalization();
		     System.gc();
		     holder.icon.setImageResource(mSettingsOptionIcons[position]); 
		}

		return convertView;
	}
	
	class ViewHolder {
        TextView text;
        ImageView icon;
        TextView opt;
    }
}
