/*
 * Checks SettingAdapter, which turns a byte array of row codes into list rows, inside a launched
 * HomeActivity. It covers which codes give named rows, a row without a name view and the version
 * row, and shows that a recycled view of one kind is not reused for another. It also checks that
 * some codes are left out once the app has loaded its config from the stub server.
 */
package com.app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.app.R;
import com.app.ServerTestBase;
import com.app.YYApplication;
import com.app.ui.activity.HomeActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class SettingAdapterTest extends ServerTestBase {

	@Test
	public void listShowsNamesDividersAndVersion() {
		HomeActivity activity = launch();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		// Each code gives one row: 0 and 23 are named rows, 19 is a row without a name view and 4
		// is the version row.
		list.setAdapter(new SettingAdapter(activity, new byte[] { 0, 19, 4, 23 }));
		shadowOf(list).populateItems();
		assertEquals(4, list.getChildCount());
		assertEquals("个人资料", text(list.getChildAt(0), R.id.setting_item_name));
		assertEquals(R.drawable.arrow_next,
				shadowOf(list.getChildAt(0).findViewById(R.id.setting_item_arrows).getBackground()).getCreatedFromResId());
		assertNull(list.getChildAt(1).findViewById(R.id.setting_item_name));
		assertEquals("已是最高版本", text(list.getChildAt(2), R.id.new_version_text_view));
		assertEquals("意见反馈", text(list.getChildAt(3), R.id.setting_item_name));

		// A divider scrolled out of sight is not handed back for a named row.
		list.setAdapter(new SettingAdapter(activity, new byte[] { 19, 0, 3, 4, 5, 7, 8, 9, 17, 18, 22, 23 }));
		pass(100);
		// Forty scrolls of 30 px move 1200 px, enough to bring the last row, code 23, into view
		// while rows are recycled.
		for (int i = 0; i < 40; i++) {
			list.scrollListBy(30);
		}
		assertEquals("意见反馈", text(list.getChildAt(list.getChildCount() - 1), R.id.setting_item_name));
	}

	@Test
	public void gradeAndReplyRowsAreBothLeftOut() throws Exception {
		// The adapter is built only after the config has arrived from the stub server.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return YYApplication.getInstance().getConfigInfo() != null;
			}
		});
		SettingAdapter adapter = new SettingAdapter(YYApplication.getInstance(), new byte[] { 0, 16, 6, 3 });
		// Of the codes 0, 16, 6 and 3, only 0 and 3 stay, and getItem returns the kept codes as
		// strings.
		assertEquals(2, adapter.getCount());
		assertEquals("0", adapter.getItem(0));
		assertEquals("3", adapter.getItem(1));
	}
}
