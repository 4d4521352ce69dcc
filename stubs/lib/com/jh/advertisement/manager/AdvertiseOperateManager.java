package com.jh.advertisement.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

/**
 * Plain stand-in for the maker's ad service (not rebuilt): a clicked ad opens its URL.
 */
public class AdvertiseOperateManager {
	private static final AdvertiseOperateManager INSTANCE = new AdvertiseOperateManager();

	public static AdvertiseOperateManager getInstance() {
		return INSTANCE;
	}

	public void clickAdvertise(Context context, AdvertiseResponseDTO ad, int position) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getURL()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
