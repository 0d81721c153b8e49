package com.midevan.pinkpad.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.midevan.community.CommunityTest;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.Posts;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Parser rules the server stand-in's answers don't reach: paging, bad entries, error answers. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	private static String post(String aId, String aRepliesCount) {
		return "{\"post\":{\"id\":\"" + aId + "\",\"title\":\"T" + aId + "\",\"body\":\"b\",\"created_at\":\"c\",\"replied_at\":\"r\","
				+ "\"replied_by\":\"1\",\"replied_by_username\":\"u\",\"author_username\":\"a\",\"forum_id\":\"1\",\"last_reply_id\":\"\","
				+ "\"abusive_tracking_records_count\":\"0\",\"replies_count\":\"" + aRepliesCount + "\"}}";
	}

	@Test
	public void postsPagesOf25EndWithAMoreMarkerThatTheNextPageReplaces() throws Exception {
		StringBuilder page1 = new StringBuilder("[" + post("1", "3"));
		for (int i = 2; i <= 25; i++) {
			page1.append(",").append(post(String.valueOf(i), "1"));
		}
		ArrayList<Posts> posts = PostsParser.getPostsList(new ArrayList<Posts>(),
				new JSONObject().put("num_pages", 2).put("posts", page1 + "]"), 0, 1);
		assertEquals(26, posts.size());
		assertEquals("2", posts.get(0).repliesCount);
		assertNull(posts.get(25).id);

		JSONObject page2 = new JSONObject().put("num_pages", 2).put("posts", "[" + post("26", "x") + "]");
		posts = PostsParser.getPostsList(posts, page2, 0, 2);
		assertEquals(26, posts.size());
		assertEquals("T26", posts.get(25).title);
		assertEquals("0", posts.get(25).repliesCount);
	}

	@Test
	public void malformedJsonKeepsWhatParsedBeforeIt() {
		String badEntry = "[" + post("1", "1") + ",{\"post\":{\"id\":\"2\"}}]";
		assertEquals(1, PostsParser.getPosts(badEntry).size());
		assertTrue(MyPostParser.getForums("[{\"forum\":{\"id\":\"1\"").isEmpty());
		assertTrue(MyRepliesParser.getPostsList("[{\"reply\":{\"created_at\":\"c\",\"body\":\"b\",\"author_username\":\"a\","
				+ "\"post_id\":\"1\",\"id\":\"1\",\"forum_id\":\"1\",\"user_id\":\"1\",\"post_json\":\"{}\"}}]").isEmpty());
	}

	@Test
	public void aMalformedAnswerAfterAGoodOneGivesNoList() throws Exception {
		JSONObject forums = new JSONObject().put("forum_categories", "[]").put("forums", "[]");
		assertTrue(ForumsParser.getForumsList(forums).isEmpty());
		assertNull(ForumsParser.getForumsList(forums.put("forums", "[{\"forum\":{}}]")));
		JSONObject mine = new JSONObject();
		for (String key : new String[] { "favorite_posts", "forum_posts", "forum_replies" }) {
			mine.put(key + "_total", 0).put(key, "[]").put(key + "_num_pages", 0);
		}
		assertEquals(1, MyPostParser.getMyPostList(mine.put("favorite_forums", "[]")).size());
		mine.remove("forum_replies_total");
		assertNull(MyPostParser.getMyPostList(mine));
	}

	@Test
	public void signInAnswersBecomeOneLine() {
		assertEquals("true,tok,anna,a@example.com,", JsonResponseParser.getStrResponse(
				"{\"success\":true,\"token\":\"tok\",\"user\":{\"username\":\"anna\",\"email\":\"a@example.com\"}}"));
		assertEquals("false,Wrong password", JsonResponseParser.getStrResponse("{\"success\":false,\"errorMessage\":\"Wrong password\"}"));
		assertEquals("false,noErrMsg", JsonResponseParser.getStrResponse("{\"success\":"));
		assertNull(JsonResponseParser.getErrorString("<html>"));
	}

	@Test
	public void failedAnswersShowTheServersError() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertNull(JsonResponseParser.parseResponseAndHandleErrors(message("{\"success\":false,\"errorMessage\":\"Nope\"}"), activity));
		assertEquals("Nope", CommunityTest.dialogMessage());
		assertNull(JsonResponseParser.parseResponseAndHandleErrors(message("Blocked"), activity));
		assertEquals(activity.getString(R.string.community_blocked_error), CommunityTest.dialogMessage());
		assertEquals(3, JsonResponseParser.parseResponseAndHandleErrors(message("{\"success\":true,\"n\":3}"), activity).optInt("n"));
	}

	private static Message message(String aBody) {
		Message message = new Message();
		message.obj = aBody;
		return message;
	}
}
