package com.jh.common.application;

import android.app.Application;

/**
 * Stand-in for the maker's library: the base Application of the maker's apps. Auto update is not
 * part of this build.
 */
public abstract class PublicApplication extends Application {
	public void setAutoUpdate(boolean autoUpdate) {
	}

	public abstract void notifyActivityCancel();

	public abstract void getUserInfo(IUserInfo userInfo);
}
