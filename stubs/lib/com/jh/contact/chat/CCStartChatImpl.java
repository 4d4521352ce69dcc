package com.jh.contact.chat;

import android.content.Context;
import android.widget.Toast;

import com.jh.publicContactinterface.CCStartChatInterface;

/**
 * Plain stand-in for the maker's contact/IM module (not rebuilt): the implementation that the app
 * finds by name. It only tells who the chat would be with.
 */
public class CCStartChatImpl implements CCStartChatInterface {
	@Override
	public void startSingleChat(Context context, String userName, String userId, String imgurl, String userNickName) {
		Toast.makeText(context, "chat: " + userNickName + " (" + userId + ")", Toast.LENGTH_SHORT).show();
	}
}
