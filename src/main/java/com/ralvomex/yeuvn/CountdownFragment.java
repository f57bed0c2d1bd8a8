/*
 * Runs a start-of-game countdown: a java.util.Timer ticks once a second, each tick is posted
 * through a Handler to the main thread, where it lowers timeAll, shows the new value with a
 * fade-out, and on the tick after zero calls timerFinish. onResume starts a fresh countdown and
 * onPause cancels it. A tap anywhere on the view ends the countdown early through the same
 * timerFinish path, which notifies the listener once.
 */
package com.ralvomex.yeuvn;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.utils.Constants;
import com.ralvomex.yeuvn.utils.SimpleLog;
import com.ralvomex.yeuvn.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownFragment extends Fragment implements IMyFragment, View.OnClickListener
{
	public static final String TAG = "CountdownFragment";
	/**
	 * Null before the first start and after timerFinish, which uses null as its already-finished
	 * mark.
	 */
	Timer timer;

	TextView txt_countdown;
	TextView txt_title;
	Animation anim;

	int timeAll;

	Listener mListener = null;

	public interface Listener
	{
		void onCountdownFinish();
	}

	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	@Override
	public void onClick(View view)
	{
		timerFinish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.countdown_fragment_layout, container, false);

		txt_countdown = (TextView) v.findViewById(R.id.txt_countdown);
		// Shows the full count before the first tick lowers it.
		txt_countdown.setText(String.valueOf(Constants.TIME_COUNTDOWN));
		
		txt_title = (TextView) v.findViewById(R.id.txt_title);
		
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoSlabRegular.ttf");
		txt_title.setTypeface(type);
		
		anim = new AlphaAnimation(1,0);
		// The 1500 ms fade is longer than the 1000 ms tick, so each tick restarts it before it
		// ends; fill-after keeps the text faded until then.
		anim.setDuration(500*3);
		anim.setFillAfter(true);

		handler = new Handler();

		v.setOnClickListener(this);

		Utils.sendScreenView(getActivity(), "Countdown");

		return v;
	}

	private Handler handler = new Handler();

	public void startCountdown()
	{
		timeAll = Constants.TIME_COUNTDOWN;
		timer = new Timer();
		// Delay 0 makes the first tick run at once, so with a count of 3 the ticks show 2, 1, the
		// zero text, then blank and finish, about three seconds after start.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				// TimerTask.run executes on the Timer's own thread, so view updates are posted to
				// the Handler's thread.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						timeAll--;

						if (timeAll == 0)
							txt_countdown.setText("Bắt đầu");
						else if(timeAll > 0)
							txt_countdown.setText(String.valueOf(timeAll));
						else if (timeAll < 0)
							txt_countdown.setText("");
						
						txt_countdown.startAnimation(anim);

						// Ticks already posted before cancel can still run here; timerFinish then
						// returns early on the null timer.
						if (timeAll < 0)
							timerFinish();
					}
				});
			}
		}, 0, 1000);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Each resume restarts from the full count with a new Timer.
		startCountdown();
		((MainActivity)getActivity()).getSoundManager().startBG(R.raw.bg_countdown);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		if (timer != null)
			timer.cancel();
	}

	public void timerFinish()
	{
		// Already finished (e.g. a tap after the countdown ended)
		if (timer == null)
			return;
		timer.cancel();
		timer = null;
		SimpleLog.log("Countdown frag finish: " + mListener);
		if (mListener != null)
		{
			mListener.onCountdownFinish();
		}
	}

	public void setListener(Listener l)
	{
		this.mListener = l;
	}
}
