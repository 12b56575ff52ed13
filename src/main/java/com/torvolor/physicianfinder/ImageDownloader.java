/*
 * Loads an image into an ImageView. download starts an AsyncTask whose background step fetches the
 * bytes with HttpRetriever and decodes them, and whose UI-thread step sets the bitmap only when
 * both the fetch and the decode succeeded.
 */
package com.torvolor.physicianfinder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Fetches an image off the UI thread and sets it on the given view. A failed fetch leaves the
 * view as it is.
 */
public class ImageDownloader {

	public void download(String url, ImageView imageView) {
		new DownloadTask(imageView).execute(url);
	}

	private static class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;

		DownloadTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			byte[] image = new HttpRetriever().retrieveBytes(params[0]);
			// decodeByteArray gives null for bytes it cannot decode, so a body that is not an
			// image also leaves the view untouched.
			return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
