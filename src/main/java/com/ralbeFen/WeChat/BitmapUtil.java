/*
 * Scales a bitmap's longer side down to 150 px with filtering: 600×300 gets scale 0.25 and becomes
 * 150×75.
 */
package com.ralbeFen.WeChat;

import android.graphics.Bitmap;

public class BitmapUtil 
{
	/** WeChat takes thumbnails of at most this many pixels a side. */
	private static final int THUMB_SIZE = 150;
	
	/** A copy of bitmap scaled down, keeping its aspect, to fit THUMB_SIZE; a smaller one is copied as it is. */
	public static Bitmap createThumbBitmap(Bitmap bitmap) 
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
		// Math.max keeps a thin side from rounding to 0: 3000×5 at scale 0.05 gives 150×0.25, and
		// the 0.25 side is kept at 1.
		return Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}
}
