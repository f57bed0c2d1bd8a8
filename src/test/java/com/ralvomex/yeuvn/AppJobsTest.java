/*
 * Robolectric tests of work that runs beside the screens: the daily reminder alarm and its
 * notification, background music and answer sounds in SoundManager, and the game over screen
 * surviving activity recreation. The field helper reads SoundManager's private state by
 * reflection, so renaming currentSoundId or bgmusicPlayer breaks these tests.
 */
package com.ralvomex.yeuvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;

import com.ralvomex.yeuvn.customview.CPoint;
import com.ralvomex.yeuvn.sound.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
	@Test
	public void dailyReminderComesAtTheNextHalfPastNine() throws Exception {
		// Starting twice yet finding a single alarm shows that scheduling does not add a new alarm
		// on every start.
		Screens.start();
		MainActivity activity = Screens.start();
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getScheduledAlarms().get(0);
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, 21);
		next.set(Calendar.MINUTE, 30);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// If 21:30 has already passed today, the expected trigger moves to tomorrow; the
		// one-second tolerance covers the time between scheduling and this check.
		if (next.getTimeInMillis() < System.currentTimeMillis()) next.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(next.getTimeInMillis(), alarm.getTriggerAtMs(), 1000);
		// The alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		shadowOf(alarmManager).fireAlarm(alarm);
		// Idles so the work started by the alarm finishes before the notification is read.
		Screens.idle(0);
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notificationManager).getNotification(1);
		assertEquals("Yêu Việt Nam", notification.extras.getString(Notification.EXTRA_TITLE));
		String text = notification.extras.getString(Notification.EXTRA_TEXT);
		// The text must be one of the first four entries of notification_content.
		assertTrue(text, Arrays.asList(activity.getResources().getStringArray(R.array.notification_content)).subList(0, 4).contains(text));
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own class, not inherited ones;
	 * setAccessible lets private fields be read.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void eachScreenLoopsItsMusicAndPausingPausesIt() throws Exception {
		MainActivity activity = Screens.home();
		SoundManager sounds = activity.getSoundManager();
		assertEquals(R.raw.bg_normal, field(sounds, "currentSoundId"));
		MediaPlayer player = (MediaPlayer) field(sounds, "bgmusicPlayer");
		// The home track plays in a loop as soon as the home screen is shown.
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		Screens.controller.pause();
		assertFalse(player.isPlaying());
		Screens.controller.resume();
		assertTrue(player.isPlaying());

		Screens.game(activity);
		// Entering the game switches tracks: the old player stops, and the field now holds a new
		// player that is playing.
		assertEquals(R.raw.bg_game, field(sounds, "currentSoundId"));
		assertFalse(player.isPlaying());
		assertTrue(((MediaPlayer) field(sounds, "bgmusicPlayer")).isPlaying());

		// An answer's sound plays in a player of its own, which is released when the sound ends.
		final List<MediaPlayer> effects = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created from here on, so the answer sound's player can be
		// inspected.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> effects.add(created));
		// Runs async tasks inline, so anything the tap starts finishes before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CPoint place = Screens.answer(activity);
		Screens.tapMap(activity, place.x, place.y);
		// One new player for the answer sound.
		assertEquals(1, effects.size());
		assertTrue(effects.get(0).isPlaying());
		shadowOf(effects.get(0)).invokeCompletionListener();
		// Completion releases the effect's player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(effects.get(0)).getState());

		// The player that create gives is already prepared, so new music starts at once.
		sounds.startBG(R.raw.bg_countdown);
		assertTrue(((MediaPlayer) field(sounds, "bgmusicPlayer")).isPlaying());
	}

	@Test
	public void afterRecreationReplayStillOpensTheCountdown() throws Exception {
		MainActivity activity = Screens.game(Screens.home());
		Screens.answerWrong(activity);
		// Recreating the activity must restore the game over screen with its replay button still
		// wired.
		Screens.controller.recreate();
		Screens.idle(500);
		activity = (MainActivity) Screens.controller.get();
		assertTrue(Screens.shown(activity) instanceof GameOverFragment);
		Screens.click(activity, R.id.btn_replay);
		assertTrue(Screens.shown(activity) instanceof CountdownFragment);
	}
}
