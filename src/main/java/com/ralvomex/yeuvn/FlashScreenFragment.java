/*
 * Shows a splash text in a bundled font and, one second after the view is created, tells the
 * listener the splash is finished. The pending callback lives on a Handler so it can be dropped in
 * onDestroyView.
 */
package com.ralvomex.yeuvn;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.utils.Utils;

public class FlashScreenFragment extends Fragment implements IMyFragment
{
	public static final String TAG = "FlashScreenFragment";

	public interface Listener
	{
		void onFlashScreenFinish();
	}

	Listener mListener = null;

	Handler handler;

	TextView txt_splash;

	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.flashscreen_fragment_layout, container, false);
		
		txt_splash = (TextView) v.findViewById(R.id.txt_splash);
		
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoSlabRegular.ttf");
		txt_splash.setTypeface(type);

		handler = new Handler();

		// setListener must be called before this fires, because mListener is not null-checked. A
		// new post happens every time the view is recreated, and onDestroyView drops the old one.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mListener.onFlashScreenFinish();
			}
		}, 1000);
		
		Utils.sendScreenView(getActivity(), "FlashScreen");

		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Passing null removes every pending callback and message on this handler, including the
		// delayed finish call.
		handler.removeCallbacksAndMessages(null);
	}

	public void setListener(Listener l)
	{
		this.mListener = l;
	}

}
