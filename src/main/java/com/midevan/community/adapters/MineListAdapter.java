/*
 * Presents one MyPost as a list. Position 0 is a counts header, and positions 1..n map to the post
 * list at index position-1, so three posts give a count of 4. The header's text combines the
 * stored username with the post, reply and favourite counts. Each post row shows its title, plus
 * its creation date formatted by PinkPadDateUtils and its reply count.
 */
package com.midevan.community.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midevan.community.model.CommunitySharedPreferences;
import com.midevan.community.model.response.DatasMineResponse;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.MyPost;
import com.midevan.pinkpad.model.Posts;
import com.midevan.pinkpad.util.PinkPadDateUtils;

/**
 * The signed-in user's counts, then her own posts (title, when, replies).
 */
public class MineListAdapter extends BaseAdapter {

	private Activity mActivity;
	private MyPost mMyPost;

	public MineListAdapter(Activity aActivity, DatasMineResponse aMineResponse) {
		mActivity = aActivity;
		mMyPost = aMineResponse.getMyPost();
	}

	@Override
	public int getCount() {
		// The added 1 is the header row, so an empty post list still shows one row.
		return 1 + mMyPost.getPostsList().size();
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? mMyPost : mMyPost.getPostsList().get(position - 1);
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
		// The view type depends on position alone, matching getView, so the ListView reuses the
		// header view only at position 0 and a two-line row everywhere else.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TextView counts = (TextView) (convertView != null ? convertView
					: mActivity.getLayoutInflater().inflate(R.layout.community_header_row, parent, false));
			counts.setText(mActivity.getString(R.string.community_mine_counts, CommunitySharedPreferences.getUsername(mActivity),
					mMyPost.getNoOfPosts(), mMyPost.getNoOfReplies(), mMyPost.getNoOfFavPosts()));
			return counts;
		}
		Posts post = mMyPost.getPostsList().get(position - 1);
		View row = convertView != null ? convertView
				: mActivity.getLayoutInflater().inflate(R.layout.community_two_line_row, parent, false);
		((TextView) row.findViewById(R.id.community_row_title)).setText(post.title);
		((TextView) row.findViewById(R.id.community_row_detail)).setText(mActivity.getString(R.string.community_post_detail,
				PinkPadDateUtils.getStringFromDate(mActivity, post.createdAt), post.repliesCount));
		return row;
	}
}
