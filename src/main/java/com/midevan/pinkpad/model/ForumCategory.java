package com.midevan.pinkpad.model;

import java.util.ArrayList;

/**
 * A forum category and its forums, as ForumsParser reads them.
 */
public class ForumCategory {
	public String id;
	public String name;
	public ArrayList<Forums> forumList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Forums> getForumList() {
		return forumList;
	}
}
