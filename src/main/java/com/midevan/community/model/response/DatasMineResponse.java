package com.midevan.community.model.response;

import com.midevan.pinkpad.model.MyPost;

/**
 * The signed-in user's counts and lists, as MyPostParser.getMyPostList reads them.
 */
public class DatasMineResponse {
	private MyPost myPost;

	public MyPost getMyPost() {
		return myPost;
	}

	public void setMyPost(MyPost myPost) {
		this.myPost = myPost;
	}
}
