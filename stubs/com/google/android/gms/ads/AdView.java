// Stand-in for Google Play services' banner AdView: a plain placeholder box (coloured by the layout); no ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad server here, so the request is not needed. */
	public void loadAd(AdRequest request) {
	}
}
