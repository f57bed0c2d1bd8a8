/*
 * dispatchDraw applies the zoom and pan to the canvas, and dispatchTouchEvent consumes every touch
 * while stepping through NONE, TAP, DRAG and PINCH. Every change of zoom or position goes through
 * moveTo, which clamps the values, redraws and notifies the listener. Touches are copied to the
 * first child only while the gesture is still a tap.
 */
package com.ralvomex.yeuvn.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Shows its child scaled by the zoom and shifted by the pan. One finger drags, two fingers pinch
 * around their midpoint, and a tap reaches the child in the child's own coordinates.
 */
public class ZoomView extends FrameLayout {

	public interface ZoomViewListener {
		void onZoomStarted(float zoomFactor, float posX, float posY);
		void onZooming(float zoomFactor, float posX, float posY);
		void onZoomEnded(float zoomFactor, float posX, float posY);
	}

	/**
	 * TAP lasts from the first finger down until a move passes touchSlop or a second finger lands.
	 */
	static final int NONE = 0, TAP = 1, DRAG = 2, PINCH = 3;

	ZoomViewListener listener;
	/**
	 * Unbounded until setMinZoom and setMaxZoom are called.
	 */
	float zoom = 1, minZoom = 0, maxZoom = Float.MAX_VALUE;
	/**
	 * The content point shown at the view's top-left corner.
	 */
	float posX, posY;
	/**
	 * Content size in unzoomed pixels, used to bound the pan; while it is zero, moveTo pins posX
	 * and posY to 0.
	 */
	int contentWidth, contentHeight;

	int mode = NONE;
	/**
	 * lastX/lastY hold the previous finger position in view pixels (the midpoint during a pinch);
	 * startDistance and startZoom are fixed when the pinch begins, so the zoom follows the ratio
	 * to the starting spread instead of compounding on each move.
	 */
	float lastX, lastY, startDistance, startZoom;
	int touchSlop;

	public ZoomView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListener(ZoomViewListener listener) {
		this.listener = listener;
	}

	public void setContentSize(int width, int height) {
		contentWidth = width;
		contentHeight = height;
		// Re-clamps the current state against the new bounds; nothing is notified if the values
		// stay the same.
		moveTo(zoom, posX, posY);
	}

	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
		moveTo(zoom, posX, posY);
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
		moveTo(zoom, posX, posY);
	}

	public void zoomTo(float zoom) {
		moveTo(zoom, posX, posY);
	}

	/**
	 * Maps a point of the content to this view's coordinates.
	 */
	public CPoint getParentPoint(CPoint point) {
		// Example: at zoom 2 with pos (50, 0), content point (100, 40) lands at (100, 80).
		return new CPoint((point.x - posX) * zoom, (point.y - posY) * zoom);
	}

	/**
	 * Keeps the zoom within [min, max] and the content covering the view, then redraws.
	 */
	void moveTo(float newZoom, float newX, float newY) {
		// Zoom is clamped first because the pan bounds depend on it.
		newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
		// The upper bound is the content width minus the view width in content pixels: content
		// 1000, view 400 and zoom 2 give a maximum posX of 800; content narrower than the view
		// gives a negative bound, and max with 0 then pins posX to 0.
		newX = Math.max(0, Math.min(newX, contentWidth - getWidth() / newZoom));
		newY = Math.max(0, Math.min(newY, contentHeight - getHeight() / newZoom));
		// Listeners hear onZooming only on a real change.
		if (newZoom == zoom && newX == posX && newY == posY) return;
		zoom = newZoom;
		posX = newX;
		posY = newY;
		invalidate();
		if (listener != null) listener.onZooming(zoom, posX, posY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The view size is part of the clamp, so a resize can leave posX/posY out of range.
		moveTo(zoom, posX, posY);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Scaling before translating makes the translation act in content pixels, so a point p is
		// drawn at (p - pos) * zoom, the same formula as getParentPoint.
		canvas.scale(zoom, zoom);
		canvas.translate(-posX, -posY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The down event reaches the child through the forward call after the switch.
			mode = TAP;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A third finger during a pinch is ignored.
			if (mode == PINCH) break;
			// Must run before mode changes, since endTap acts only in TAP.
			endTap(ev);
			mode = PINCH;
			// Only pointer indices 0 and 1 count.
			startDistance = distance(ev);
			startZoom = zoom;
			lastX = (ev.getX(0) + ev.getX(1)) / 2;
			lastY = (ev.getY(0) + ev.getY(1)) / 2;
			if (listener != null) listener.onZoomStarted(zoom, posX, posY);
			break;
		case MotionEvent.ACTION_MOVE:
			// lastX/lastY still hold the down position here, because TAP never updates them.
			if (mode == TAP && Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop) {
				endTap(ev);
				mode = DRAG;
			}
			if (mode == DRAG) {
				// Finger motion divided by zoom gives content pixels: 30 px right at zoom 1.5
				// lowers posX by 20.
				moveTo(zoom, posX - (ev.getX() - lastX) / zoom, posY - (ev.getY() - lastY) / zoom);
				lastX = ev.getX();
				lastY = ev.getY();
			} else if (mode == PINCH && ev.getPointerCount() > 1) {
				float midX = (ev.getX(0) + ev.getX(1)) / 2;
				float midY = (ev.getY(0) + ev.getY(1)) / 2;
				// For example, starting zoom 1 with fingers that were 200 px apart and are now 300
				// px apart gives 1.5 before clamping.
				float newZoom = Math.max(minZoom, Math.min(maxZoom, startZoom * distance(ev) / startDistance));
				// The content point under the last midpoint follows the fingers to the new one.
				moveTo(newZoom, posX + lastX / zoom - midX / newZoom, posY + lastY / zoom - midY / newZoom);
				lastX = midX;
				lastY = midY;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == PINCH) {
				// Lifting either pinch finger ends the pinch without switching to DRAG, so the
				// finger left down does nothing until a new gesture starts.
				mode = NONE;
				if (listener != null) listener.onZoomEnded(zoom, posX, posY);
			}
			break;
		}
		// Placed after the switch so the down, moves within slop and the final up all reach the
		// child, while the move that starts a drag passes on only the cancel from endTap.
		if (mode == TAP) forward(ev, ev.getActionMasked());
		// Reset after forwarding so the up still reaches the child.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) mode = NONE;
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * A tap that turns into a drag or pinch is cancelled for the child.
	 */
	void endTap(MotionEvent ev) {
		if (mode == TAP) forward(ev, MotionEvent.ACTION_CANCEL);
	}

	void forward(MotionEvent ev, int action) {
		// Only the first child receives touches.
		if (getChildCount() == 0) return;
		// Inverse of getParentPoint: at zoom 1.5 with pos (100, 40), a touch at (300, 540) becomes
		// (300, 400); the copy carries a single pointer.
		MotionEvent e = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), action,
				posX + ev.getX() / zoom, posY + ev.getY() / zoom, 0);
		getChildAt(0).dispatchTouchEvent(e);
		// Each copy comes from the event pool and is returned right after dispatch.
		e.recycle();
	}

	static float distance(MotionEvent ev) {
		return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
	}
}
