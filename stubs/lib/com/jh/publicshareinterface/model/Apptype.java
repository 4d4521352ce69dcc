package com.jh.publicshareinterface.model;

/**
 * Stand-in for the maker's share module interface: the app type that the share module reports.
 */
public class Apptype {
	private static int apptype;

	public static void setApptype(int type) {
		apptype = type;
	}
}
