/*
 * Holds shared settings: the debug flag, the question time in milliseconds (10*1000 = 10000), the
 * countdown, the radius, the preference keys, the analytics id and the log tag.
 */
package com.ralvomex.yeuvn.utils;

public class Constants {	
	public static final boolean is_debug = true;
	public static final long TIME_QUESTION = 10*1000;
	public static final int RADIUS = 100;
	public static final int TIME_COUNTDOWN = 4;
	/**
	 * Utils.fromTitudeToPixel places degree L_LEFT at pixel x P_LEFT and degree L_TOP at pixel y
	 * P_TOP.
	 */
	public static final float L_LEFT = 102.143295f;
	public static final float L_TOP = 23.391186f;
	public static final float L_RIGHT = 109.27899f;
	public static final float L_BOTTOM = 8.562035f;
	public static final int P_LEFT = 83;
	public static final int P_TOP = 140;
	public static final int P_RIGHT = 435;
	public static final int P_BOTTOM = 877;
	public static final String KEY_BESTSCORE = "key_lovevn_bestscore";
	public static final String KEY_BESTSCORE_SUBMIT = "key_lovevn_bestscore_submit";
	public static final String KEY_SHOW_TUTORIAL= "key_show_tutorial";
	public static final String KEY_LAUNCH_COUNT = "key_launch_count";
	public static final String KEY_SHOW_RATE_EFFECT = "key_show_rate_effect";
	
	
	public static final String GA_ID = "UA-XXXXXXXX-X";
	public static final String APP_NAME = "YeuVN";
}
