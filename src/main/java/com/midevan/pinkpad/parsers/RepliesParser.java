/*
 * Appends one page of replies to the list the caller already holds. It uses the same trailing
 * blank-item marker for "more pages" as the post list, with 25 replies per page.
 */
package com.midevan.pinkpad.parsers;

import com.midevan.pinkpad.model.Replies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepliesParser {

	public static ArrayList<Replies> getRepliesList(ArrayList<Replies> replyList, JSONObject jObject, int pageCount, int currentPage) {

		try {
			JSONArray jPostArray;
			JSONObject jPostsObject;
			int numPages = jObject.getInt("num_pages");
			String posts = (String) jObject.get("replies");

			int jPostArrayLength;
			
			posts = "{\"obj3\": " + posts + "}";
			// The array is parsed before the marker is removed, so malformed replies text leaves
			// the list untouched.
			jPostsObject = new JSONObject(posts);
			jPostArray = jPostsObject.getJSONArray("obj3");
			jPostArrayLength = jPostArray.length();

			
			// Drop the trailing "more" placeholder before appending the next page
			if(numPages - currentPage >= 0 && (replyList.size() > 0 && replyList.size() == ((currentPage - 1)*25 + 1))){
				int markerIndex =( currentPage - 1) * 25;
				try{
					replyList.remove(markerIndex);
				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			
			for (int index = 0; index < jPostArrayLength; index++) {
				JSONObject postDetails = jPostArray.getJSONObject(index);

				JSONObject postObject = postDetails.getJSONObject("reply");

				Replies mReplies = new Replies();
				mReplies.assignedPhotoJson = postObject.getString("assigned_photo_json");
				mReplies.createdAt = postObject.getString("created_at");
				mReplies.body = postObject.getString("body");
				mReplies.postId = postObject.getString("post_id");
				mReplies.id = postObject.getString("id");
				mReplies.forumId = postObject.getString("forum_id");
				mReplies.userId = postObject.getString("user_id");
				mReplies.authorUsername = postObject.getString("author_username");
				// Replies go straight into the caller's list. A missing field mid-page keeps the
				// replies already added but skips the new marker.
				replyList.add(mReplies);
			}
			// The marker is added only while pages remain after the current one.
			if(numPages - currentPage > 0){
				replyList.add(new Replies());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return replyList;
	}
}
