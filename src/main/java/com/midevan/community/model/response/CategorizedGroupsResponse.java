package com.midevan.community.model.response;

import com.midevan.pinkpad.model.Forums;

import java.util.ArrayList;

/**
 * Groups as ForumsParser.getForumsList reads them: each category row (only id and name set)
 * followed by its groups.
 */
public class CategorizedGroupsResponse {
	private ArrayList<Forums> forumsList;

	public ArrayList<Forums> getForumsList() {
		return forumsList;
	}

	public void setForumsList(ArrayList<Forums> forumsList) {
		this.forumsList = forumsList;
	}
}
