package com.midevan.pinkpad.model;

/**
 * A forum post; for the user's own replies it also holds the reply and its forum.
 */
public class Posts {
	public String id;
	public String forumId;
	public String title;
	public String body;
	public String createdAt;
	public String authorUsername;
	public String repliesCount;
	public String repliedAt;
	public String repliedBy;
	public String repliedByUsername;
	public String lastReplyId;
	public String abusiveTrackingRecordsCount;
	public String isFavorite;
	public Forums forums;
	public Replies replies;

	public void setForums(Forums forums) {
		this.forums = forums;
	}

	public void setReplies(Replies replies) {
		this.replies = replies;
	}
}
