/*
 * Adapts a group list to a ListView with two row kinds, chosen per item. An item whose postsCount
 * is null becomes a one-line header; any other item becomes a two-line row with its name and a
 * formatted post count. A null list in the response is replaced by an empty one, so the list then
 * shows nothing instead of failing.
 */
package com.midevan.community.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midevan.community.model.response.CategorizedGroupsResponse;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.Forums;

import java.util.ArrayList;

/**
 * Category rows, each followed by its groups (name and post count). A category row is a Forums
 * without a post count.
 */
public class CategorizedGroupsListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<Forums> mForums;

	public CategorizedGroupsListAdapter(Activity aActivity, CategorizedGroupsResponse aResponse) {
		mActivity = aActivity;
		mForums = aResponse.getForumsList() != null ? aResponse.getForumsList() : new ArrayList<Forums>();
	}

	@Override
	public int getCount() {
		return mForums.size();
	}

	@Override
	public Object getItem(int position) {
		return mForums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// This test must agree with the one in getView and stay within 0..getViewTypeCount()-1.
		// Then the ListView only hands back a recycled view of the same kind: a header's TextView
		// is never passed in for a group row, and the reverse.
		return mForums.get(position).postsCount == null ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Forums forum = mForums.get(position);
		if (forum.postsCount == null) {
			TextView header = (TextView) (convertView != null ? convertView
					: mActivity.getLayoutInflater().inflate(R.layout.community_header_row, parent, false));
			header.setText(forum.name);
			return header;
		}
		View row = convertView != null ? convertView
				: mActivity.getLayoutInflater().inflate(R.layout.community_two_line_row, parent, false);
		((TextView) row.findViewById(R.id.community_row_title)).setText(forum.name);
		((TextView) row.findViewById(R.id.community_row_detail)).setText(mActivity.getString(R.string.community_posts_count, forum.postsCount));
		return row;
	}
}
