package com.fenlazo.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.fenlazo.com.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images over HTTP in the background and shows them in ImageViews.
 */
public final class ImageLoader {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	/** Decoded images by url; touched on the UI thread only. */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public ImageLoader(Context context) {
	}

	/**
	 * Shows the image at url in view. The view's tag holds the url it waits for, so a row
	 * recycled meanwhile is not given the old row's image.
	 */
	public void displayImage(String url, ImageView view) {
		view.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(R.drawable.default_icon);
		executor.execute(new Fetch(url, view));
	}

	private final class Fetch implements Runnable {
		private final String url;
		private final ImageView view;

		Fetch(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
					if (bitmap != null) {
						mainHandler.post(new Show(url, view, bitmap));
					}
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				Log.w("ImageLoader", "no image from " + url, e);
			}
		}
	}

	private final class Show implements Runnable {
		private final String url;
		private final ImageView view;
		private final Bitmap bitmap;

		Show(String url, ImageView view, Bitmap bitmap) {
			this.url = url;
			this.view = view;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			cache.put(url, bitmap);
			if (url.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
