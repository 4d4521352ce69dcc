package com.jh.squareinterface.entry;

import android.content.Context;

/**
 * Stand-in for the maker's square module interface: opens a chat with a user.
 */
public interface IGotoChat {
	void chat(Context context, String userName, String userId, String imgurl, String userNickName);
}
