/*
 * Test helper that boots the app as the launcher would under Robolectric and then drives it. It
 * moves the paused main looper forward by set spans and finds the fragment in fragment_container
 * along with its view. It also clicks buttons, taps points of the map's zoom view and gathers the
 * visible texts. All work is posted to the main looper, so every step that posts something must be
 * followed by idle before its effect can be seen. start must come first, since every other helper
 * reads the activity it returns.
 */
package com.ralvomex.yeuvn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.CPoint;
import com.ralvomex.yeuvn.customview.ZoomView;
import com.ralvomex.yeuvn.data.Question;
import com.ralvomex.yeuvn.utils.Utils;
import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Starts the app as the launcher does and reaches its screens. */
public class Screens {
	/**
	 * Replaced by each start, so it always holds the most recent activity's lifecycle.
	 */
	public static ActivityController<? extends Activity> controller;

	/** The launcher's activity after create, start and resume, on the flash screen. */
	public static MainActivity start() throws Exception {
		// Host set-up: the media player knows every sound, and no Facebook session is left from before.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The active session is a static field, so without this a session opened in an earlier
		// test in the same JVM would carry over.
		Session.setActiveSession(null);
		Context context = RuntimeEnvironment.getApplication();
		// Read from the manifest, so whichever activity is declared as launcher is the one
		// started; start then casts it to MainActivity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup drives the activity through create, start, postCreate, resume and visible before
		// returning.
		controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		return (MainActivity) controller.get();
	}

	/** The home screen, after the flash screen's second. */
	public static MainActivity home() throws Exception {
		MainActivity activity = start();
		idle(1500);
		return activity;
	}

	public static void idle(long millis) {
		// Runs every posted or delayed task whose time falls within the span, advancing the clock
		// as it goes; delays longer than the span stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static Fragment shown(MainActivity activity) {
		// Gives null while no fragment is in the container.
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The shown fragment's own view, inside the wrapper that the support library puts around it. */
	public static View root(MainActivity activity) {
		return ((ViewGroup) shown(activity).getView()).getChildAt(0);
	}

	public static void click(MainActivity activity, int id) {
		// Throws a NullPointerException if the shown fragment has no view with that id.
		shown(activity).getView().findViewById(id).performClick();
		// 500 ms lets the work posted by the click, such as a fragment change, take effect.
		idle(500);
	}

	/** The game screen, reached through Play, the tutorial on a first game, and a tap on the countdown. */
	public static MainActivity game(MainActivity activity) {
		click(activity, R.id.btn_play);
		// On a first game the tutorial shows; its button uses the same id and leads on.
		if (shown(activity) instanceof TutorFragment) click(activity, R.id.btn_play);
		root(activity).performClick();
		idle(500);
		return activity;
	}

	public static ZoomView zoomView(MainActivity activity) {
		// Relies on the ZoomView being the first child of main_container.
		return (ZoomView) ((ViewGroup) root(activity).findViewById(R.id.main_container)).getChildAt(0);
	}

	/** The asked place's point on the map, as GameManager places it. */
	public static CPoint answer(MainActivity activity) {
		String asked = ((TextView) root(activity).findViewById(R.id.txt_question)).getText().toString();
		for (Question q : activity.getListQuestions()) {
			if (q.question.equals(asked)) {
				CPoint p = Utils.fromTitudeToPixel(new CPoint(q.x, q.y));
				// The (int) casts truncate the converted pixel toward zero, so for example 12.7
				// becomes 12.
				return new CPoint((int) p.x, (int) p.y);
			}
		}
		// Only reached when the shown question text matches no loaded question.
		throw new AssertionError("not a question: " + asked);
	}

	/** A finger put down and lifted at a point of the zoom view. */
	public static void tap(ZoomView view, double x, double y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// Down and up are sent at the same point with no move between them.
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	public static void touch(View view, int action, double x, double y) {
		long now = SystemClock.uptimeMillis();
		// The down time equals the event time, and the doubles are narrowed to float.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) x, (float) y, 0));
	}

	/** A tap on the map at a point of the map's 768x1024 space; half pixels keep it on its pixel. */
	public static void tapMap(MainActivity activity, double x, double y) {
		// The 0.5 aims at the pixel's centre, so converting to the view's space and back does not
		// land on a neighbour; for example, pixel (100, 200) is sent as (100.5, 200.5).
		CPoint p = zoomView(activity).getParentPoint(new CPoint(x + 0.5, y + 0.5));
		tap(zoomView(activity), p.x, p.y);
	}

	/** Ends a game with an answer worth 0: the visible corner farthest from the place. */
	public static void answerWrong(MainActivity activity) {
		ZoomView view = zoomView(activity);
		CPoint p = view.getParentPoint(answer(activity));
		// Example: on a 480x800 view with the place at (100, 700), 100 < 240 gives x 479 and 700
		// >= 400 gives y 0, so the tap lands at (479, 0).
		tap(view, p.x < view.getWidth() / 2 ? view.getWidth() - 1 : 0, p.y < view.getHeight() / 2 ? view.getHeight() - 1 : 0);
		// Gives the game 2.5 s of looper time to handle the answer.
		idle(2500);
	}

	/** The texts of the visible views under v, in layout order. */
	public static String texts(View v) {
		// isShown is false if this view or any ancestor is hidden, so a hidden subtree adds
		// nothing.
		if (!v.isShown()) return "";
		// A TextView, including buttons that extend it, ends the descent here and adds its text
		// followed by " | ".
		if (v instanceof TextView) return ((TextView) v).getText() + " | ";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		// A view that is neither a TextView nor a ViewGroup adds "".
		return sb.toString();
	}
}
