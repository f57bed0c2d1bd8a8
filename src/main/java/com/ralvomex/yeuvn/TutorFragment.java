/*
 * Shows the one-time gameplay guide and reports any tap on it to the activity as a request to
 * start playing. The click handler is attached to both the play button and the root view, so
 * tapping anywhere on the screen continues. setListener must be called before the first tap,
 * because onClick calls mListener directly.
 */
package com.ralvomex.yeuvn;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.utils.Utils;

public class TutorFragment extends Fragment implements OnClickListener, IMyFragment {
	public static final String TAG = "TutorFragment";
	Listener mListener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstance) {
		View v = inflater.inflate(R.layout.tutor_fragment_layout, group, false);
		v.findViewById(R.id.btn_play).setOnClickListener(this);
		TextView txt_guide = (TextView) v.findViewById(R.id.txt_guide);
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/RobotoSlabRegular.ttf"); 
		txt_guide.setTypeface(type);
		v.setOnClickListener(this);
		Utils.sendScreenView(getActivity(), "Tutorial");
		return v;
	}
	
	public void setListener(Listener l) {
		mListener = l;
	}

	public interface Listener {
		public void onTutorClickPlay();
	}
	
	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		// The activity is notified before the analytics event is sent.
		mListener.onTutorClickPlay();
		Utils.sendEvent(getActivity(), "Tutorial", "Button", "Play");
	}
}
