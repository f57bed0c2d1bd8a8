/*
 * Shows the end-of-game screen: on each resume it reads the current score from MainActivity,
 * displays it with a matching note from ScoreText and starts the background music. Replay and rank
 * taps are sent to the listener set through setListener; share builds a bitmap of the score and
 * note and passes it to MainActivity. Each button also sends an analytics event.
 */
package com.ralvomex.yeuvn;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.data.ScoreText;
import com.ralvomex.yeuvn.utils.Utils;

public class GameOverFragment extends Fragment implements View.OnClickListener, IMyFragment
{
	public static final String TAG = "GameOverFragment";

	Listener mListener = null;

	public interface Listener
	{
		void onGameOverClickRePlay();

		void onGameOverClickRank();
	}

	TextView txt_score;
	TextView txt_note;
	
	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.gameover_fragment_layout, container, false);

		v.findViewById(R.id.btn_replay).setOnClickListener(this);
		v.findViewById(R.id.btn_fb_share).setOnClickListener(this);
		v.findViewById(R.id.btn_rank).setOnClickListener(this);

		txt_score = (TextView) v.findViewById(R.id.txt_score);
		txt_note = (TextView) v.findViewById(R.id.txt_note);
		
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoSlabRegular.ttf");
		txt_note.setTypeface(type);
		
		Utils.sendScreenView(getActivity(), "GameOver");

		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Read on every resume so the screen shows the latest score after each game.
		int score = ((MainActivity) getActivity()).getCurrentScore();
		setScore(score);
		
		txt_note.setText(ScoreText.getScoreText(score));
		
		((MainActivity)getActivity()).getSoundManager().startBG(R.raw.bg_normal);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_replay:
				Utils.sendEvent(getActivity(), "GameOver", "Button", "RePlay");
				// mListener must be set before a replay or rank tap.
				mListener.onGameOverClickRePlay();
				
				YeuVNApp.instance().trackEvent(getActivity().getResources().getString(R.string.replay));
				break;
			case R.id.btn_fb_share:
			{
				Utils.sendEvent(getActivity(), "GameOver", "Button", "Share");
				
				int score = ((MainActivity) getActivity()).getCurrentScore();
				String note = ScoreText.getScoreText(score);
				// The shared image is built from the same score and note shown on screen.
				Bitmap bmp = Utils.createShareBitmap(getActivity(), score, note);
				((MainActivity) getActivity()).beginSharePhoto(bmp);
				
				YeuVNApp.instance().trackEvent(getActivity().getResources().getString(R.string.share));
			}
			break;
			case R.id.btn_rank:
				Utils.sendEvent(getActivity(), "GameOver", "Button", "Rank");
				mListener.onGameOverClickRank();
				break;
		}
	}

	public void setScore(int score)
	{
		// txt_score is assigned in onCreateView, so this works only once the view exists.
		txt_score.setText(String.valueOf(score));
	}

	public void setListener(Listener l)
	{
		this.mListener = l;
	}
}
