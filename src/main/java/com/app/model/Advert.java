package com.app.model;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.ui.activity.HomeActivity;

import java.io.Serializable;

/**
 * An advert: its image, the URL fired when it is shown, and the link it opens.
 */
public class Advert implements Serializable {
	private String imgUrl;
	private String onLoadUrl;
	private String linkUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getOnLoadUrl() {
		return onLoadUrl;
	}

	public static class Tool {
		/**
		 * Opens the advert's link from the activity.
		 */
		public static void execAdvert(Advert advert, View view, HomeActivity activity) {
			// linkUrl is read directly because it has no getter. startActivity throws
			// ActivityNotFoundException when no app can view the link.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.linkUrl)));
		}
	}
}
