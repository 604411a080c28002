/*
 * Drives the card screen of HomeActivity end to end against the stub server: taps, drags and the
 * like and dislike buttons on the SwipeFlingAdapterView, the greeting and video-call flows with
 * their dialogs and toasts, EventBus events, and cleanup on leaving. The helpers open the activity
 * and wait for the first cards, read the top card as the last child, and poll the main looper
 * until a dialog title or a toast appears. A fly-out takes 300 ms, so the tests let 400 ms pass
 * after each button press.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.R;
import com.app.ServerTestBase;
import com.app.event.NearbyMenuClose;
import com.app.event.SayHelloEvent;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.widget.flingswipe.SwipeFlingAdapterView;
import com.sp.video.StateStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

public class HotChatTabFragmentTest extends ServerTestBase {
	private HomeActivity activity;
	private SwipeFlingAdapterView cards;

	/**
	 * Each test calls open first, since it sets activity and cards, which the other helpers read.
	 */
	private void open() throws Exception {
		activity = launch();
		cards = (SwipeFlingAdapterView) activity.findViewById(R.id.id_sf_sfg);
		waitForChildren(cards);
	}

	/**
	 * The stack adds item 0 last, so the last child is the top card.
	 */
	private View top() {
		return cards.getChildAt(cards.getChildCount() - 1);
	}

	private void press(int id) {
		activity.findViewById(id).performClick();
	}

	private void waitForDialog(final String start) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// Only a showing AlertDialog whose title starts with the given text ends the wait;
				// any other dialog, such as the loading dialog, is passed over.
				return dialog != null && dialog.isShowing() && dialog instanceof AlertDialog
						&& shadowOf((AlertDialog) dialog).getTitle().toString().startsWith(start);
			}
		});
	}

	private void waitForToast(final String toast) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void searchCardsOpenTheUserAndRefreshWhenEmpty() throws Exception {
		open();
		assertEquals("小雪", text(top(), R.id.tv_name));
		assertEquals("24", text(top(), R.id.tv_age));
		// Down and up at the same point give dx and dy of 0, under the touch slop, so the card
		// reports a click, which opens the user's profile.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		top().dispatchTouchEvent(down);
		top().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberSpaceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", ((UserBase) intent.getSerializableExtra("userBase")).getId());

		View empty = activity.findViewById(R.id.id_ll_empty);
		// Eight dislikes, each followed by 400 ms (longer than the 300 ms fly-out), are enough to
		// empty the served list.
		for (int i = 0; i < 8; i++) {
			press(R.id.id_bt_dislike);
			pass(400);
		}
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, cards.getVisibility());
		// A second passes before the empty view is tapped, so the last fly-out and any follow-up
		// work can finish.
		pass(1000);
		empty.performClick();
		waitForChildren(cards);
		assertEquals("小雪", text(top(), R.id.tv_name));
		assertEquals(View.VISIBLE, cards.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.id_ll_buttons).getVisibility());
		assertEquals(View.GONE, empty.getVisibility());
		// Once the cards are back, no dialog is left showing, and a tap on the now hidden empty
		// view opens none.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		empty.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void likeSaysHelloOnceAndDislikeFliesLeft() throws Exception {
		open();
		// Like flies 小雪 out after the greeting; the next card is 阿杰, and the dialog shows the
		// greeted message.
		press(R.id.id_bt_like);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "阿杰".equals(text(top(), R.id.tv_name));
			}
		});
		assertEquals(activity.getString(R.string.str_sayed_hello_message), contentText(ShadowDialog.getLatestDialog()));

		// Greeted elsewhere after the list was loaded: the server refuses and the card stays.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/msg/sayHello").openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write("{\"userId\":\"1002\",\"type\":2}".getBytes());
		out.close();
		// A 200 answer means the stub server has recorded the greeting before the app tries to
		// send it.
		assertEquals(200, connection.getResponseCode());
		press(R.id.id_bt_like);
		waitForToast("今天已打过招呼");
		pass(400);
		// After the refusal toast and a full animation time, 阿杰 is still on top.
		assertEquals("阿杰", text(top(), R.id.tv_name));

		press(R.id.id_bt_dislike);
		pass(400);
		assertEquals("晓琳", text(top(), R.id.tv_name));

		// A new list marks 小雪 as greeted: like only tells so and flies the card out.
		controller.pause().stop().destroy();
		open();
		press(R.id.id_bt_like);
		// The toast is checked at once, before any looper time, so this like does not wait for the
		// server.
		assertEquals("今天已打过招呼", ShadowToast.getTextOfLatestToast());
		pass(400);
		assertEquals("阿杰", text(top(), R.id.tv_name));
	}

	@Test
	public void dragEnlargesAButtonAndTheCardSpringsBack() throws Exception {
		open();
		View like = activity.findViewById(R.id.id_bt_like);
		View dislike = activity.findViewById(R.id.id_bt_dislike);
		View card = top();
		// A move from x 100 to 300 is a dx of 200 to the right, which enlarges like to 1.2 and
		// leaves dislike at 1.0; moving back to x 0 is a dx of -100, which enlarges dislike
		// instead.
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
		assertEquals(1.2f, like.getScaleX(), 0.001f);
		assertEquals(1.0f, dislike.getScaleX(), 0.001f);
		card.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 0, 100, 0));
		assertEquals(1.2f, dislike.getScaleY(), 0.001f);
		// The release at dx -100 springs the card back: after a second both buttons are at 1.0
		// again, the translation is 0 and the same card is on top.
		card.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 0, 100, 0));
		pass(1000);
		assertEquals(1.0f, like.getScaleX(), 0.001f);
		assertEquals(1.0f, dislike.getScaleY(), 0.001f);
		assertEquals(0f, card.getTranslationX(), 0.001f);
		assertEquals(card, top());
	}

	@Test
	public void videoLikeAsksTheSceneAndStartsTheCall() throws Exception {
		// With video dating on and user 1000, the third button becomes a video call.
		prefs().putInt("isShowVideoDating", 1).putString("userId", "1000").commit();
		open();
		assertEquals("视频聊天", text(activity.getWindow().getDecorView(), R.id.id_bt_sayhi));
		// Cleared so that the asserts below see only what this call writes.
		StateStore.getInstance().putInt("videoId", 0);
		StateStore.getInstance().putString("videoStateUrl", null);
		press(R.id.id_bt_like);
		pass(100);
		AlertDialog scene = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择视频方式", shadowOf(scene).getTitle().toString());
		((android.widget.CheckBox) shadowOf(scene).getView()).setChecked(true);
		scene.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForDialog("正在呼叫 小雪");
		assertTrue((Integer) StateStore.getInstance().get("videoId") > 0);
		assertEquals("", StateStore.getInstance().get("videoStateUrl"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("yy_prefs", 0).getBoolean("isDefautItme", false));
	}

	@Test
	public void videoCallStatesFollowTheServer() throws Exception {
		// With isDefautItme already stored, each like meets the stub server's next answer after
		// two dislikes: busy, then offline, then a ringing call with a video url.
		prefs().putInt("isShowVideoDating", 1).putString("userId", "1000").putBoolean("isDefautItme", true).commit();
		open();
		press(R.id.id_bt_dislike);
		pass(400);
		press(R.id.id_bt_dislike);
		pass(400);
		assertEquals("语音聊天", text(activity.getWindow().getDecorView(), R.id.id_bt_sayhi));
		press(R.id.id_bt_like);
		waitForToast("对方正忙，请稍后再试");
		press(R.id.id_bt_dislike);
		pass(400);
		press(R.id.id_bt_like);
		waitForToast("对方不在线");
		press(R.id.id_bt_dislike);
		pass(400);
		press(R.id.id_bt_like);
		waitForDialog("正在呼叫 子涵");
		assertEquals("http://localhost:8765/video/1005.mp4", StateStore.getInstance().get("videoStateUrl"));

		// As user 1009, the like brings up a prompt saying 0 minutes are left, and its positive
		// button opens the buy url.
		prefs().putString("userId", "1009").commit();
		press(R.id.id_bt_like);
		waitForDialog("子涵");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("剩余视频时长 0 分钟"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pass(10);
		assertEquals("http://localhost:8765/buy", shadowOf(activity).getNextStartedActivity().getDataString());

		prefs().putString("userId", "1000").commit();
		// A plugin app with a launcher entry is registered, so the next like hands the call to
		// that package with a /call/ url and spSrc 2.
		ComponentName plugin = new ComponentName("com.huizheng.lasq.video", "com.huizheng.lasq.video.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(plugin);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(plugin, filter);
		press(R.id.id_bt_like);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return started != null && "com.huizheng.lasq.video".equals(started.getPackage());
			}
		});
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(started.getStringExtra("url").contains("/call/"));
		assertEquals(2, started.getIntExtra("spSrc", 0));
	}

	@Test
	public void eventsFlyTheGreetedCardAndCloseTheMenu() throws Exception {
		open();
		// A greeting posted for 1001, the user on the top card, flies that card out as if the
		// greeting had been sent here.
		EventBus.getDefault().post(new SayHelloEvent("1001"));
		pass(400);
		assertEquals("阿杰", text(top(), R.id.tv_name));
		EventBus.getDefault().post(new NearbyMenuClose(true));
		assertEquals(View.GONE, activity.findViewById(R.id.dynamic_menu_view).getVisibility());
	}

	@Test
	public void leavingCancelsRequestsAndUnregisters() throws Exception {
		open();
		Object fragment = activity.getSupportFragmentManager().getFragments().get(0);
		// Like starts a greeting request, and the activity is destroyed while that request is
		// still out.
		press(R.id.id_bt_like);
		controller.pause().stop().destroy();
		// Set to null so that the @After step does not take the destroyed activity through its
		// lifecycle again.
		controller = null;
		// Half a second lets the stub server answer on Volley's threads before the looper runs;
		// the loading text and the unchanged top card show that no answer reached the screen.
		Thread.sleep(500);
		pass(100);
		assertEquals("打招呼中...", contentText(ShadowDialog.getLatestDialog()));
		assertEquals("小雪", text(top(), R.id.tv_name));
		// After destroy, the fragment is no longer registered with EventBus.
		assertFalse(EventBus.getDefault().isRegistered(fragment));
	}
}
