/*
 * Turns a forums response into one flat list that interleaves category headers with their forums.
 * The response holds the categories and the forums as two JSON array texts stored in string
 * fields. Each text is parsed, the forums are grouped under their category by id, and the groups
 * are flattened in category order. A missing field anywhere makes the whole call return null.
 */
package com.midevan.pinkpad.parsers;

import android.util.Log;

import com.midevan.pinkpad.model.ForumCategory;
import com.midevan.pinkpad.model.Forums;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumsParser
{
	private static String TAG = "ForumsParser";

	/**
	 * This is static and shared by all calls. On a JSONException the method returns null.
	 */
	static ArrayList<Forums> forumList;
	public static ArrayList<Forums> getForumsList(JSONObject jObject)
	{
		try {
			// Parse json object
			String forum_categories = (String) jObject.get("forum_categories");
			// The field holds array text, not an object. Wrapping it as the value of a key lets
			// JSONObject parse it, and the array is then read back out. A field that is not a
			// string throws ClassCastException, which the catch below does not handle.
			forum_categories = "{\"obj3\": " + forum_categories + "}";
			JSONObject jFCObject = new JSONObject(forum_categories);
			JSONArray jFCArray = jFCObject.getJSONArray("obj3");
			int jFCArrayLength = jFCArray.length();

			ArrayList<ForumCategory> forumCategoryList = new ArrayList<ForumCategory>();

			// Parse the forum category
			for (int index = 0; index < jFCArrayLength; index++)
			{
				JSONObject forumCategory = jFCArray.getJSONObject(index);
				JSONObject fcObject = forumCategory.getJSONObject("forum_category");

				ForumCategory mForumCategory = new ForumCategory();
				mForumCategory.id = fcObject.getString("id");
				mForumCategory.name = fcObject.getString("name");
				
				// Each category starts with an empty list that the forum loop fills.
				mForumCategory.forumList = new ArrayList<Forums>();
				forumCategoryList.add(mForumCategory);
			}
			Log.d(TAG, "length- - " + jFCArray.length());
			

			String forums = (String) jObject.get("forums");
	        forums = "{\"obj3\": " + forums + "}";
	        JSONObject jForumsObject = new JSONObject(forums);
	        JSONArray jForumsArray = jForumsObject.getJSONArray("obj3");
	        int jFArrayLength = jForumsArray.length();
	        
			forumList = new ArrayList<Forums>();
			
			int forumCategoryListSize = forumCategoryList.size();
			
 			for (int index = 0; index < jFArrayLength; index++)
 			{
	 	        JSONObject forumObj = jForumsArray.getJSONObject(index);
	 	        JSONObject fObject = forumObj.getJSONObject("forum");
			
				String categoryId = fObject.getString("forum_category_id");
				
				// Attempt to find matching category
				int j = 0;
				// Linear search over the categories; j ends equal to the list size when no
				// category id matches.
				for (j = 0; j < forumCategoryListSize; j++)
				{
					if (categoryId.equals(forumCategoryList.get(j).getId()))
					{
						break;
					}
				}

				// Parse the forum children of category
				Forums mForums = new Forums();
				mForums.id = fObject.getString("id");
				mForums.name = fObject.getString("name");
				mForums.postsCount = fObject.getString("posts_count");
				mForums.isFav = fObject.getString("is_favorite");
				mForums.favCount = fObject.getString("favorited_count");
				mForums.categoryId = fObject.getString("forum_category_id");

				// Add forum to category's list
				if (j < forumCategoryListSize)
				{
					// A forum whose category id matches no category is not added anywhere, so it
					// is left out of the result.
					forumCategoryList.get(j).forumList.add(mForums);
				}
					
 			}
 			
 			// Combine category and forums
 			for (int index = 0; index < forumCategoryListSize; index++) 
			{
 				// A header is a Forums with only id and name set; its other fields keep their
 				// defaults. Example: categories 1 and 2 with forums x in 2, y in 1 and z in 9 give
 				// [category 1, y, category 2, x], and z is left out.
 				Forums mForums = new Forums();
 				mForums.id = forumCategoryList.get(index).getId();
 				mForums.name = forumCategoryList.get(index).getName();
 				forumList.add(mForums);
 				
				int forumsSize = forumCategoryList.get(index).getForumList().size();
				for (int j = 0; j < forumsSize; j++) 
				{
					forumList.add(forumCategoryList.get(index).getForumList().get(j));
				}
			}
 			
 			forumCategoryList.clear();
 			
		} catch (JSONException e) {
			e.printStackTrace();
			forumList = null;
		}
		return forumList;
	}
}
