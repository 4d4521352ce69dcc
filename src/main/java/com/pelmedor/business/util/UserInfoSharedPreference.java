/*
 * Keeps the signed-in user's profile as JSON under one key of the private btp_user_info file. It
 * also stores int flags in the same file, under keys the caller chooses. There is one shared
 * instance, and every call opens the file through the context it is given.
 */
package com.pelmedor.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.util.GsonUtil;
import com.pelmedor.business.vo.UserSDTO;

/**
 * The stored profile of the signed-in user and the app's own notification flags.
 */
public class UserInfoSharedPreference {
	private static final String FILE = "btp_user_info";
	private static final String KEY_USER = "user";
	private static final UserInfoSharedPreference INSTANCE = new UserInfoSharedPreference();

	public static UserInfoSharedPreference getInstance() {
		return INSTANCE;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** never null: an empty profile when none is stored */
	public UserSDTO getFromPreference(Context context) {
		String json = sp(context).getString(KEY_USER, null);
		// A stored profile is parsed back from its JSON; a missing key gives a fresh UserSDTO
		// instead of null.
		return json == null ? new UserSDTO() : GsonUtil.parseMessage(json, UserSDTO.class);
	}

	public void clearUser(Context context) {
		// commit writes synchronously, so a read right after it sees the removal.
		sp(context).edit().remove(KEY_USER).commit();
	}

	/** -1 when never set */
	public int isHasSetBTPNotify(Context context, String key) {
		// Any stored value other than -1 shows that the flag has been written.
		return sp(context).getInt(key, -1);
	}

	public void setBTPSp(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}
}
