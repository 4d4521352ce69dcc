package com.jh.market.util;

import android.content.Context;

/**
 * Plain stand-in for the maker's contact/IM module (not rebuilt): nothing is started.
 */
public class ContactInitTool {
	private static final ContactInitTool INSTANCE = new ContactInitTool();

	public static ContactInitTool getInstance() {
		return INSTANCE;
	}

	public void initInApplicationOnCreate(Context context, Class<?> launcher, int icon) {
	}

	public void destoryContactHandler(Context context) {
	}
}
