/*
 * Three steps a screen implements: find its views, fill them, set their listeners.
 */
package com.pelmedor.business.common;

/**
 * A screen that finds its views, fills them and sets their listeners.
 */
public interface InitViews {
	void getViews();

	void setViews();

	void setListeners();
}
