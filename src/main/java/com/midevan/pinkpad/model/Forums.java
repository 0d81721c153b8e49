package com.midevan.pinkpad.model;

/**
 * A forum (group). A category row in ForumsParser's list has only id and name set.
 */
public class Forums {
	public String id;
	public String name;
	public String postsCount;
	public String isFav;
	public String favCount;
	public String categoryId;
}
