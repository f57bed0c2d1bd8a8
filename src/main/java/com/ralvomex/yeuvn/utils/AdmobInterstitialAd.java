/*
 * Wraps one interstitial ad, gated by isShowAds, which setId turns off for a null, empty or "null"
 * id, or below Gingerbread. Call setId before onCreate, which builds the ad and starts a load;
 * setListener and showAds need onCreate first when ads are on. showAds shows a loaded ad or else
 * starts another load.
 */
package com.ralvomex.yeuvn.utils;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAd {
	private InterstitialAd interstitial;
	private String id;
	private boolean isShowAds;
	
	public void onCreate(Activity atv){
		if (isShowAds){
			interstitial = new InterstitialAd(atv);
			interstitial.setAdUnitId(id);
			loadAds();
		}
	}	
	
	public void setListener(AdListener listener){
		if (isShowAds){
			interstitial.setAdListener(listener);
		}
	}
	
	public void setId(String id) {
		this.id = id;
		if (id !=null && !id.equals("")&& !id.equals("null")){
			isShowAds = true;
		}else {
			isShowAds = false;
		}
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD){
			isShowAds = false;
		}
	}
	
	public void onDestroy(){
		
	}
	
	public void loadAds(){
		if (isShowAds){
			// The request marks the emulator and one fixed device as test devices.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("57BE1B0EBE250F134C6922E3EF8EA188")
					.build();
			interstitial.loadAd(adRequest);
		}
	}
	
	public void showAds(){
		if (isShowAds){
			if (interstitial.isLoaded()){
				interstitial.show();
			} else {
				loadAds();
			}
		}		
	}
}
