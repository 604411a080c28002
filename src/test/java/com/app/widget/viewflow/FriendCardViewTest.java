/*
 * Robolectric test that launches the home activity, binds a friend card to a user parsed from JSON
 * and checks what the card shows and where its taps go. It then binds the same card twice more and
 * waits for the image meant for the first of those users to load. This checks that a picture
 * arriving late does not replace the avatar of the user bound after it. Image URLs point at the
 * local test server on port 8765.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.R;
import com.app.ServerTestBase;
import com.app.YYApplication;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FriendCardViewTest extends ServerTestBase {

	@Test
	public void cardShowsTheUserAndHandsOnTaps() throws Exception {
		HomeActivity activity = launch();
		// The JSON gives four labels, two gallery entries (the second empty), a matcher text with
		// HTML markup and sayHello true; the asserts below check how each is shown.
		User user = new Gson().fromJson("{\"id\":\"1001\",\"nickName\":\"小雪\",\"age\":24,\"gender\":1,\"image\":{\"imageUrl\":"
				+ "\"http://localhost:8765/img/u1.png\"},\"listLable\":[\"旅行\",\"美食\",\"电影\",\"音乐\"],\"listImage\":"
				+ "[{\"imageUrl\":\"http://localhost:8765/img/u2.png\"},{}],\"matcherText\":\"<b>符合</b>择偶条件\",\"sayHello\":true}",
				User.class);
		// Collects what the two callbacks are handed, in tap order, so the test can check what
		// each tap passed on.
		final List<Object> handed = new ArrayList<Object>();
		// A null view makes a new card; passing this card's root later gives back this same card.
		FriendCardView card = FriendCardView.fromView(activity, null);
		View root = card.getRootView();
		activity.setContentView(root);
		card.bind(user, new UserClickCallback.OnUserClickListener<UserBase>() {
			@Override
			public void onItemClick(UserBase u, View v) {
				handed.add(u);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handed.add(v.getTag());
			}
		});

		assertEquals("小雪", text(root, R.id.tv_nickname));
		assertEquals("24", text(root, R.id.tv_age));
		// Four labels go in but three tags are expected.
		assertEquals(3, ((TagFlowLayout) root.findViewById(R.id.tag_layout)).getChildCount());
		// Both gallery entries count, including the one with no imageUrl.
		assertEquals(2, ((GridView) root.findViewById(R.id.gridView)).getAdapter().getCount());
		assertEquals(View.GONE, root.findViewById(R.id.video_layout).getVisibility());
		// The <b> markup is rendered rather than shown, so only the plain text remains.
		assertEquals("符合择偶条件", text(root, R.id.tv_matcher));
		// With sayHello true, the say-hello view is drawn from the pressed drawable.
		assertEquals(R.drawable.sayhello_press,
				shadowOf(root.findViewById(R.id.sayHelloView).getBackground()).getCreatedFromResId());

		// Tapping the avatar opens the member space and logs yfToUserInfo, which is read back from
		// the UmsAgent log tag.
		root.findViewById(R.id.iv_user).performClick();
		assertEquals(MemberSpaceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("yfToUserInfo", ShadowLog.getLogsForTag("UmsAgent").get(0).msg);
		root.findViewById(R.id.sayHelloView).performClick();
		// Two taps give two entries, and both are the very user object that was bound.
		assertEquals(2, handed.size());
		assertSame(user, handed.get(0));
		assertSame(user, handed.get(1));
		assertSame(card, FriendCardView.fromView(activity, root));
		// A view that is not a card root gives a new card.
		assertNotSame(card, FriendCardView.fromView(activity, new View(activity)));

		// The row is bound again before an earlier user's picture comes: it keeps the new user's.
		final String url = "http://localhost:8765/img/ad1.png";
		// This user has only a thumbnail URL, and both listeners are null, so bind takes null
		// callbacks.
		card.bind(new Gson().fromJson("{\"image\":{\"thumbnailUrl\":\"" + url + "\"}}", User.class), null, null);
		// A blank user has no image, so the avatar is expected to show the default icon.
		card.bind(new User(), null, null);
		// Blocks until the loader holds the earlier user's picture, so the superseded download has
		// finished.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return YYApplication.getInstance().getImageLoader().isCached(url, 0, 0);
			}
		});
		// Leaves time for a late delivery to reach the view before checking that the view still
		// shows the default icon.
		pass(200);
		assertEquals(R.drawable.man_user_icon_default,
				shadowOf(((ImageView) root.findViewById(R.id.iv_user)).getDrawable()).getCreatedFromResId());
	}
}
