/*
 * Image view used as a map marker. It remembers a point in zoomable-content coordinates and places
 * itself in a FrameLayout parent through top-left margins. The point is mapped through a ZoomView
 * and then shifted by the dx, dy offset, so the image sits above and to the left of it.
 */
package com.ralvomex.yeuvn.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Pin extends ImageView {

	
	int dx;
	int dy;
	Context ctx;
	
	double originalX;
	double originalY;
	
	/**
	 * Fixed size of 48 by 66 px, reused for every position update.
	 */
	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(48, 66);
	
	int resId;
	
	public Pin (Context context) {
		super(context);
		init(context);
	}
	
	public Pin (Context context, int x, int y, int imageId) {
		super(context);
		init(context);
		setDiff(x, y);
		setImageRes(imageId);
	}
	
	public void init (Context c) {
		ctx = c;
	}
	
	public void setDiff (int x, int y) {
		dx = x;
		dy = y;
	}
	
	public void setImageRes (int resId) {
		this.resId = resId;
		setImageResource(this.resId);
	}
	
	public void setOriginalPosition (double x, double y) {
		originalX = x;
		originalY = y;
	}
	
	/**
	 * For example, with offset (18, 60), the point (100, 200) gives margins (82, 140).
	 */
	public void updatePosition (int x, int y) {
		lp.setMargins(x - dx, y - dy, 0, 0);
		lp.gravity = Gravity.TOP;
		setLayoutParams(lp);
	}
	
	public void updatePositionWithZoomView (ZoomView zoomView) {
		CPoint parentPoint = zoomView.getParentPoint(new CPoint(originalX, originalY));
		updatePosition((int)parentPoint.x, (int)parentPoint.y);
	}
	
}
