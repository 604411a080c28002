/*
 * Gives Volley's ImageLoader an in-memory LruCache keyed by the strings Volley hands it and sized
 * by the bitmaps' byte counts. The extended get either forwards to the plain load or wraps the
 * caller's listener, so every delivered bitmap is first copied onto a rounded rectangle.
 */
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * The app's image loader: Volley's ImageLoader over a memory cache, which can also round the
 * corners of a picture. A size of 0 loads the picture at its natural size.
 */
public class YYImageLoader extends ImageLoader {

	public YYImageLoader(RequestQueue queue) {
		super(queue, new ImageCache() {
			// The limit is 8 MiB counted in bytes, because sizeOf returns each bitmap's byte
			// count; a 1080 x 1920 ARGB_8888 bitmap takes 8,294,400 bytes, nearly the whole cache.
			private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public ImageContainer get(final String url, final ImageListener listener, int maxWidth, int maxHeight,
			boolean round, final float radius) {
		if (!round) {
			return get(url, listener, maxWidth, maxHeight);
		}
		return get(url, new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				// A null bitmap, as in Volley's immediate call before the load finishes, passes
				// the original container through. Otherwise a new container carries a rounded
				// copy, so the cache keeps the unrounded picture and each response is rounded
				// again.
				listener.onResponse(bitmap == null ? response
						: new ImageContainer(roundCorners(bitmap, radius), url, null, null), isImmediate);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		}, maxWidth, maxHeight);
	}

	private static Bitmap roundCorners(Bitmap bitmap, float radius) {
		// The copy has the source's size; the shader clamps the source, and pixels outside the
		// rounded rectangle stay transparent in the ARGB_8888 output.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}
}
