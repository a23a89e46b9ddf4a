/*
 * Copies the bytes behind an image URI into a caller-supplied output stream and returns an expiry
 * timestamp, or -1 on cancellation or error. URIs starting with "/" are read as files, "assets/"
 * URIs come from the app's assets, and anything else is opened as a URL with the default timeouts.
 * Cancellation and the task's target container are checked before opening, after opening and after
 * each 4096-byte chunk. Progress is reported through the task after every chunk.
 */
package com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.download;

import com.uzmap.pkg.uzmodules.uzBMap.xutils.BitmapUtils;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.util.IOUtils;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultDownloader extends Downloader {

	@Override
	public long downloadToStream(String uri, OutputStream outputStream,
			BitmapUtils.BitmapLoadTask<?> task) {
		BufferedInputStream bis = null;
		long result = -1;
		long totalSize = -1;
		if (task == null || task.isCancelled() || task.getTargetContainer() == null)
			return result;
		try {
			URLConnection urlConnection = null;
			if (uri.startsWith("/")) {
				FileInputStream fileInputStream = new FileInputStream(uri);
				totalSize = fileInputStream.available();
				bis = new BufferedInputStream(fileInputStream);
				result = System.currentTimeMillis() + getDefaultExpiry();
			} else if (uri.startsWith("assets/")) {
				InputStream fileInputStream = getContext().getAssets().open(
						uri.substring(7, uri.length()));
				totalSize = fileInputStream.available();
				bis = new BufferedInputStream(fileInputStream);
				// Bundled assets are treated as never expiring.
				result = Long.MAX_VALUE;
			} else {
				URL url = new URL(uri);
				urlConnection = url.openConnection();
				urlConnection.setConnectTimeout(getDefaultConnectTimeout());
				urlConnection.setReadTimeout(getDefaultReadTimeout());
				bis = new BufferedInputStream(urlConnection.getInputStream());
				result = urlConnection.getExpiration();
				// getExpiration returns 0 when the server sends no expiry, and any past time is
				// likewise replaced by now plus the default expiry.
				result = result < System.currentTimeMillis() ? System
						.currentTimeMillis() + getDefaultExpiry() : result;
				// This is -1 when the length is unknown, and that value is passed unchanged to
				// updateProgress.
				totalSize = urlConnection.getContentLength();
			}

			if (task.isCancelled() || task.getTargetContainer() == null)
				return -1;

			long current = 0;
			int len = -1;
			byte[] buffer = new byte[4096];
			BufferedOutputStream out = new BufferedOutputStream(outputStream);
			while (true) {
				len = bis.read(buffer);
				if (len == -1) {
					break;
				}
				out.write(buffer, 0, len);
				current += len;
				// Bytes already written stay in outputStream, but the caller receives -1.
				if (task.isCancelled() || task.getTargetContainer() == null)
					return -1;

				task.updateProgress(totalSize, current);
			}
			// Flushing pushes the buffered tail through to outputStream, which remains open and
			// owned by the caller.
			out.flush();
		} catch (Throwable e) {
			result = -1;
			LogUtils.e(e.getMessage(), e);
		} finally {
			// Only the input is closed; the output stream is left for the caller.
			IOUtils.closeQuietly(bis);
		}
		return result;
	}
}
