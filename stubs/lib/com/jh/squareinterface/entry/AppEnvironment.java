package com.jh.squareinterface.entry;

import android.content.Intent;

/**
 * Stand-in for the maker's square module interface: the hooks that the host app sets for it.
 */
public class AppEnvironment {
	public static Intent settingActivity;
	public static IGetUserInfo userInfo;
	public static IGotoChat chat;
	public static IGetTheme themeSet;
}
