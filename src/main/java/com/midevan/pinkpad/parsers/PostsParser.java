/*
 * Parses post lists and handles paging. getPosts turns one page of array text into Posts, and
 * getPostsList merges that page into the list already shown. A blank Posts at the end of the list
 * marks that more pages exist. It is removed before the next page is added and added back while
 * pages remain. Pages are taken to hold 25 posts.
 */
package com.midevan.pinkpad.parsers;

import com.midevan.pinkpad.model.Forums;
import com.midevan.pinkpad.model.Posts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostsParser {

	public static ArrayList<Posts> getPostsList(ArrayList<Posts> postsList, JSONObject jObject, int pageCount, int currentPage) {

		try {
			int numPages = jObject.getInt("num_pages");
			String posts = (String) jObject.get("posts");
			
			// Drop the trailing "more" placeholder before appending the next page
			if( numPages - currentPage >= 0 && (postsList.size() > 0 && postsList.size() == ((currentPage - 1)*25 + 1))){
				int markerIndex =( currentPage - 1) * 25;
				try
				{
					postsList.remove(markerIndex);
				}
				catch(IndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			// An empty list is replaced by a new one, so callers must keep the returned list
			// rather than the one they passed in.
			if(postsList.size()>0)
			{
				// getPosts catches its own errors, so a malformed page appends nothing, yet the
				// marker is still added back.
				postsList.addAll(getPosts(posts));
			}
			else
			{				
				postsList = getPosts(posts);
			}
			
			
			// Example: numPages 3 with currentPage 2 adds the marker; at currentPage 3 it is not
			// added.
			if(numPages - currentPage > 0){
				postsList.add(new Posts());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postsList;
	}
	
	public static ArrayList<Posts> getPosts(String posts)
	{
		ArrayList<Posts> postsList = new ArrayList<Posts>();
		try {
			JSONArray jPostArray;
			JSONObject jPostsObject;
			int jPostArrayLength;
			posts = "{\"obj3\": " + posts + "}";
			jPostsObject = new JSONObject(posts);
			jPostArray = jPostsObject.getJSONArray("obj3");
			jPostArrayLength = jPostArray.length();

			for (int index = 0; index < jPostArrayLength; index++) {
				JSONObject postDetails = jPostArray.getJSONObject(index);

				JSONObject postObject = postDetails.getJSONObject("post");

				Posts mPosts = new Posts();
				mPosts.repliedByUsername = postObject.getString("replied_by_username");
				mPosts.createdAt = postObject.getString("created_at");
				mPosts.body = postObject.getString("body");
				mPosts.title = postObject.getString("title");
				mPosts.repliedAt = postObject.getString("replied_at");
				mPosts.abusiveTrackingRecordsCount = postObject.getString("abusive_tracking_records_count");
				mPosts.forumId = postObject.getString("forum_id");
				mPosts.lastReplyId = postObject.getString("last_reply_id");
				try {
					// The stored count is one below the server value, e.g. "5" becomes "4". A
					// non-numeric or missing value becomes "0".
					int repliesCount = Integer.parseInt(postObject.getString("replies_count"));
					repliesCount -= 1;
					mPosts.repliesCount = String.valueOf(repliesCount);
				} catch (NumberFormatException e) {
					mPosts.repliesCount = "0";
				} catch (Exception e) {
					mPosts.repliesCount = "0";
				}
				// is_favorite may be absent, in which case isFavorite keeps its default.
				try {					
					mPosts.isFavorite = postObject.getString("is_favorite");				
				} catch(JSONException e)
				{
					
				}
				
				mPosts.authorUsername = postObject.getString("author_username");
				mPosts.repliedBy = postObject.getString("replied_by");				

				mPosts.id = postObject.getString("id");
			
				try {
					String forumJson;						
						
					forumJson = (String) postObject.get("forum_json");
					JSONObject forumJObject = new JSONObject(forumJson);
					JSONObject forumObject = forumJObject.getJSONObject("forum");
					Forums forums = new Forums();
					forums.name = forumObject.getString("name");
					// Forum ids are read as ints and turned into strings here. A failure leaves
					// forums unset but keeps the post.
					forums.id = String.valueOf(forumObject.getInt("id"));
					forums.categoryId = String.valueOf(forumObject.getInt("forum_category_id"));
					mPosts.forums = forums;								
				} catch(JSONException e)
				{	
				}
				postsList.add(mPosts);
			}
			
		} catch (JSONException e) {
			// Any missing required field ends the loop, and the posts parsed before it are
			// returned.
			e.printStackTrace();
		}
		
		return postsList;
	}
}
