// Stand-in for the video plugin SDK's VideoPluginManager: it starts the plugin app, which is a
// separate program, with the call's extras.
package com.sp.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.app.YYApplication;
import com.yy.util.http.ResponseListener;

public class VideoPluginManager {
	private static final String PLUGIN_PACKAGE = "com.huizheng.lasq.video";
	private static VideoPluginManager instance;

	public static synchronized VideoPluginManager getInstance() {
		if (instance == null) {
			instance = new VideoPluginManager();
		}
		return instance;
	}

	/**
	 * Starts the plugin app with the caller, the app's params, the call URL and the source; the
	 * listener hears of a failure when the plugin app is not installed.
	 */
	public void launchPlugin(String userId, Bundle params, ResponseListener listener, String url, int spSrc) {
		Context context = YYApplication.getInstance();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(PLUGIN_PACKAGE);
		if (intent == null) {
			listener.onFailure(url, null, -1, "视频插件未安装");
			return;
		}
		intent.putExtras(params);
		intent.putExtra("userId", userId);
		intent.putExtra("url", url);
		intent.putExtra("spSrc", spSrc);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Answers of the plugin's own requests; the stand-in sends none, so it only logs them.
	 */
	public void handleResponse(ResponseListener listener, String url, Object response) {
		Log.i("VideoPluginManager", url);
	}
}
