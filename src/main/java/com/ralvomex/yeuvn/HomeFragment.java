/*
 * Inflates the home layout, sends both buttons to one click handler that logs an analytics event
 * and then calls the matching Listener method, and restarts the normal background music each time
 * the screen resumes. The host must call setListener before a button is clicked, because onClick
 * calls mListener directly.
 */
package com.ralvomex.yeuvn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.utils.Utils;

/**
 * Home screen with the play and rank buttons.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IMyFragment
{
	public static final String TAG = "HomeFragment";

	/**
	 * Null until the host calls setListener.
	 */
	Listener mListener = null;

	public interface Listener
	{
		void onHomeClickPlay();

		void onHomeClickRank();
	}

	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.home_fragment_layout, container, false);

		v.findViewById(R.id.btn_play).setOnClickListener(this);
		v.findViewById(R.id.btn_rank).setOnClickListener(this);

		Utils.sendScreenView(getActivity(), "Home");

		return v;
	}

	@Override
	public void onResume()
	{
		// The cast ties this fragment to MainActivity as its host.
		super.onResume();
		((MainActivity)getActivity()).getSoundManager().startBG(R.raw.bg_normal);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_play:
				Utils.sendEvent(getActivity(), "Home", "Button", "Play");
				mListener.onHomeClickPlay();
				break;
			case R.id.btn_rank:
				Utils.sendEvent(getActivity(), "Home", "Button", "Rank");
				mListener.onHomeClickRank();
				break;
		}
	}

	public void setListener(Listener l)
	{
		this.mListener = l;
	}
}
