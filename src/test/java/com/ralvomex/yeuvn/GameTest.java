/*
 * Robolectric tests of the game screen: scoring a near answer with its result overlay and circle,
 * ending on a zero score or when time runs out, and how ZoomView passes taps but not drags to the
 * map. The circles helper draws a view onto a shadow canvas and lists every circle recorded, so an
 * empty string means nothing was drawn.
 */
package com.ralvomex.yeuvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.CPoint;
import com.ralvomex.yeuvn.customview.DrawLayer;
import com.ralvomex.yeuvn.customview.TimerView;
import com.ralvomex.yeuvn.customview.ZoomView;
import com.ralvomex.yeuvn.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static String text(MainActivity activity, int id) {
		return ((TextView) Screens.root(activity).findViewById(id)).getText().toString();
	}

	static String circles(View view) {
		Canvas canvas = new Canvas();
		view.draw(canvas);
		String drawn = "";
		for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
			ShadowCanvas.CirclePaintHistoryEvent c = shadowOf(canvas).getDrawnCircle(i);
			// The casts make the text match expected strings built from place's coordinates and an
			// integer radius.
			drawn += "circle at " + (double) c.centerX + "," + (double) c.centerY + " r " + (int) c.radius;
		}
		return drawn;
	}

	@Test
	public void nearAnswerScoresAndShowsTheResult() throws Exception {
		MainActivity activity = Screens.game(Screens.home());
		String first = text(activity, R.id.txt_question);
		CPoint place = Screens.answer(activity);
		// Taps 20 px to the right of the correct place.
		Screens.tapMap(activity, place.x + 20, place.y);
		// 20 px is 44 km: 75 + 2.5 x 10 s - 0.15453 x 44
		assertEquals("93", text(activity, R.id.txt_score));
		// The first score also becomes the best score, both on screen and in storage.
		assertEquals("93", text(activity, R.id.txt_best_score));
		assertEquals(93, Utils.getBestScore(activity));
		ViewGroup overlayView = (ViewGroup) ((ViewGroup) Screens.zoomView(activity).getParent()).getChildAt(1);
		String province = QuestionsTest.find(activity.getListQuestions(), first).province;
		// The overlay shows the province, the points and a verdict text.
		assertEquals(province + " | +93 | Ngon! | ", Screens.texts(overlayView));
		assertEquals(View.VISIBLE, overlayView.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, overlayView.getChildAt(1).getVisibility());
		DrawLayer drawLayer = (DrawLayer) Screens.root(activity).findViewById(R.id.draw_layer);
		// The circle centres on the correct place, with the 20 px miss as its radius.
		assertEquals("circle at " + place.x + "," + place.y + " r 20", circles(drawLayer));

		// A drag keeps the right place's pin over its point.
		ZoomView zoomView = Screens.zoomView(activity);
		// A drag from (100, 100) to (40, 40) pans the map.
		Screens.touch(zoomView, MotionEvent.ACTION_DOWN, 100, 100);
		Screens.touch(zoomView, MotionEvent.ACTION_MOVE, 40, 40);
		Screens.touch(zoomView, MotionEvent.ACTION_UP, 40, 40);
		CPoint pinPoint = zoomView.getParentPoint(place);
		FrameLayout.LayoutParams pin = (FrameLayout.LayoutParams) overlayView.getChildAt(1).getLayoutParams();
		// place is rounded down to whole map pixels, the pin's own point is not
		assertEquals(pinPoint.x - 20, pin.leftMargin, 2);
		// The pin's margins sit 20 px left of and 55 px above its point, within 2 px.
		assertEquals(pinPoint.y - 55, pin.topMargin, 2);

		// After 2.1 s the result overlay hides, the circle is cleared and play continues.
		Screens.idle(2100);
		assertEquals(View.INVISIBLE, overlayView.getChildAt(0).getVisibility());
		assertEquals("", circles(drawLayer));
		assertTrue(Screens.shown(activity) instanceof GameFragment);
	}

	@Test
	public void zeroScoreEndsTheGame() throws Exception {
		MainActivity activity = Screens.game(Screens.home());
		CPoint place = Screens.answer(activity);
		// An exact tap scores 100.
		Screens.tapMap(activity, place.x, place.y);
		assertEquals("100", text(activity, R.id.txt_score));
		Screens.tapMap(activity, 0, 0);
		// A wrong answer scores 0 and ends the game, and the total shown stays at 100.
		Screens.answerWrong(activity);
		assertTrue(Screens.shown(activity) instanceof GameOverFragment);
		assertEquals("100", text(activity, R.id.txt_score));
	}

	@Test
	public void timerRunningOutEndsTheGame() throws Exception {
		MainActivity activity = Screens.game(Screens.home());
		TimerView timer = (TimerView) Screens.root(activity).findViewById(R.id.timer_view);
		// After the timer is drawn with no time left, the game over screen is not yet shown at 1.9
		// s but is shown at 2.1 s.
		timer.setTimeLeft(0);
		Screens.idle(10);
		timer.draw(new Canvas());
		Screens.idle(1900);
		assertTrue(Screens.shown(activity) instanceof GameFragment);
		Screens.idle(200);
		assertTrue(Screens.shown(activity) instanceof GameOverFragment);
		// Running out of time gives a game score of 0.
		assertEquals("0", text(activity, R.id.txt_score));
	}

	@Test
	public void tapReachesTheMapAtItsContentPointAndDragDoesNot() throws Exception {
		MainActivity activity = Screens.game(Screens.home());
		ZoomView zoomView = Screens.zoomView(activity);
		final List<String> touches = new ArrayList<String>();
		zoomView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				touches.add(e.getActionMasked() + "@" + Math.round(e.getX()) + "," + Math.round(e.getY()));
				return true;
			}
		});
		zoomView.zoomTo(1.5f);
		Screens.touch(zoomView, MotionEvent.ACTION_DOWN, 200, 200);
		Screens.touch(zoomView, MotionEvent.ACTION_MOVE, 50, 140);
		Screens.touch(zoomView, MotionEvent.ACTION_UP, 50, 140);
		// The first move passed touchSlop, so the map's last event is the cancel and the up never
		// reaches it.
		assertEquals(MotionEvent.ACTION_CANCEL + "", touches.get(touches.size() - 1).split("@")[0]);
		touches.clear();
		// The drag moved the content 100 px right and 40 px down at zoom 1.5.
		CPoint shown = zoomView.getParentPoint(new CPoint(300, 400));
		// With pos (100, 40) at zoom 1.5, content 300 maps to 450 - 150 = 300 and 400 maps to 600
		// - 60 = 540.
		assertEquals(300 * 1.5 - 150, shown.x, 0.01);
		assertEquals(400 * 1.5 - 60, shown.y, 0.01);
		Screens.tap(zoomView, shown.x, shown.y);
		// The tap's down (0) and up (1) reach the map at the original content point.
		assertEquals("[0@300,400, 1@300,400]", touches.toString());
	}
}
