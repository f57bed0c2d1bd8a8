/*
 * Sets up the game screen: it inflates a 768x1024 map content into a ZoomView, puts a FrameOverlay
 * above it, and passes the map, draw layer, overlay and this fragment to a GameManager before
 * init. The manager then calls back into setQuestion, updateScore and gameOver, while the
 * TimerView reports time-out back to the manager. The best score is loaded, shown and saved as it
 * changes. The timer pauses on pause, on the exit dialog, and resumes otherwise.
 */
package com.ralvomex.yeuvn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.DrawLayer;
import com.ralvomex.yeuvn.customview.FrameOverlay;
import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.customview.TimerView;
import com.ralvomex.yeuvn.customview.ZoomView;
import com.ralvomex.yeuvn.data.Question;
import com.ralvomex.yeuvn.game.GameManager;
import com.ralvomex.yeuvn.utils.SimpleLog;
import com.ralvomex.yeuvn.utils.Utils;

public class GameFragment extends Fragment implements TimerView.TimerListener, IMyFragment
{
	public static final String TAG = "GameFragment";

	public interface Listener
	{
		void onBackFromGame();
		void onGameOver(int score);
	}
	
	Listener mListener = null;
	
	private GameManager gameManager;
	private FrameLayout main_container;
	private TextView txt_question, txt_score, txt_best_score;
	public TimerView timerView;

	private ZoomView zoomView;
	FrameOverlay frame_overlay;
	
	int bestscore;
	
	long startTime;
	
	AlertDialog dlg;
	
	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	@Override
	public void onTimeOver()
	{
		gameManager.onTimerOver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.game_fragment_layout, container, false);
		
		SimpleLog.log("GameFragment init!");
		
		main_container = (FrameLayout) v.findViewById(R.id.main_container);
		txt_question = (TextView) v.findViewById(R.id.txt_question);
		txt_score = (TextView) v.findViewById(R.id.txt_score);
		txt_best_score = (TextView) v.findViewById(R.id.txt_best_score);
		
		timerView = (TimerView) v.findViewById(R.id.timer_view);
		// This fragment receives onTimeOver and forwards it to the game manager.
		timerView.timerListener = this;

		LayoutInflater vInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = vInflater.inflate(R.layout.zoomview, null, false);
		content.setLayoutParams(new FrameLayout.LayoutParams(768, 1024));
		
		DrawLayer drawLayer = (DrawLayer) content.findViewById(R.id.draw_layer);
		
		gameManager = new GameManager();
		
		zoomView = new ZoomView(getActivity());
		gameManager.zoomView = zoomView;
		
		gameManager.drawLayer = drawLayer;
		gameManager.mapView = content;
		gameManager.gameFragment = this;
		
		int w = Utils.getDisplayWidth(getActivity()), h = Utils.getDisplayHeight(getActivity());
		
        float z1 = w / 768.0f;
        float z2 = h / 1024.0f;
        // Taking the larger of the two ratios to the 768x1024 content; e.g. a 1080x1920 display
        // gives 1.406 and 1.875, so z = 1.875, zoom starts at 1.885 and max zoom is 3.
        float z = Math.max(z1, z2);
        float delta = 0.01f;
        zoomView.zoomTo(z + delta);
        zoomView.setMinZoom(z);
        // Max zoom stays 3 unless the minimum already reaches 3, then it is 0.2 above the minimum.
        if(z < 3f)
        	zoomView.setMaxZoom(3f);
        else
        	zoomView.setMaxZoom(z + 0.2f);

		zoomView.addView(content);
		zoomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		main_container.addView(zoomView);
		
		frame_overlay = new FrameOverlay(getActivity());
		main_container.addView(frame_overlay);
		
		gameManager.frameOverlay = frame_overlay;
		
		// Runs only after every field above has been given to the manager.
		gameManager.init();
		
		bestscore = Utils.getBestScore(getActivity());
		updateBestScore(bestscore);
		
		Utils.sendEvent(getMain(), "Game", "Game", "StartGame");
		Utils.sendScreenView(getActivity(), "Game");

		// Start of the play time later reported by gameOver.
		startTime = System.currentTimeMillis();

		return v;
	}
	
	public void setListener(Listener listener)
	{
		this.mListener = listener;
	}
	
	public MainActivity getMain()
	{
		return (MainActivity) getActivity();
	}
	
	public void setQuestion(Question q)
	{
		txt_question.setText(q.question);
	}
	
	public void updateScore(int s)
	{
		txt_score.setText(String.valueOf(s));
		// A new best score marks the best as not yet submitted, then shows and saves it.
		if(s > bestscore)
		{
			bestscore = s;
			Utils.setBestScoreSubmitted(getActivity(), false);//has new score, need to submit
			updateBestScore(bestscore);
		}
	}
	
	public void updateBestScore(int s)
	{
		SimpleLog.log("Update bestscore:" + s);
		txt_best_score.setText(String.valueOf(s));
		
		// Saves the field rather than the argument, so callers set bestscore before calling; both
		// callers do.
		Utils.saveBestScore(getActivity(), bestscore);
	}
	
	public void gameOver(int score)
	{
		// mListener must have been set through setListener before the game ends.
		mListener.onGameOver(score);
		
		Utils.sendTime(getActivity(), "Game", System.currentTimeMillis()-startTime, "Game", "Time");
	}
	
	public void onBack()
	{
		SimpleLog.log("On Back Press!");

		// Not cancelable, so only the two buttons close the dialog: the positive one resumes the
		// timer and the negative one leaves through the listener.
		timerView.pause();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_launcher)
                .setTitle("Thoát")
                .setCancelable(false)
                .setMessage("Bạn có thực sự muốn thoát?")
                .setPositiveButton("Không", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						timerView.resume();
					}
				})
                .setNegativeButton("Thoát", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.onBackFromGame();
					}
				});
		// Kept so onResume can tell whether the dialog is still open.
		dlg = builder.create();
		dlg.show();
	}
	
	@Override
	public void onPause()
	{
	    super.onPause();
	    
	    SimpleLog.log("OnPause!");
	    timerView.pause();
	}
	
	@Override
	public void onResume()
	{
	    super.onResume();
	    
	    SimpleLog.log("OnResume!");
	    // The timer stays paused while the exit dialog is open.
	    if(dlg == null || !dlg.isShowing()) timerView.resume();
	    
	    ((MainActivity)getActivity()).getSoundManager().startBG(R.raw.bg_game);
	}
}
