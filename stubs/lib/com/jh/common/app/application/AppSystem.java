package com.jh.common.app.application;

import android.content.Context;

/**
 * Stand-in for the maker's library: holds the application context and the app id, which is read
 * from the settings file under "AppId".
 */
public class AppSystem {
	private static final AppSystem INSTANCE = new AppSystem();
	private Context context;

	public static AppSystem getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return AddressConfig.getInstance().getAddress("AppId");
	}
}
