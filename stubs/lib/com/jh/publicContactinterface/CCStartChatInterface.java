package com.jh.publicContactinterface;

import android.content.Context;

/**
 * Stand-in for the maker's contact module interface: starts a one-to-one chat.
 */
public interface CCStartChatInterface {
	void startSingleChat(Context context, String userName, String userId, String imgurl, String userNickName);
}
