/*
 * Starts the stub server unless one is already running, builds HomeActivity and waits until the
 * card stack has children. It then gives images and animations time to finish before printing the
 * title, the top card and the button texts, and finally draws the decor view into a PNG.
 */
package com.app;

import static com.app.ServerTestBase.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.app.server.StubServer;
import com.app.ui.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;

/**
 * The start command's launcher, not a test (surefire's default run leaves it out): launches
 * HomeActivity under Robolectric with stubs/server running, prints what the screen shows and
 * writes a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeLauncher {

	/**
	 * A BindException means the port is already taken; the launcher then carries on against
	 * whatever answers there.
	 */
	@BeforeClass
	public static void startServer() throws IOException {
		try {
			StubServer.start(ServerTestBase.PORT);
		} catch (BindException e) {
			System.out.println("stubs/server already answers on port " + ServerTestBase.PORT);
		}
	}

	@Test
	public void launch() throws Exception {
		// setup takes the activity through create, start, resume and visible before the views are
		// read.
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup cards = (ViewGroup) activity.findViewById(R.id.id_sf_sfg);
		ServerTestBase.waitForChildren(cards);
		// Ten rounds of a 100 ms real sleep plus 100 ms of main-looper time let Volley's threads
		// deliver images and let animations on the looper finish, one second of each in all.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ServerTestBase.pass(100);
		}
		View root = activity.getWindow().getDecorView();
		// The top card is the stack's last child, since item 0 is added last.
		View top = cards.getChildAt(cards.getChildCount() - 1);
		System.out.println("title: " + text(root, R.id.id_topview));
		System.out.println("top card: " + text(top, R.id.tv_name) + ", " + text(top, R.id.tv_age));
		System.out.println("buttons: " + text(root, R.id.id_bt_dislike) + " | " + text(root, R.id.id_bt_like) + " ("
				+ text(root, R.id.id_bt_sayhi) + ")");
		// The qualifiers give a 360 x 640 dp screen at xxhdpi, three pixels per dp, so the decor
		// view and the PNG are about 1080 x 1920 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if there is no
		// target directory there.
		FileOutputStream out = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/home.png");
	}
}
