/*
 * Abstracts how a bitmap or drawable is placed on a view of type T, and how its current drawable
 * is read.
 */
package com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface BitmapSetter<T extends View> {
	void setBitmap(T container, Bitmap bitmap);

	void setDrawable(T container, Drawable drawable);

	Drawable getDrawable(T container);
}
