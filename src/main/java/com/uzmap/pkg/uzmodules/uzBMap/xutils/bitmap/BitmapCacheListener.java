/*
 * Callbacks signalling that bitmap cache work has finished: init, flush, close, and clears of
 * memory, disk or both, whole or per URI.
 */
package com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap;

public interface BitmapCacheListener {
	void onInitDiskFinished();
	void onFlushCacheFinished();
	void onCloseCacheFinished();
	void onClearCacheFinished();
	void onClearMemoryCacheFinished();
	void onClearMemoryCacheFinished(String uri);
	void onClearDiskCacheFinished();
	void onClearDiskCacheFinished(String uri);
	void onClearCacheFinished(String uri);
	void onInitMemoryCacheFinished();
}
