/*
 * Carries the signed-in user's post, reply and favourite counts with their page counts, plus lists
 * of posts, replies, favourite posts and favourite forums. Everything is filled by setters and
 * read back through getters, with no logic of its own.
 */
package com.midevan.pinkpad.model;

import java.util.ArrayList;

/**
 * The signed-in user's counts and lists, as MyPostParser reads them.
 */
public class MyPost {
	/**
	 * Counts and page counts are kept as text, so a caller needing a number must parse them; each
	 * is null until set.
	 */
	private String noOfPosts;
	private String noOfReplies;
	private String noOfFavPosts;
	private String postPageCount;
	private String replyPageCount;
	private String favPostPageCount;
	private ArrayList<Posts> postsList;
	/**
	 * Replies and favourite posts are also held as Posts; favForumsList alone holds Forums.
	 */
	private ArrayList<Posts> myRepliesList;
	private ArrayList<Posts> favPostsList;
	private ArrayList<Forums> favForumsList;

	public String getNoOfPosts() {
		return noOfPosts;
	}

	public void setNoOfPosts(String noOfPosts) {
		this.noOfPosts = noOfPosts;
	}

	public String getNoOfReplies() {
		return noOfReplies;
	}

	public void setNoOfReplies(String noOfReplies) {
		this.noOfReplies = noOfReplies;
	}

	public String getNoOfFavPosts() {
		return noOfFavPosts;
	}

	public void setNoOfFavPosts(String noOfFavPosts) {
		this.noOfFavPosts = noOfFavPosts;
	}

	public void setPostPageCount(String postPageCount) {
		this.postPageCount = postPageCount;
	}

	public void setReplyPageCount(String replyPageCount) {
		this.replyPageCount = replyPageCount;
	}

	public void setFavPostPageCount(String favPostPageCount) {
		this.favPostPageCount = favPostPageCount;
	}

	/**
	 * Returns the list itself, not a copy, and null until setPostsList is called.
	 */
	public ArrayList<Posts> getPostsList() {
		return postsList;
	}

	public void setPostsList(ArrayList<Posts> postsList) {
		this.postsList = postsList;
	}

	public void setMyRepliesList(ArrayList<Posts> myRepliesList) {
		this.myRepliesList = myRepliesList;
	}

	public void setFavPostsList(ArrayList<Posts> favPostsList) {
		this.favPostsList = favPostsList;
	}

	public void setFavForumsList(ArrayList<Forums> favForumsList) {
		this.favForumsList = favForumsList;
	}
}
