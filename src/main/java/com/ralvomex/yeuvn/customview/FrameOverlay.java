/*
 * Full-size overlay laid over a zoomable view that shows two marker pins and three floating texts
 * (result, score and effect) at points given in the zoomed content's coordinates. Each show method
 * maps its point through ZoomView.getParentPoint and turns the result into top-gravity margins, so
 * the overlay must span its parent from the top-left for the offsets to line up. Pins keep their
 * content position, so updateZoom can move them again after the zoom changes. The texts are placed
 * once and updateZoom does not move them. Every child starts invisible until a show call.
 */
package com.ralvomex.yeuvn.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvomex.yeuvn.R;
import com.ralvomex.yeuvn.data.ScoreText;

public class FrameOverlay extends FrameLayout {

	private Pin pin1;
	private Pin pin2;
	private ScoreTextView resultText;
	private ScoreTextView scoreText;
	private ScoreTextView effectText;

	Context ctx;
	/**
	 * Each text view has one reusable LayoutParams object, and every show call overwrites its
	 * margins, so a text appears only at its latest position.
	 */
	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	/**
	 * Built once in init and restarted on every showScore.
	 */
	AnimationSet scoreAnimations;
	AnimationSet effectAnimations;
	
	public FrameOverlay(Context context) {
		super(context);
		init(context);
	}
	public FrameOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public FrameOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void init (Context ctx) {
		this.ctx = ctx;

		FrameLayout.LayoutParams thislp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		thislp.gravity = Gravity.TOP;
		setLayoutParams(thislp);
		
		// The two ints are offsets subtracted from the mapped point, which shifts each pin image
		// up and to the left by that many pixels.
		pin1 = new Pin(ctx, 18, 60, R.drawable.pin1);
		pin2 = new Pin(ctx, 20, 55, R.drawable.pin2);
		addView(pin1);
		addView(pin2);
		
		hidePins();
		
		resultText = new ScoreTextView(ctx);
		addView(resultText);
		resultText.setVisibility(View.INVISIBLE);
		resultText.setTextColor(Color.parseColor("#ff7916"));
		
		scoreText = new ScoreTextView(ctx);
		addView(scoreText);
		scoreText.setVisibility(View.INVISIBLE);
		
		effectText = new ScoreTextView(ctx);		
		effectText.setTextColor(Color.BLUE);
		addView(effectText);
		effectText.setVisibility(View.INVISIBLE);
		
		// Both sets move the text up 50 px while fading it from opaque to clear over 1500 ms.
		// Fill-after keeps the faded state once the animation ends, so a finished text stays
		// unseen even though its visibility is still VISIBLE.
		scoreAnimations = new AnimationSet(true);
		Animation trAnimation = new TranslateAnimation(0, 0, 0, -50);
		trAnimation.setDuration(1500);
		scoreAnimations.addAnimation(trAnimation);

		Animation anim = new AlphaAnimation(1, 0);
		anim.setDuration(1500);
		scoreAnimations.addAnimation(anim);
		scoreAnimations.setFillAfter(true);
		
		effectAnimations = new AnimationSet(true);
		Animation an1 = new TranslateAnimation(0, 0, 0, -50);
		an1.setDuration(1500);
		effectAnimations.addAnimation(an1);

		Animation an2 = new AlphaAnimation(1, 0);
		an2.setDuration(1500);
		effectAnimations.addAnimation(an2);
		effectAnimations.setFillAfter(true);
	}
	
	public void showPin1 (int x, int y, ZoomView zv) {
		// The content position is stored before mapping so that later updateZoom calls can
		// recompute the pin's place.
		pin1.setOriginalPosition(x, y);
		pin1.updatePositionWithZoomView(zv);
		pin1.setVisibility(ImageView.VISIBLE);
	}
	
	public void showPin2 (double x, double y, ZoomView zv) {
		pin2.setOriginalPosition(x, y);
		pin2.updatePositionWithZoomView(zv);
		pin2.setVisibility(ImageView.VISIBLE);
	}
	
	public void updateZoom (ZoomView zv) {
		pin1.updatePositionWithZoomView(zv);
		pin2.updatePositionWithZoomView(zv);
	}
	
	public void hidePins () {
		pin1.setVisibility(ImageView.INVISIBLE);
		pin2.setVisibility(ImageView.INVISIBLE);
	}
	
	/**
	 * The score text goes 30 px left of and 110 px above the mapped point, and the effect text
	 * goes 70 px left and 10 px above. For example, a point mapped to (200, 300) gives margins
	 * (170, 190) and (130, 290).
	 */
	public void showScore (int score, int x, int y, ZoomView zv) {
		scoreText.setScore(score);	
		CPoint parentPoint = zv.getParentPoint(new CPoint(x, y));
		lp.setMargins((int)parentPoint.x - 30, (int)parentPoint.y - 110, 0, 0);
		lp.gravity = Gravity.TOP;
		scoreText.setLayoutParams(lp);
		scoreText.setVisibility(View.VISIBLE);
		// Clearing first restarts the animation from its beginning if an earlier score is still
		// fading.
		scoreText.clearAnimation();
		scoreText.startAnimation(scoreAnimations);
		
		effectText.setText(ScoreText.getEffectText(score));
		lp2.setMargins((int)parentPoint.x - 70, (int)parentPoint.y - 10, 0, 0);
		lp2.gravity = Gravity.TOP;
		effectText.setLayoutParams(lp2);
		effectText.setVisibility(View.VISIBLE);
		effectText.clearAnimation();
		effectText.startAnimation(effectAnimations);
	}
	
	public void showResult (double x, double y, ZoomView zv, String result) {
		CPoint parentPoint = zv.getParentPoint(new CPoint(x, y));
		resultText.setText(result);	
		// Shifts the text left by 5 px per character plus 5 px. For example, a 4-character result
		// at mapped x 200 gets a left margin of 175.
		lp3.setMargins((int)parentPoint.x - 5 - result.length()*5, (int)parentPoint.y - 100, 0, 0);
		lp3.gravity = Gravity.TOP;
		resultText.setLayoutParams(lp3);
		resultText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only visibility changes here, and a faded text keeps its animation until the next showScore
	 * clears it.
	 */
	public void hideScores() {
		scoreText.setVisibility(View.INVISIBLE);
		effectText.setVisibility(View.INVISIBLE);
		resultText.setVisibility(View.INVISIBLE);
	}

}
