package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's library: loads a picture off the main thread into an ImageView, or
 * shows the fail drawable when it can't be had. A recycled view shows only its latest picture.
 */
public class ImageLoader {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Map<ImageView, String> LATEST = new WeakHashMap<ImageView, String>();

	public static void load(Context context, final ImageView view, final String url, final int failRes) {
		LATEST.put(view, url);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					// shown as the fail drawable below
				}
				final Bitmap loaded = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (LATEST.get(view) != url) {
							return;
						}
						if (loaded != null) {
							view.setImageBitmap(loaded);
						} else {
							view.setImageResource(failRes);
						}
					}
				});
			}
		});
	}
}
