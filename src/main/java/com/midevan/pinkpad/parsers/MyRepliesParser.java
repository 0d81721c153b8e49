/*
 * Parses the user's replies into Posts items, each pairing a reply with the post it answers. Every
 * reply carries its forum and its parent post as nested JSON text in forum_json and post_json.
 * These two are parsed in separate try blocks, so a bad forum does not drop the item.
 */
package com.midevan.pinkpad.parsers;

import com.midevan.pinkpad.model.Forums;
import com.midevan.pinkpad.model.Posts;
import com.midevan.pinkpad.model.Replies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRepliesParser {

	public static ArrayList<Posts> getPostsList(String reply) {

		ArrayList<Posts> postsList = new ArrayList<Posts>();
		try {
			// Wrapping the array text as the value of a key lets JSONObject parse it.
			reply = "{\"obj3\": " + reply + "}";

			JSONObject jPostsObject = new JSONObject(reply);
			JSONArray jPostArray = jPostsObject.getJSONArray("obj3");
			int jPostArrayLength = jPostArray.length();

			for (int index = 0; index < jPostArrayLength; index++) {
				JSONObject postDetails = jPostArray.getJSONObject(index);

				JSONObject postObject = postDetails.getJSONObject("reply");

				Posts mPosts = new Posts();
				Replies replies = new Replies();
				// A missing field among these throws to the outer catch, which ends the loop and
				// returns the items already added.
				replies.createdAt = postObject.getString("created_at");
				replies.body = postObject.getString("body");
				replies.authorUsername = postObject.getString("author_username");
				replies.postId = postObject.getString("post_id");
				replies.id = postObject.getString("id");
				replies.forumId = postObject.getString("forum_id");
				replies.userId = postObject.getString("user_id");
				mPosts.setReplies(replies);

				{
					// A failure here leaves the item's forum unset but keeps the item.
					try {
						String forumJson;
						
							forumJson = (String) postObject.get("forum_json");
						JSONObject forumJObject = new JSONObject(forumJson);
						JSONObject forumObject = forumJObject.getJSONObject("forum");
						Forums forums = new Forums();
						forums.name = forumObject.getString("name");
						forums.id = forumObject.getString("id");
						forums.categoryId = forumObject.getString("forum_category_id");
						mPosts.setForums(forums);								
					}
					catch(JSONException e){
					}
				}

					// The item is added only at the end of this block, so a missing or incomplete
					// post_json silently drops the whole reply.
					try {
						String postJson;
						
						postJson = (String) postObject.get("post_json");
						JSONObject postJObject = new JSONObject(postJson);
						JSONObject postInnerObject = postJObject.getJSONObject("post");
						// The post fields are set on the same object that holds the reply, so one
						// item carries both.
						mPosts.createdAt = postInnerObject.getString("created_at");
						mPosts.body = postInnerObject.getString("body");
						mPosts.title = postInnerObject.getString("title");
						mPosts.authorUsername = postInnerObject.getString("author_username");
						mPosts.repliedAt = postInnerObject.getString("replied_at");
						mPosts.repliedByUsername = postInnerObject.getString("replied_by_username");
						mPosts.abusiveTrackingRecordsCount = postInnerObject.getString("abusive_tracking_records_count");
						mPosts.forumId = postInnerObject.getString("forum_id");
						mPosts.id = postInnerObject.getString("id");
						mPosts.lastReplyId = postInnerObject.getString("last_reply_id");
						postsList.add(mPosts);
					}catch(JSONException e) {
					}
			
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postsList;
	}
}
