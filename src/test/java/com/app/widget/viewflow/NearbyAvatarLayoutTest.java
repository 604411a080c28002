/*
 * Robolectric test on a 320 by 533 dp hdpi screen that feeds a nearby-avatar layout eleven users
 * parsed from JSON. It checks that an empty list hides the container and that the full list shows
 * it with eleven children. It also checks that tapping a child opens a dialog for that user, whose
 * positive button starts an activity carrying the user.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.app.ServerTestBase;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class NearbyAvatarLayoutTest extends ServerTestBase {

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void pinsShowTenUsersAndOpenTheirDialog() {
		HomeActivity activity = launch();
		NearbyAvatarLayout layout = new NearbyAvatarLayout(activity);
		ViewGroup container = (ViewGroup) layout.getView();
		activity.setContentView(container);
		ArrayList<NearbyUser> users = new ArrayList<NearbyUser>();
		for (int i = 1; i <= 11; i++) {
			// Age is "2" followed by i mod 10, so user 3 is 23 and user 10 is 20; every user
			// shares one thumbnail.
			users.add(new Gson().fromJson("{\"userBase\":{\"id\":\"" + i + "\",\"nickName\":\"用户" + i + "\",\"age\":2" + (i % 10)
					+ ",\"image\":{\"thumbnailUrl\":\"http://localhost:8765/img/u1.png\"}}}", NearbyUser.class));
		}
		layout.setUsers(new ArrayList<NearbyUser>());
		assertEquals(View.GONE, container.getVisibility());
		layout.setUsers(users);
		assertEquals(View.VISIBLE, container.getVisibility());
		// Each of the eleven users gives one child view.
		assertEquals(11, container.getChildCount());

		// Child index 3 is expected to belong to the user with id 3: dialog title 用户3, message
		// 23岁.
		container.getChildAt(3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户3", shadowOf(dialog).getTitle().toString());
		assertEquals("23岁", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pass(10);
		// The started activity carries the tapped user under the extra userBase.
		assertEquals("3", ((UserBase) shadowOf(activity).getNextStartedActivity().getSerializableExtra("userBase")).getId());
	}
}
