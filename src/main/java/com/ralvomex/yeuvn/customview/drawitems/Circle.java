/*
 * Draws through the IDraw interface with a red, anti-aliased stroke whose 2 dp width is converted
 * to pixels once, using the given context; position and radius never change after construction.
 */
package com.ralvomex.yeuvn.customview.drawitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralvomex.yeuvn.utils.Utils;

/**
 * Circle outline of the given radius around (x, y), in map pixels.
 */
public class Circle implements IDraw {
	int x;
	int y;
	int radius;
	Paint paint;

	public Circle(Context ctx, int x, int y, int radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Utils.pxFromDp(ctx, 2));
		paint.setColor(Color.RED);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawCircle(x, y, radius, paint);
	}
}
