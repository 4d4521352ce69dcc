/*
 * faceChange receives the new theme value whenever the app's theme changes.
 */
package com.pelmedor.business.activity.startactivity;

/**
 * Told when the app's theme changes.
 */
public interface IFaceTheme {
	void faceChange(int theme);
}
