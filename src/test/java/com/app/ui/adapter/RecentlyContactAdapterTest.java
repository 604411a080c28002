/*
 * Checks the recent-contacts list in a launched HomeActivity: the row texts, the unread marker,
 * the avatar loaded from the stub server, and the chat and profile screens that a click opens,
 * with the app's unread count kept in step. It also pins down the option labels, the user-info
 * line and the today and yesterday time formats. ServerTestBase supplies launch and a fresh server
 * for each test.
 */
package com.app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.R;
import com.app.ServerTestBase;
import com.app.YYApplication;
import com.app.dictionary.OptionDictionary;
import com.app.model.Contact;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.util.date.TimeUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

public class RecentlyContactAdapterTest extends ServerTestBase {

	/**
	 * Today shifted by offset days as yyyy-MM-dd, so the expected values follow the day the test
	 * runs; Calendar rolls month and year, so day(-1) on the first of a month gives the last day
	 * of the previous month.
	 */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	@Test
	public void rowsShowContactsAndOpenTheChat() throws Exception {
		HomeActivity activity = launch();
		// Starts at 3, so the click on the unread row can be seen to take one off.
		YYApplication.getInstance().setUnreadCount(3);
		// The first contact is dated today, unread and a matcher, with a thumbnail on the stub
		// server; the second has an empty nick name and an old date, is read and lacks most other
		// fields.
		ArrayList<Contact> contacts = new Gson().fromJson("[{\"userBase\":{\"id\":\"1001\",\"nickName\":\"小雪\",\"age\":24,"
				+ "\"height\":165,\"income\":3,\"maritalStatus\":1,\"area\":{\"provinceName\":\"广东\"},\"image\":{\"thumbnailUrl\":"
				+ "\"http://localhost:8765/img/u1.png\"}},\"time\":\"" + day(0) + " 09:30:00\",\"isRead\":0,\"isConformMatcher\":1},"
				+ "{\"userBase\":{\"id\":\"1002\",\"nickName\":\"\"},\"time\":\"2020-01-02 08:00:00\",\"isRead\":1}]",
				new TypeToken<ArrayList<Contact>>() {
				}.getType());
		RecentlyContactAdapter adapter = new RecentlyContactAdapter(activity);
		adapter.setData(contacts);
		ListView list = new ListView(activity);
		activity.setContentView(list);
		list.setAdapter(adapter);
		// Without this, Robolectric's ListView creates no rows and getChildAt would return null.
		shadowOf(list).populateItems();

		View first = list.getChildAt(0);
		View second = list.getChildAt(1);
		assertEquals("小雪", text(first, R.id.nick_name));
		// Income code 3 and marital code 1 appear as their labels, with the fields joined by two
		// spaces.
		assertEquals("24  165cm  5000-10000元  广东  未婚", text(first, R.id.desc_text_view));
		// A time from today shows only HH:mm, while an older one shows its yyyy-MM-dd date.
		assertEquals("09:30", text(first, R.id.show_time));
		assertEquals("", text(second, R.id.nick_name));
		assertEquals("2020-01-02", text(second, R.id.show_time));
		// A read contact hides the unread marker entirely (GONE), while a clicked unread one only
		// becomes INVISIBLE further down.
		assertEquals(View.GONE, second.findViewById(R.id.img_look).getVisibility());
		final ImageView avatar = (ImageView) first.findViewById(R.id.user_icon);
		final Drawable placeholder = avatar.getDrawable();
		// The placeholder is captured first, so the wait ends when the thumbnail from the stub
		// server replaces it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return avatar.getDrawable() != placeholder;
			}
		});

		// Clicking the unread row opens the chat with the user, the matcher flag and the source,
		// marks the row read and lowers the unread count from 3 to 2.
		first.performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1001", ((UserBase) chat.getSerializableExtra("userBase")).getId());
		assertEquals(1, chat.getIntExtra("IsConformMatcher", 0));
		assertEquals("recentlyContactActivity", chat.getStringExtra("from"));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.img_look).getVisibility());
		assertEquals(2, YYApplication.getInstance().getUnreadCount());

		// The avatar opens the profile rather than the chat.
		avatar.performClick();
		assertEquals(MemberSpaceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chatStubShowsWhileCountsAreOff() throws Exception {
		HomeActivity activity = launch();
		// With the count at -1 the row is built from the stub layout without a show_time view, and
		// a click leaves the count at -1.
		YYApplication.getInstance().setUnreadCount(-1);
		RecentlyContactAdapter adapter = new RecentlyContactAdapter(activity);
		adapter.onRefreshUpData(new Gson().<ArrayList<Contact>>fromJson("[{\"userBase\":{\"id\":\"1\"},\"isRead\":0}]",
				new TypeToken<ArrayList<Contact>>() {
				}.getType()));
		View row = adapter.getView(0, null, null);
		assertEquals(null, row.findViewById(R.id.show_time));
		assertNotSame(null, row.findViewById(R.id.id_stub_adapter_immediately));
		row.performClick();
		assertEquals(-1, YYApplication.getInstance().getUnreadCount());
	}

	@Test
	public void userInfoAndLabelsFollowTheCodes() {
		OptionDictionary dictionary = OptionDictionary.getInstance();
		// Code 2 finds its marital label, while 9, which is outside the list, gives an empty
		// string.
		assertEquals("离异", dictionary.getLabel(dictionary.getMaritalStatusList(), 2));
		assertEquals("", dictionary.getLabel(dictionary.getMaritalStatusList(), 9));
		// The expected strings fix how formatUserInfo joins height and income with two spaces and
		// which inputs it leaves out; (30, 0, 0) gives nothing at all.
		assertEquals("  170cm  20000元以上", CommonUtils.formatUserInfo(30, 170, 5));
		assertEquals("2000元以下", CommonUtils.formatUserInfo(0, 0, 1));
		assertEquals("", CommonUtils.formatUserInfo(30, 0, 0));
	}

	@Test
	public void timesTellTodayYesterdayAndOtherDays() {
		// 23:05 yesterday and 00:00:01 today both sit near midnight, so only the calendar day
		// decides the result.
		String yesterday = day(-1) + " 23:05:00";
		assertEquals(true, TimeUtil.isToday(day(0) + " 00:00:01"));
		assertEquals(false, TimeUtil.isToday(yesterday));
		assertEquals(true, TimeUtil.isYesterday(yesterday));
		// For today or yesterday, format returns the prefix plus characters 11 to 15 of the time,
		// the HH:mm part.
		assertEquals("昨天 23:05", TimeUtil.format(yesterday, "昨天 "));
		// A time two days back gives the bare date and ignores the prefix.
		assertEquals(day(-2), TimeUtil.format(day(-2) + " 10:00:00", "x"));
	}
}
