package com.midevan.pinkpad.model;

/**
 * A reply to a forum post.
 */
public class Replies {
	public String id;
	public String postId;
	public String forumId;
	public String userId;
	public String authorUsername;
	public String body;
	public String createdAt;
	public String assignedPhotoJson;
}
