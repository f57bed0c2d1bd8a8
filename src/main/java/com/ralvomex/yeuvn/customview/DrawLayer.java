/*
 * A view that paints a list of IDraw items onto its canvas, in the order they were added, but only
 * while drawing is enabled. Adding an item, clearing the list or switching drawing on or off each
 * calls invalidate, so onDraw replays every item on each redraw. The list starts empty and drawing
 * starts disabled, so nothing appears until setCanDraw(true) is called.
 */
package com.ralvomex.yeuvn.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralvomex.yeuvn.customview.drawitems.IDraw;

import java.util.ArrayList;
import java.util.List;

public class DrawLayer extends View {

	
	Context ctx;
	Paint paint;
	
	List<IDraw> listDraws;
	
	boolean canDraw;
	
	public DrawLayer(Context context) {
		super(context);
		init(context);
	}
	public DrawLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public DrawLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void init (Context ctx) {
		this.ctx = ctx;
		paint = new Paint();
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		canDraw = false;
		
		listDraws = new ArrayList<IDraw>();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (canDraw) {
			for (IDraw draw : listDraws) {
				draw.onDraw(canvas);
			}			
		}
	}
	
	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
		invalidate();
	}
	
	public void addDraw (IDraw draw) {
		listDraws.add(draw);
		invalidate();
	}
	
	public void removeAllDraws() {
		listDraws.clear();
		invalidate();
	}
}
