/*
 * Draws a 270-degree ring, 3 dp thick and in the red2 colour, whose start angle follows the
 * drawable's level. Each level change redraws it turned further round.
 */
package com.pelmedor.business.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.jh.util.DensityUtil;
import com.pelmedor.business.client.activity.R;

/**
 * A spinner: an open ring turned by the level that an indeterminate ProgressBar animates.
 */
public class LoadingDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoadingDrawable(Context context) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DensityUtil.dip2px(context, 3));
		paint.setColor(context.getResources().getColor(R.color.red2));
	}

	@Override
	public void draw(Canvas canvas) {
		RectF ring = new RectF(getBounds());
		// Insetting by the stroke width keeps the thick stroke from being clipped at the bounds'
		// edges.
		ring.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
		// Levels 0 to 10000 map to 0 to 360 degrees, e.g. level 2500 starts the arc at 90.
		canvas.drawArc(ring, getLevel() * 360f / 10000, 270, false, paint);
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Returning true reports that the drawable's look changed with the level.
		invalidateSelf();
		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
