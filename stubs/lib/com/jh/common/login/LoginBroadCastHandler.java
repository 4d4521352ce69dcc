package com.jh.common.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Plain stand-in for the maker's sign-in service (not rebuilt): sends the login broadcast
 * "com.jh.login.broadcast" whenever the stored login state changes.
 */
public class LoginBroadCastHandler implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static LoginBroadCastHandler instance;
	private final Context context;

	private LoginBroadCastHandler(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LoginBroadCastHandler getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LoginBroadCastHandler(context);
		}
		return instance;
	}

	public void registLoginBroadCast() {
		ILoginService.prefs().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.jh.login.broadcast"));
	}
}
