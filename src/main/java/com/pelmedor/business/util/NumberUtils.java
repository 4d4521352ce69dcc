/*
 * Reads number text safely and formats prices.
 */
package com.pelmedor.business.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Locale;

/**
 * Number parsing and price text.
 */
public class NumberUtils {

	/** 0 for empty or unreadable text */
	public static double strToDoulbe(String text) {
		try {
			// Catching RuntimeException covers null text, which fails at trim, and text that isn't
			// a number, e.g. " 12.5 " gives 12.5 and "abc" gives 0.
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** two decimals, e.g. 30 → "30.00" */
	public static String getShowPrice(double price) {
		// Locale.US keeps the decimal point a dot whatever the device's language.
		return String.format(Locale.US, "%.2f", price);
	}

	/** a typeface that draws the ￥ sign */
	public static void setRMBShow(Context context, TextView textView) {
		textView.setTypeface(Typeface.SANS_SERIF);
	}
}
