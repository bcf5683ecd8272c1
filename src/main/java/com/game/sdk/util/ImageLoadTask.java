/*
 * Loads an image for a URL off the main thread and hands it to an ImageCache.ImageCallBack.
 * doInBackground fetches a stream through GetDataImpl and decodes it, or falls back to a bundled
 * drawable when no stream comes back. onPostExecute then delivers the bitmap and, for network
 * images, stores it in the shared soft-reference cache and on disk. The fromNet flag is written on
 * the background thread and read on the main thread, and it is what tells the two sources apart.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.lang.ref.SoftReference;

final class ImageLoadTask extends AsyncTask {
	private Context context;
	private ImageCache.ImageCallBack callback;
	private String url;
	private boolean fromNet;

	ImageLoadTask(Context context, String url, ImageCache.ImageCallBack callback) {
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	protected final Object doInBackground(Object[] params) {
		return loadBitmap();
	}

	/**
	 * Runs on the main thread, so the callback may touch views. A null bitmap skips the callback
	 * and both caches; the placeholder reaches the callback but neither cache.
	 */
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			this.callback.LoadImageFromIntenet(bitmap);
			if (this.fromNet) {
				ImageCache.softCache
						.put(url, new SoftReference(bitmap));
				ImageCache.write2sdcard(this.url, bitmap, this.context);
			}
		}
	}

	private Bitmap loadBitmap() {
		InputStream inputStream = null;
		try {
			inputStream = GetDataImpl.getInstance(context).getImgFromNet(
					this.url);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		Bitmap bitmap;
		if (inputStream != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory for
			// images that need no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = ImageCache
					.computeSampleSize(options, -1, 16384);
			options.inJustDecodeBounds = false;
			// decodeStream returns null when the data is not a decodable image; fromNet is still
			// set, but onPostExecute skips null results, so nothing is cached.
			bitmap = BitmapFactory.decodeStream(inputStream, null,
					options);
			this.fromNet = true;
		} else {
			bitmap = BitmapFactory.decodeResource(
					context.getResources(),
					MResource.getIdByName(this.context, "drawable",
							"ttw_defalut_name"));
		}
		return bitmap;
	}

	/**
	 * Same delivery steps as onPostExecute. Nothing calls it.
	 */
	private void deliverBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			this.callback.LoadImageFromIntenet(bitmap);
			if (this.fromNet) {
				ImageCache.softCache.put(url, new SoftReference(bitmap));
				ImageCache.write2sdcard(this.url, bitmap, this.context);
			}
		}
	}
}
