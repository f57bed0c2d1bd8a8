/*
 * Shows the player's best score with its matching text, and either a Facebook login panel or a
 * friends' scoreboard, depending on whether the active Facebook session is open. Friend scores are
 * cached in the application object: showFriendScores uses the cache when it holds a list, and
 * otherwise shows a placeholder and fetches the scores through FBHelper, then stores and displays
 * them. The inner adapter reads the fragment's listFriendScores field directly, so that field must
 * be assigned before an adapter is attached. Button taps are reported to analytics and then passed
 * to the activity through Listener.
 */
package com.ralvomex.yeuvn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.FriendItemHolder;
import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.data.ScoreText;
import com.ralvomex.yeuvn.facebook.FBHelper;
import com.ralvomex.yeuvn.facebook.ScoreboardEntry;
import com.ralvomex.yeuvn.utils.Utils;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends Fragment implements OnClickListener, IMyFragment {
	public static final String TAG = "RankFragment";
	/**
	 * Backing data for every ScoreboardAdapter instance, which reads this field on each call
	 * rather than keeping its own copy.
	 */
	List<ScoreboardEntry> listFriendScores = new ArrayList<ScoreboardEntry>();
	ScoreboardAdapter adapter;
	TextView txt_note, txt_note2, txt_listview, txt_score;
	ListView listview;
	LinearLayout layout_login, layout_loggedin;
	Button btn_fb_login, btn_fb_share, btn_back;
	
	Listener mListener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		View v = inflater.inflate(R.layout.rank_fragment_layout, container, false);
		txt_note = (TextView) v.findViewById(R.id.txt_note);
		txt_note2 = (TextView) v.findViewById(R.id.txt_note2);
		txt_score = (TextView) v.findViewById(R.id.txt_score);
		txt_listview = (TextView) v.findViewById(R.id.txt_listview);
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/RobotoSlabRegular.ttf"); 
		txt_note.setTypeface(type);
		txt_note2.setTypeface(type);
		
		layout_login = (LinearLayout) v.findViewById(R.id.layout_login);
		btn_fb_login = (Button) v.findViewById(R.id.btn_fb_login);
		btn_fb_share = (Button) v.findViewById(R.id.btn_fb_share);
		btn_back = (Button) v.findViewById(R.id.btn_back);
		layout_loggedin = (LinearLayout) v.findViewById(R.id.layout_loggedin);
		listview = (ListView) v.findViewById(R.id.list_friend_scores);
		
		btn_fb_login.setOnClickListener(this);
		btn_fb_share.setOnClickListener(this);
		btn_back.setOnClickListener(this);		
		
		// Both notes get the same text for the best score saved in preferences.
		int score = Utils.getBestScore(getActivity());
		txt_score.setText(String.valueOf(score));
		txt_note.setText(ScoreText.getScoreText(score));
		txt_note2.setText(ScoreText.getScoreText(score));
		// Created here but attached to the list only in showFriendScores, once the cached scores
		// have been assigned to the field.
		adapter = new ScoreboardAdapter(getActivity());
		
		Utils.sendScreenView(getActivity(), "Rank");
		
		return v;
	}
	
	public interface Listener {
		public void onRankFbLogin(int currentScore);
		public void onRankBack();
	}
	
	/**
	 * Returns the application's cached scoreboard, which is null until a fetch has stored one.
	 */
	public List<ScoreboardEntry> getListFriendScores() {
		YeuVNApp app = (YeuVNApp) getActivity().getApplication();
		return app.getListScore();
	}
	
	public void fetchFriendScores() {
		FBHelper.getFriendsScore((MainActivity)getActivity() , new FBHelper.FriendScoresListener() {
			@Override
			public void onGotData(List<ScoreboardEntry> listScores) {
				// The callback can arrive after the fragment has been detached; without an
				// activity there is nothing to update, so the result is dropped.
				if(getActivity() == null) return;
				YeuVNApp app = (YeuVNApp) getActivity().getApplication();
				app.setListScoreboardEntries(listScores);

				// The field is assigned before the new adapter is created, because the adapter
				// reads it for its count and rows.
				listFriendScores = listScores;
				ScoreboardAdapter adapter = new ScoreboardAdapter(getActivity());
				listview.setAdapter(adapter);
				
				txt_listview.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.VISIBLE);
			}			
		});
	}
	
	public void showFriendScores() {
		// The cached list is assigned to the field first, so the existing adapter shows it. When
		// nothing is cached, the placeholder text stays visible until fetchFriendScores swaps in
		// the list.
		listFriendScores = getListFriendScores();
		if(listFriendScores != null) {
			txt_listview.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
		} else {
			txt_listview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
			
			fetchFriendScores();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so returning from a Facebook login flips the screen to the
		// scoreboard and loads scores without recreating the view.
		if (Session.getActiveSession().isOpened()) {
			layout_login.setVisibility(View.INVISIBLE);
			layout_loggedin.setVisibility(View.VISIBLE);
			showFriendScores();
		} else {
			layout_login.setVisibility(View.VISIBLE);
			layout_loggedin.setVisibility(View.INVISIBLE);
		}
		
		((MainActivity)getActivity()).getSoundManager().startBG(R.raw.bg_normal);
	}
	
	/**
	 * List adapter over the outer fragment's listFriendScores. Positions are used directly as item
	 * ids.
	 */
	public class ScoreboardAdapter extends BaseAdapter {
		Context ctx;

		public ScoreboardAdapter(Context context) {
			ctx = context;
		}

		@Override
		public int getCount() {
			return listFriendScores.size();
		}

		@Override
		public Object getItem(int position) {
			return listFriendScores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View oldView, ViewGroup group) {
			// View-holder reuse: a recycled row already carries its holder as a tag, so inflation
			// and tagging happen only when no recycled view is given.
			FriendItemHolder holder = null;
			if (oldView != null) {
				holder = (FriendItemHolder) oldView.getTag();
			} else {
				LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				oldView = inflater.inflate(R.layout.list_friend_score_item, group,
						false);
				holder = new FriendItemHolder(oldView);
				oldView.setTag(holder);
			}
			holder.setFriendScore(ctx, listFriendScores.get(index));
			return oldView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fb_login:
			Utils.sendEvent(getActivity(), "Rank", "Button", "Login");
			// Passes the best score from preferences to the activity.
			mListener.onRankFbLogin(Utils.getBestScore(getActivity()));
			
			// analytics
	        YeuVNApp.instance().trackEvent(getActivity().getResources().getString(R.string.facebook));
			break;
		case R.id.btn_fb_share:
			Utils.sendEvent(getActivity(), "Rank", "Button", "Share");
			int score = Utils.getBestScore(getActivity());
			String note = ScoreText.getScoreText(score);
			// Builds a share image from the best score and its text and hands it to the activity's
			// photo-sharing flow.
			Bitmap bmp = Utils.createShareBitmap(getActivity(), score, note);
			((MainActivity)getActivity()).beginSharePhoto(bmp);
			break;
		case R.id.btn_back:
			Utils.sendEvent(getActivity(), "Rank", "Button", "Back");
			// MainActivity answers this by calling its own onBackPressed, which shows the
			// interstitial and returns to home.
			mListener.onRankBack();
			break;
		}
	}
	
	@Override
	public String getFragmentTag() {
		return TAG;
	}
	
	public void setListener(Listener l) {
		mListener = l;
	}
}
