package com.uzmap.pkg.uzmodules.uzBMap.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.callback.BitmapSetter;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.download.DefaultDownloader;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.download.Downloader;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * Loads the bitmap of a uri in the background and hands it to a BitmapSetter for a container view.
 */
public class BitmapUtils {
	private final Downloader downloader;

	public BitmapUtils(Context context) {
		downloader = new DefaultDownloader();
		downloader.setContext(context);
	}

	public <T extends View> void display(T container, String uri, BitmapSetter<T> setter) {
		new BitmapLoadTask<T>(downloader, container, uri, setter).execute();
	}

	/**
	 * Holds its container weakly; the bitmap is set only if the container is still there when
	 * the task is done.
	 */
	public static class BitmapLoadTask<T extends View> extends AsyncTask<Void, Long, Bitmap> {
		private final Downloader downloader;
		private final WeakReference<T> containerReference;
		private final String uri;
		private final BitmapSetter<T> setter;

		BitmapLoadTask(Downloader downloader, T container, String uri, BitmapSetter<T> setter) {
			this.downloader = downloader;
			this.containerReference = new WeakReference<T>(container);
			this.uri = uri;
			this.setter = setter;
		}

		public T getTargetContainer() {
			return containerReference.get();
		}

		public void updateProgress(long total, long current) {
			publishProgress(total, current);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			if (downloader.downloadToStream(uri, outputStream, this) == -1)
				return null;
			byte[] data = outputStream.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			T container = getTargetContainer();
			if (container != null && bitmap != null)
				setter.setBitmap(container, bitmap);
		}
	}
}
