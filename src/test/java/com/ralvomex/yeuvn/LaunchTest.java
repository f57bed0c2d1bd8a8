/*
 * Checks the launch sequence. The flash screen shows first, counts one launch and has 40 questions
 * loaded into the app. It is still shown after 900 ms of looper time and gives way to the home
 * screen by 1200 ms. The home screen's visible texts are then exactly the two button labels, each
 * followed by " | ".
 */
package com.ralvomex.yeuvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvomex.yeuvn.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void flashScreenThenHome() throws Exception {
		MainActivity activity = Screens.start();
		assertTrue(Screens.shown(activity) instanceof FlashScreenFragment);
		assertEquals(1, Utils.getLaunchCount(activity));
		assertEquals(40, YeuVNApp.instance().getListQuestions().size());
		Screens.idle(900);
		assertTrue(Screens.shown(activity) instanceof FlashScreenFragment);
		Screens.idle(300);
		assertTrue(Screens.shown(activity) instanceof HomeFragment);
		assertEquals("Chơi | Xếp hạng | ", Screens.texts(Screens.root(activity)));
	}
}
