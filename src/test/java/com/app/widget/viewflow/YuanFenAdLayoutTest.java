/*
 * Robolectric tests of advert rows: a static advert list is set, then attachAd decides from a row
 * position whether an advert view goes into a given row. Each advert reports its load through its
 * onLoad URL, which carries its id. The tests poll the server's hit count for that id before
 * tapping or checking further.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.app.ServerTestBase;
import com.app.model.Advert;
import com.app.ui.activity.HomeActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class YuanFenAdLayoutTest extends ServerTestBase {

	/**
	 * Every advert shares one image; only the onLoad id and the link differ.
	 */
	private static Advert advert(String id) {
		return new Gson().fromJson("{\"imgUrl\":\"http://localhost:8765/img/ad1.png\",\"onLoadUrl\":"
				+ "\"http://localhost:8765/advert/onload?id=" + id + "\",\"linkUrl\":\"http://localhost:8765/ad/" + id + "\"}",
				Advert.class);
	}

	/**
	 * Polls until exactly one load has been counted for this id, so a repeated report would keep
	 * the wait from passing.
	 */
	private static void waitForHit(final String id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.hits(id) == 1;
			}
		});
	}

	@Test
	public void advertLoadsCountsAndOpensItsLink() throws Exception {
		HomeActivity activity = launch();
		YuanFenAdLayout.setAdverts(new ArrayList<Advert>(Arrays.asList(advert("ad1"))));
		LinearLayout row = new LinearLayout(activity);
		YuanFenAdLayout.attachAd(activity, row, 2);
		waitForHit("ad1");
		// Tapping the ad logs its click event and opens its link as the started intent's data.
		row.getChildAt(0).performClick();
		assertEquals("yuanfenAdvertisementIconClick", ShadowLog.getLogsForTag("UmsAgent").get(0).msg);
		assertEquals("http://localhost:8765/ad/ad1", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void adsTakeEverySixthRowFromTheSecond() throws Exception {
		HomeActivity activity = launch();
		List<Advert> ads = new ArrayList<Advert>(Arrays.asList(advert("a"), advert("b"), advert("c")));
		YuanFenAdLayout.setAdverts(ads);
		YuanFenAdLayout.setAdverts(ads);
		LinearLayout row = new LinearLayout(activity);
		// Slots run 2, 8, 14, 20, six apart: 8 takes the second advert b and 14 the third c, as
		// the hits below confirm.
		YuanFenAdLayout.attachAd(activity, row, 8);
		YuanFenAdLayout.attachAd(activity, row, 14);
		// The row holds a single advert view after two attaches.
		assertEquals(1, row.getChildCount());
		waitForHit("b");
		waitForHit("c");
		YuanFenAdLayout.attachAd(activity, row, 3);
		// Position 3 is not a slot, and attaching it empties the row.
		assertEquals(0, row.getChildCount());
		YuanFenAdLayout.attachAd(activity, row, 20);
		// Position 20 is a slot but would need a fourth advert, so the row stays empty.
		assertEquals(0, row.getChildCount());
	}
}
