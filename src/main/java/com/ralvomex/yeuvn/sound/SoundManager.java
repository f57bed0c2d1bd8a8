/*
 * Plays one looping background track and fires one-shot effects through SoundTask. startBG
 * replaces the track only when the id differs from the current one. pause and resume stop and
 * restart that track, and resume also turns effects on. playSound hands the stored context to a
 * new task, so it depends on resume having set one.
 */
package com.ralvomex.yeuvn.sound;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundManager {
	private Context ctx;
	private MediaPlayer bgmusicPlayer;
	
	public boolean isSoundEnable;
	int currentSoundId;
	private boolean prepared;
	
	public SoundManager(Context ctx) {
		this.ctx = ctx;		
	}
	
	public void startBG(int soundId){
		if (currentSoundId!=soundId){
			currentSoundId = soundId;
			
			if (bgmusicPlayer!=null){
				bgmusicPlayer.stop();
				bgmusicPlayer.release();
			}
			
			bgmusicPlayer = MediaPlayer.create(ctx, soundId);
			bgmusicPlayer.setLooping(true);
			bgmusicPlayer.setVolume(100,100);
			
			// create has already prepared the player, so it starts at once. resume() restarts
			// playback only once this flag is set.
			prepared = true;
			bgmusicPlayer.start();
		}		
	}
	
	public void resume(Context ctx){
		this.ctx = ctx;
		isSoundEnable = true;
		if (bgmusicPlayer!=null&&prepared){
			bgmusicPlayer.start();			
		}
	}
	
	public void pause(Context ctx){
		// Drops the context; resume supplies a new one, and playSound passes whatever is stored.
		this.ctx = null;
		if (bgmusicPlayer!=null&&bgmusicPlayer.isPlaying()){
			bgmusicPlayer.pause();
		}
	}
	
	public void playSound(int soundId){
		if (isSoundEnable){
			SoundTask s= new SoundTask(soundId);			
			s.execute(ctx);
		}
	}
}
