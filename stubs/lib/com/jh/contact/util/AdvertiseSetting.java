package com.jh.contact.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * Plain stand-in for the maker's contact/IM module (not rebuilt): stores its three notification
 * flags per user.
 */
public class AdvertiseSetting {
	private static final AdvertiseSetting INSTANCE = new AdvertiseSetting();

	public static AdvertiseSetting getInstance() {
		return INSTANCE;
	}

	public void setIsNotifyVibrate(String userId, boolean value) {
		save("vibrate" + userId, value);
	}

	public void setIsNotifyShow(String userId, boolean value) {
		save("show" + userId, value);
	}

	public void setIsNotifySound(String userId, boolean value) {
		save("sound" + userId, value);
	}

	private void save(String key, boolean value) {
		SharedPreferences sp = AppSystem.getInstance().getContext()
				.getSharedPreferences("advertise_setting", Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).apply();
	}
}
