/*
 * Plays one sound resource once on a background thread, using a non-looping player built from the
 * first context given to execute. The completion listener frees the player. Any exception or error
 * while creating or starting it is printed, and the task returns null.
 */
package com.ralvomex.yeuvn.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

public class SoundTask extends AsyncTask<Context, Void, Void>{
	private int soundId;
	
	public SoundTask(int soundId) {
		this.soundId = soundId;
	}

	@Override
	protected Void doInBackground(Context... contexts) {
		try {
			MediaPlayer player = MediaPlayer.create(contexts[0], soundId);
			player.setLooping(false);
			player.setVolume(100,100);
			// The player is released once the sound has played.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					mediaPlayer.release();
				}
			});
			player.start();	
		} catch(Exception e){
			e.printStackTrace();
		} catch (Error e){
			e.printStackTrace();
		}
	
		return null;		
	}
}
