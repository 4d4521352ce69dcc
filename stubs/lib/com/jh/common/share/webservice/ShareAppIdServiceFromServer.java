package com.jh.common.share.webservice;

import android.content.Context;

/**
 * Plain stand-in for the maker's share service (not rebuilt): the share app id is not fetched.
 */
public class ShareAppIdServiceFromServer {
	private static final ShareAppIdServiceFromServer INSTANCE = new ShareAppIdServiceFromServer();

	public static ShareAppIdServiceFromServer getInstance() {
		return INSTANCE;
	}

	public void getShareAppId(Context context) {
	}
}
