package com.galleto.newspapers.cl.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;

public class UIHandler {

	/**
	 * True on large and extra large screens.
	 */
	public static boolean isTablet(Activity activity) {
		int screenSize = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The largest power of two that, as a sample size, keeps both sides of the image at or above
	 * the requested size. 1 when the image is no larger than requested.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
