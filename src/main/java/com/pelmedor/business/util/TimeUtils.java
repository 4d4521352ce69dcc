/*
 * Formats a countdown given in seconds.
 */
package com.pelmedor.business.util;

import java.util.Locale;

/**
 * Countdown text.
 */
public class TimeUtils {
	/** seconds → "hh:mm:ss", e.g. 3725 → "01:02:05" */
	public static String dealTime(long seconds) {
		// Hours aren't capped at 24, e.g. 90000 gives "25:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
