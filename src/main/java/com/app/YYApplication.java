package com.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.api.RequestManager;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.util.prefs.PrefsManager;
import com.app.widget.dialog.VideoCallDialog;
import com.yy.util.LogUtils;
import com.yy.util.http.ResponseListener;
import com.yy.util.image.YYImageLoader;

/**
 * The application: the request queue and image loader, the server's config, the signed-in user
 * and the app's switches.
 */
public class YYApplication extends Application {
	/**
	 * Null until onCreate runs, so every getInstance caller assumes the application has already
	 * been created.
	 */
	private static YYApplication instance;

	private RequestQueue requestQueue;
	private YYImageLoader imageLoader;
	/** -1 means unread counts are off. */
	private int unreadCount;
	private GetConfigInfoResponse configInfo;
	private User currentUser;

	public static YYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set, along with requestQueue, before getConfigInfo below, because post reads
		// both through getInstance.
		instance = this;
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new YYImageLoader(requestQueue);
		// configInfo stays null until this answer arrives and stays null if it fails, so
		// getConfigInfo callers must allow for null.
		RequestManager.getInstance().getConfigInfo(GetConfigInfoResponse.class, new ResponseListener() {
			@Override
			public void onResponeStart(String url) {
			}

			@Override
			public void onLoading(String url, long count, long current) {
			}

			@Override
			public void onSuccess(String url, Object t) {
				// The request was made with GetConfigInfoResponse.class, so the parsed answer is
				// of that type.
				configInfo = (GetConfigInfoResponse) t;
			}

			@Override
			public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
			}
		});
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public YYImageLoader getImageLoader() {
		return imageLoader;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public GetConfigInfoResponse getConfigInfo() {
		return configInfo;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	/**
	 * Kept by the sign-in, which is outside this code.
	 */
	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	public int getVideoDatingSwitch() {
		// 0 when the value has never been stored.
		return PrefsManager.getInstance().getInt("videoDatingSwitch", 0);
	}

	public boolean hasNewVersion() {
		return PrefsManager.getInstance().getBoolean("hasNewVersion", false);
	}

	/**
	 * What the video plugin is told about this app.
	 */
	public Bundle getPluginParams() {
		Bundle params = new Bundle();
		params.putString("packageName", getPackageName());
		try {
			// If this lookup fails, the bundle carries only packageName.
			params.putString("versionName", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.log(e.toString());
		}
		return params;
	}

	/**
	 * Shows the call screen with the callee and the usable minutes. The media of a call is a
	 * device and is not rebuilt here.
	 */
	public void startVideoCall(String userId, String remoteId, String nickName, String avatarUrl, int userType,
			int usableTime, boolean isShowFace, int callType, int callSrc, int noPwdState, String continueBuyUrl,
			FragmentManager fragmentManager) {
		// With prompt false the dialog shows only a hang-up button. Only nickName, usableTime and
		// continueBuyUrl reach it.
		VideoCallDialog.newInstance(nickName, usableTime, continueBuyUrl, false).show(fragmentManager, "videoCall");
	}

	/**
	 * Tells the usable minutes, with a button that opens continueBuyUrl.
	 */
	public void showVideoCallPrompt(String userId, String remoteId, String nickName, String avatarUrl, int userType,
			int usableTime, int callType, int noPwdState, String continueBuyUrl, FragmentManager fragmentManager) {
		// With prompt true the dialog offers the button that opens continueBuyUrl.
		VideoCallDialog.newInstance(nickName, usableTime, continueBuyUrl, true).show(fragmentManager, "videoCallPrompt");
	}
}
