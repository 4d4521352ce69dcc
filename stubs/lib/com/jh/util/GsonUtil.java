package com.jh.util;

import com.google.gson.Gson;

/**
 * Stand-in for the maker's library: JSON through Gson.
 */
public class GsonUtil {
	private static final Gson GSON = new Gson();

	public static String format(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T parseMessage(String json, Class<T> clz) {
		return GSON.fromJson(json, clz);
	}
}
