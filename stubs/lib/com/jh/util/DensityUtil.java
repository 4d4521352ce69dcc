package com.jh.util;

import android.content.Context;

/**
 * Stand-in for the maker's library: dp to pixels.
 */
public class DensityUtil {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
