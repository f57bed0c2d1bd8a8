/*
 * Starts the app through Screens and prints the shown fragment's class name and visible texts
 * twice: once on the flash screen, and once after 1.5 s of main-looper time.
 */
package com.ralvomex.yeuvn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: mvn -q test -Dtest=Launch prints each screen that shows with its visible texts. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		MainActivity activity = Screens.start();
		print(activity);
		// 1500 ms is past the flash screen's delay, since LaunchTest already sees home after 1200
		// ms.
		Screens.idle(1500);
		print(activity);
	}

	static void print(MainActivity activity) {
		System.out.println(Screens.shown(activity).getClass().getSimpleName() + ": " + Screens.texts(Screens.shown(activity).getView()));
	}
}
