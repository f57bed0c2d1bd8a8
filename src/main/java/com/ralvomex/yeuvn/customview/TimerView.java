/*
 * Countdown bar that shrinks horizontally from full width to zero as the question time runs out.
 * While it runs, each onDraw subtracts the time elapsed since the last frame and calls invalidate
 * again, so redrawing is what keeps the clock ticking. While it is paused, each draw resets the
 * reference time so the paused interval is not counted. When the time reaches zero it pauses
 * itself and calls the listener once.
 */
package com.ralvomex.yeuvn.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralvomex.yeuvn.R;
import com.ralvomex.yeuvn.utils.Constants;

public class TimerView extends View {
	
	Context ctx;
	int orgWidth;
	int orgHeight;
	Paint paint;
	public TimerListener timerListener;
	
	/**
	 * Wall-clock time of the last frame or resume, used as the start of the next elapsed interval.
	 */
	long timeCheck; // ms
	long timeLeft;
	boolean pausing;
	
	public TimerView(Context context) {
		super(context);
		init(context);
	}
	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public TimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void init(Context ctx) {
		this.ctx = ctx;
		paint = new Paint();
		paint.setColor(ctx.getResources().getColor(R.color.timer));
		timeLeft = Constants.TIME_QUESTION; // ms
		timeCheck = System.currentTimeMillis();
		// Starts paused with the full time, so nothing counts down until resume or reset is
		// called.
		pausing = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (!pausing) {
			orgWidth = getWidth();
			orgHeight = getHeight();
			long timeNew = System.currentTimeMillis();
			long timeDiff = timeNew - timeCheck;
			timeLeft -= timeDiff;
			// The listener must be set before time runs out, because it is called here without a
			// null check.
			if (timeLeft < 0) {
				timeLeft = 0;
				pausing = true;
				// Notify the listener that time has run out
				timerListener.onTimeOver();
			}
			// Bar width is proportional to the time left. With a width of 400 and a quarter of the
			// question time left, the bar is 100 px wide.
			int newWidth = (int)(orgWidth*(float)timeLeft/Constants.TIME_QUESTION);
			canvas.drawRect(0, 0, newWidth, orgHeight, paint);
			timeCheck = timeNew;
			invalidate();
		} else {
			timeCheck = System.currentTimeMillis();
			// A negative value, such as one from setTimeLeft with negative seconds, is restored to
			// the full time.
			if (timeLeft < 0) timeLeft = Constants.TIME_QUESTION;
			// Uses the width measured in the last running frame. Before the first running frame
			// that width is 0, so no bar is drawn.
			int newWidth = (int)(orgWidth*(float)timeLeft/Constants.TIME_QUESTION);
			canvas.drawRect(0, 0, newWidth, orgHeight, paint);
		}
	}

	public void pause() {
		pausing = true;
	}
	
	public void resume() {
		pausing = false;
		timeCheck = System.currentTimeMillis();
		invalidate();
	}
	
	public int getTimeLeft() {
		// Returns whole seconds, truncated, so 2999 ms gives 2.
		return (int)timeLeft / 1000;
	}
	
	public void reset() {
		timeLeft = Constants.TIME_QUESTION;
		timeCheck = System.currentTimeMillis();
		pausing = false;
		invalidate();
	}
	
	/**
	 * Neither redraws nor changes the paused state, so the new value appears on the next draw.
	 */
	public void setTimeLeft(int seconds) {
		timeLeft = seconds * 1000;
	}

	public interface TimerListener {
		void onTimeOver();
	}
	
}
