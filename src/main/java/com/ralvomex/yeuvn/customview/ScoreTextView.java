/*
 * Styling is fixed once in the constructor (20 sp, default bold typeface, red), and after that
 * only the text changes.
 */
package com.ralvomex.yeuvn.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Bold label over the map; setScore shows an answer's points as "+N".
 */
public class ScoreTextView extends TextView {

	public ScoreTextView(Context context) {
		super(context);
		setTextSize(20);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.RED);
	}

	public void setScore(int score) {
		setText("+" + score);
	}
}
