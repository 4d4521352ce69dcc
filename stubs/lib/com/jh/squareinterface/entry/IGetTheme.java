package com.jh.squareinterface.entry;

/**
 * Stand-in for the maker's square module interface: the theme the module uses.
 */
public interface IGetTheme {
	int getTheme();
}
