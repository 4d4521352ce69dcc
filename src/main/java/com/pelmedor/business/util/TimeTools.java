/*
 * Turns .NET JSON date strings into java.util.Date.
 */
package com.pelmedor.business.util;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * .NET JSON dates.
 */
public class TimeTools {
	/**
	 * Group 1 is the signed millisecond count; the whole trimmed text must match, so any extra
	 * characters give null.
	 */
	private static final Pattern DONET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

	/**
	 * "/Date(1718000000000+0800)/" → the instant 1718000000000 ms; the zone suffix doesn't move
	 * the instant. Unreadable text gives null.
	 */
	public static Date DonetToJavaDate(String text) {
		Matcher m = text == null ? null : DONET_DATE.matcher(text.trim());
		return m != null && m.matches() ? new Date(Long.parseLong(m.group(1))) : null;
	}
}
