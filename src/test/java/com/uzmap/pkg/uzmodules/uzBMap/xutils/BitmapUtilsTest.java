/*
 * Robolectric tests for BitmapUtils and its DefaultDownloader. The display test writes a small PNG
 * to the cache directory, displays it through the shared BitmapSetter and waits for the view to
 * hold it. The download tests call downloadToStream with a BitmapLoadTask built on the shared
 * view. That call copies the bytes and returns an expiry time in milliseconds. The expiry comes
 * from the Expires header, or otherwise is the current time plus the downloader's default expiry.
 * It returns -1 when the task is cancelled, the task has no container, the file is missing or the
 * scheme is unknown.
 */
package com.uzmap.pkg.uzmodules.uzBMap.xutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzmodules.uzBMap.CallbackServer;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.callback.BitmapSetter;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.download.DefaultDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ImageView view = new ImageView(context);
	/**
	 * Puts bitmaps and drawables straight onto the ImageView, so a test reads the result back from
	 * the view itself.
	 */
	private final BitmapSetter<ImageView> setter = new BitmapSetter<ImageView>() {
		public void setBitmap(ImageView container, Bitmap bitmap) {
			container.setImageBitmap(bitmap);
		}

		public void setDrawable(ImageView container, Drawable drawable) {
			container.setImageDrawable(drawable);
		}

		public Drawable getDrawable(ImageView container) {
			return container.getDrawable();
		}
	};

	@Test
	public void displaySetsBitmapOfPicture() throws Exception {
		File file = new File(context.getCacheDir(), "picture.png");
		try (OutputStream out = new FileOutputStream(file)) {
			// Width and height differ, so a swapped pair of dimensions would fail the checks
			// below.
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		new BitmapUtils(context).display(view, file.getAbsolutePath(), setter);
		// display finishes asynchronously, so the test idles until the view has been given a
		// drawable before reading it.
		CallbackServer.idleUntil(() -> view.getDrawable() != null);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(7, bitmap.getWidth());
		assertEquals(5, bitmap.getHeight());
	}

	@Test
	public void downloadToStreamCopiesHttpBytesWithExpiry() throws Exception {
		byte[] body = {1, 2, 3, 4, 5};
		// Rounding down to whole seconds matches what an RFC 1123 header can carry. For example,
		// 5,123 ms gives 5 s, plus 3600 gives 3605 s, or 3,605,000 ms.
		long expires = (System.currentTimeMillis() / 1000 + 3600) * 1000;
		// Port 0 lets the system pick a free port, which is read back when the base URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /expires carries an Expires header, so /plain exercises the default expiry.
			if (exchange.getRequestURI().getPath().equals("/expires"))
				exchange.getResponseHeaders().add("Expires", DateTimeFormatter.RFC_1123_DATE_TIME
						.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(expires), ZoneOffset.UTC)));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			DefaultDownloader downloader = new DefaultDownloader();
			BitmapUtils.BitmapLoadTask<ImageView> task = new BitmapUtils.BitmapLoadTask<>(downloader, view, base, setter);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals(expires, downloader.downloadToStream(base + "/expires", out, task));
			assertArrayEquals(body, out.toByteArray());
			// The downloader reads the clock between these two readings, so its result must fall
			// inside the bracket.
			long before = System.currentTimeMillis() + downloader.getDefaultExpiry();
			long result = downloader.downloadToStream(base + "/plain", new ByteArrayOutputStream(), task);
			assertTrue(result >= before && result <= System.currentTimeMillis() + downloader.getDefaultExpiry());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void downloadToStreamReturnsMinusOneWhenCancelledGoneOrUnreadable() throws Exception {
		File file = new File(context.getCacheDir(), "data");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(1);
		}
		String uri = file.getAbsolutePath();
		DefaultDownloader downloader = new DefaultDownloader();
		BitmapUtils.BitmapLoadTask<ImageView> cancelled = new BitmapUtils.BitmapLoadTask<>(downloader, view, uri, setter);
		// The task is cancelled before the download begins, and the file exists, so -1 can only
		// come from the cancellation.
		cancelled.cancel(false);
		assertEquals(-1, downloader.downloadToStream(uri, new ByteArrayOutputStream(), cancelled));
		// A task whose container is null also yields -1.
		BitmapUtils.BitmapLoadTask<ImageView> gone = new BitmapUtils.BitmapLoadTask<>(downloader, null, uri, setter);
		assertEquals(-1, downloader.downloadToStream(uri, new ByteArrayOutputStream(), gone));
		BitmapUtils.BitmapLoadTask<ImageView> task = new BitmapUtils.BitmapLoadTask<>(downloader, view, uri, setter);
		assertTrue(downloader.downloadToStream(uri, new ByteArrayOutputStream(), task) > 0);
		// A missing file and an unknown scheme give -1 rather than an exception.
		assertEquals(-1, downloader.downloadToStream(uri + ".missing", new ByteArrayOutputStream(), task));
		assertEquals(-1, downloader.downloadToStream("nothing://at/all", new ByteArrayOutputStream(), task));
	}
}
