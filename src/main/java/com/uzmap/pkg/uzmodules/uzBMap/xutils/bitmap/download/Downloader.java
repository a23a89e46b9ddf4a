package com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.download;

import android.content.Context;

import com.uzmap.pkg.uzmodules.uzBMap.xutils.BitmapUtils;

import java.io.OutputStream;

/**
 * Copies the data of a uri to a stream for a BitmapLoadTask and returns its expiry time in ms,
 * or -1 when nothing was copied.
 */
public abstract class Downloader {
	private Context context;

	public abstract long downloadToStream(String uri, OutputStream outputStream,
			BitmapUtils.BitmapLoadTask<?> task);

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	// 30 days
	public long getDefaultExpiry() {
		return 1000L * 60 * 60 * 24 * 30;
	}

	public int getDefaultConnectTimeout() {
		return 15000;
	}

	public int getDefaultReadTimeout() {
		return 15000;
	}
}
