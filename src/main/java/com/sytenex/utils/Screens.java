/*
 * Reads screen sizes in pixels from the display metrics and the system bar heights from framework
 * dimension resources. Small-screen detection comes from the configuration's layout bits, and
 * tablet detection is delegated to ztnr.
 */
package com.sytenex.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.sytenex.ztnr.utils.Utils;

public class Screens {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		return getSystemDimension(context, "status_bar_height");
	}

	public static int getNavigationBarHeight(Context context) {
		return getSystemDimension(context, "navigation_bar_height");
	}

	private static int getSystemDimension(Context context, String name) {
		// getIdentifier looks up the framework's own resource by name and returns 0 when no such
		// resource exists.
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		// A missing resource yields 0 instead of an exception, so callers get a height of 0 on
		// devices without that bar dimension.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean isSmall(Context context) {
		// The mask isolates the size bits; only SMALL returns true, while normal, large, xlarge
		// and undefined sizes all return false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static boolean isTableta(Context context) {
		return Utils.isTableta(context);
	}
}
