/*
 * Wraps one SharedPreferences file for boolean flags; sp stays null when no context is given.
 */
package com.pelmedor.business.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags in a named preferences file. Without a context every read gives the default.
 */
public class SharedPreferenceUtil {
	private SharedPreferences sp;

	public SharedPreferenceUtil(Context context, String name, int mode) {
		if (context != null) {
			sp = context.getSharedPreferences(name, mode);
		}
	}

	/** multiProcess also lets other processes of the app see the file's changes */
	public SharedPreferenceUtil(Context context, String name, int mode, boolean multiProcess) {
		// The flag adds MODE_MULTI_PROCESS to the given mode bits rather than replacing them.
		this(context, name, multiProcess ? mode | Context.MODE_MULTI_PROCESS : mode);
	}

	public boolean loadBoolKey(String key, boolean defValue) {
		return sp == null ? defValue : sp.getBoolean(key, defValue);
	}

	/** commit writes at once; otherwise the write is applied in the background */
	public void saveBoolKey(String key, boolean value, boolean commit) {
		SharedPreferences.Editor editor = sp.edit().putBoolean(key, value);
		if (commit) {
			// commit writes synchronously and returns whether it succeeded; apply returns at once.
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
