/*
 * Builds the "my posts" summary from one response. It collects the totals and page counts for the
 * user's posts, replies and favourite posts, the three post lists, and the favourite forums. Each
 * list arrives as JSON array text in a string field and is handed to its own parser. The result is
 * a list that holds a single MyPost.
 */
package com.midevan.pinkpad.parsers;

import com.midevan.pinkpad.model.Forums;
import com.midevan.pinkpad.model.MyPost;
import com.midevan.pinkpad.model.Posts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostParser {

	/**
	 * This is static and shared. On a JSONException the method returns null.
	 */
	static ArrayList<MyPost> myPostList;

	public static ArrayList<MyPost> getMyPostList(JSONObject jObject) {
		try {

			// Only these reads from jObject can end the call with null. The list parsers and
			// getForums catch their own errors and return lists that may be empty.
			int totalFavPost = jObject.getInt("favorite_posts_total");
			int totalMyPost = jObject.getInt("forum_posts_total");
			int totalMyReplies = jObject.getInt("forum_replies_total");

			String postStr = (String) jObject.get("forum_posts");
			int postPageCount = jObject.getInt("forum_posts_num_pages");

			String replyStr = (String) jObject.get("forum_replies");
			int replyPageCount = jObject.getInt("forum_replies_num_pages");

			String favStr = (String) jObject.get("favorite_posts");
			int favPostPageCount = jObject.getInt("favorite_posts_num_pages");
			
			ArrayList<Posts> postsList = new ArrayList<Posts>();
			postsList = PostsParser.getPosts(postStr);
			
			ArrayList<Posts> favPostsList = new ArrayList<Posts>();
			favPostsList = PostsParser.getPosts(favStr);
			
			ArrayList<Posts> repliesList = new ArrayList<Posts>();
			repliesList = MyRepliesParser.getPostsList(replyStr);
			

			String forums = (String) jObject.get("favorite_forums");	
			ArrayList<Forums> favForumsList = getForums(forums);
			myPostList = new ArrayList<MyPost>();

			MyPost myPost = new MyPost();

			myPost.setFavForumsList(favForumsList);
			// Counts are stored as strings, e.g. 12 becomes "12".
			myPost.setNoOfFavPosts(String.valueOf(totalFavPost));
			myPost.setNoOfPosts(String.valueOf(totalMyPost));
			myPost.setNoOfReplies(String.valueOf(totalMyReplies));
			
			myPost.setFavPostsList(favPostsList);
			myPost.setFavPostPageCount(String.valueOf(favPostPageCount));
			
			myPost.setPostsList(postsList);
			myPost.setPostPageCount(String.valueOf(postPageCount));
			
			myPost.setMyRepliesList(repliesList);
			myPost.setReplyPageCount(String.valueOf(replyPageCount));
			
			myPostList.add(myPost);

		} catch (JSONException e) {
			e.printStackTrace();
			myPostList = null;
		}
		return myPostList;
	}
	public static ArrayList<Forums> getForums(String forums){
		ArrayList<Forums> favForumsList = new ArrayList<Forums>();
		try {
			JSONArray jForumsArray;
				// The array text becomes the value of a key so that JSONObject can parse it and
				// the array can be read back.
				forums = "{\"obj3\": " + forums + "}";
				JSONObject jForumsObject = new JSONObject(forums);
				jForumsArray = jForumsObject.getJSONArray("obj3");
				int jFArrayLength = jForumsArray.length();
				for (int i = 0; i < jFArrayLength; i++) {
					
					JSONObject forumObj = jForumsArray.getJSONObject(i);
					JSONObject fObject = forumObj.getJSONObject("forum");
					
						// Favourite forums get id, name, post count and category only; the
						// favourite flag and count stay unset.
						Forums mForums = new Forums();
						mForums.id = fObject.getString("id");
						mForums.name = fObject.getString("name");
						mForums.postsCount = fObject.getString("posts_count");
						mForums.categoryId = fObject.getString("forum_category_id");
						favForumsList.add(mForums);
				}
			
		} catch (JSONException e) {
			// On an error, the forums parsed before it are kept and returned, so the list may be
			// partial rather than empty.
			e.printStackTrace();
		}
		return favForumsList;
	}
}
