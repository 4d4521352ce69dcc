package com.jh.mypersonalpagerinterface.entry;

/**
 * Stand-in for the maker's personal page module interface: the flags the host app sets for it.
 */
public class MyPagerConstants {
	public static boolean showMyInfoFlag;
	public static boolean showMyOrderFlag;
	public static boolean showMyAccountFlag;
	public static int defaultHeadIcon;
}
