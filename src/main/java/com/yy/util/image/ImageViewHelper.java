package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Image loader listeners that put the loaded picture into an ImageView.
 */
public class ImageViewHelper {

	public static ImageLoader.ImageListener getImageListener(ImageView view) {
		// Sets the bitmap, but shows nothing while loading or after a failure.
		return getImageListener(view, null, null, true, null);
	}

	/**
	 * The default drawable shows while loading and the error drawable on failure, when given;
	 * the loaded Bitmap is set on the view when setBitmap is true and handed to the listener.
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView view, final Drawable defaultImage,
			final Drawable errorImage, final boolean setBitmap, final Response.Listener listener) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				// Volley first answers with a null bitmap when the image is not cached. The
				// default image fills that gap, and the listener only hears of real bitmaps.
				if (bitmap == null) {
					if (defaultImage != null) {
						view.setImageDrawable(defaultImage);
					}
					return;
				}
				if (setBitmap) {
					view.setImageBitmap(bitmap);
				}
				if (listener != null) {
					listener.onResponse(bitmap);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Without an error image, the view keeps whatever it showed before.
				if (errorImage != null) {
					view.setImageDrawable(errorImage);
				}
			}
		};
	}
}
