/*
 * An EditText with only the two-argument constructor, the one used when it is built from a layout
 * file.
 */
package com.pelmedor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The quantity field of the cart popup.
 */
public class GoodsNumEditText extends EditText {
	public GoodsNumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
