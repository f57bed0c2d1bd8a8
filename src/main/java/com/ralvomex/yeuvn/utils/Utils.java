/*
 * Static helpers used across the app: dp and pixel conversion, display size, shortening numbers
 * and text for display, analytics hits through the application's tracker, mapping coordinates onto
 * the map image, saving and media-scanning a photo, drawing the share image, and reading and
 * writing preference values under the keys in Constants. No method keeps state of its own, and
 * each preference setter writes with commit.
 */
package com.ralvomex.yeuvn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Display;
import android.view.WindowManager;

import com.ralvomex.yeuvn.R;
import com.ralvomex.yeuvn.YeuVNApp;
import com.ralvomex.yeuvn.customview.CPoint;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class Utils {
	/**
	 * Divides by density and truncates; at density 2, 75px gives 37.
	 */
	public static int dpFromPx(Context ctx, float px) {
		return (int) (px / ctx.getResources().getDisplayMetrics().density);
	}

	/**
	 * Multiplies by density and truncates; 10.5dp at density 1.5 gives 15 (15.75 cut down).
	 */
	public static int pxFromDp(Context ctx, float dp) {
		return (int) (ctx.getResources().getDisplayMetrics().density * dp);
	}
	
	public static int getDisplayHeight(Context context){
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}
	
	public static int getDisplayWidth(Context context){
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}
	
	/**
	 * Straight-line distance; (0,0) and (3,4) give 5.0.
	 */
	public static double getDistance(int x1, int y1, int x2, int y2){
		return Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));	
	}
	
	/**
	 * Keeps one truncated decimal digit with a k or m suffix: 1250 gives 1.2k, 2999999 gives 2.9m,
	 * and 999 stays 999.
	 */
	public static String formatNumber(long number){
		String s;
		if (number>=1000000){
			long a = number/1000000;
			long b = (number%1000000)/100000;
			s = String.valueOf(a)+"."+String.valueOf(b)+"m";
		}else if (number>=1000){
			long a = number/1000;
			long b = (number%1000)/100;
			s = String.valueOf(a)+"."+String.valueOf(b)+"k";
		} else {
			s = String.valueOf(number);
		}
	
		return s;
	}
	
	public static String formatString(String s){
		// Text over 10 characters becomes its first 8 plus "...", so an 11-character string comes
		// back as 11 characters; text of 10 or fewer passes through.
		return s.length() > 10?s.substring(0,8)+"...":s;
	}
	
	/**
	 * Like formatNumber without the decimal digit: 1250 gives 1k, 2999999 gives 2m.
	 */
	public static String formatNumberNoDot(long number){
		String s;
		if (number>=1000000){
			long a = number/1000000;
			s = String.valueOf(a)+"m";
		}else if (number>=1000){
			long a = number/1000;
			s = String.valueOf(a)+"k";
		} else {
			s = String.valueOf(number);
		}
	
		return s;
	}
	
	
	/**
	 * 
	 * @param atv: Activity
	 * @param screenName: name of the screen
	 */
	public static void sendScreenView(Activity atv, String screenName){
		 // The application must be a YeuVNApp; a hit is sent only when it returns a tracker, as in
		 // the two methods below.
		 Tracker t = ((YeuVNApp) atv.getApplication()).getTracker();
		 if (t!=null){
			 t.setScreenName(screenName);
			 t.send(new HitBuilders.AppViewBuilder().build());
		 }
		
	}
	
	public static void sendEvent(Activity atv, String cate, String action, String label){
		Tracker t = ((YeuVNApp) atv.getApplication()).getTracker();
		 if (t!=null){
			 t.send(new HitBuilders.EventBuilder()
		        .setCategory(cate)
		        .setAction(action)
		        .setLabel(label)
		        .build());
		 }
		
	}
	
	public static void sendTime(Activity atv, String cate, long time, String name, String label){
		Tracker t = ((YeuVNApp) atv.getApplication()).getTracker();
		 if (t!=null){
			 t.send(new HitBuilders.TimingBuilder()
		        .setCategory(cate)
		        .setValue(time)
		        .setVariable(name)
		        .setLabel(label)
		        .build());
		 }
		
	}
	
	public static double getTitude(String position){
		 // Trims whitespace before parsing; text that is not a number throws
		 // NumberFormatException.
		 return Double.parseDouble(position.trim());
	 }
	
	/**
	 * Maps point.y to pixel x and point.x to pixel y, measured from the L_LEFT/L_TOP corner and
	 * scaled per degree. The negative y scale puts smaller x values lower on the image. For
	 * example, y equal to L_LEFT + 1 gives pixel x 83 + 49.33 = 132.33.
	 */
	public static CPoint fromTitudeToPixel(CPoint point){
		// pixels per degree of longitude / latitude on the map image
		double xTitudeEqualPixels = 49.32945289696244;
		double yTitudeEqualPixels = -49.699405742644196;
		
		double xNew = (point.y-Constants.L_LEFT)*xTitudeEqualPixels+Constants.P_LEFT;
		double yNew = (point.x-Constants.L_TOP)*yTitudeEqualPixels+Constants.P_TOP;
		return new CPoint(xNew, yNew);		
	}
	
	/**
	 * Turns a pixel distance back into degrees with the same x scale, multiplies by 109.05 and
	 * truncates: 98.66 pixels is 2 degrees, giving 218.
	 */
	public static int getKm(double distance){
		double xTitudeEqualPixels = 49.32945289696244;
		double km = (distance/xTitudeEqualPixels)*109.05;
		return (int) km;		
	}
	
	/**
	 * Writes a full-quality JPEG into a folder under external storage, then asks the media scanner
	 * to index it. Returns false on any exception or error.
	 */
	public static boolean savePhoto(final Context ctx, Bitmap bmp){
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(),
				"gallery.example" );
		// If the folder cannot be made, opening the stream fails and the method returns false.
		imageFileFolder.mkdir();
		Calendar c = Calendar.getInstance();    
		// MONTH counts from zero and no part is zero-padded; two saves in the same second get the
		// same name, and the later one overwrites the first.
		String date = fromInt(c.get(Calendar.MONTH)) +
						fromInt(c.get(Calendar.DAY_OF_MONTH)) +
						fromInt(c.get(Calendar.YEAR)) +
						fromInt(c.get(Calendar.HOUR_OF_DAY)) +
						fromInt(c.get(Calendar.MINUTE)) +
						fromInt(c.get(Calendar.SECOND));
		FileOutputStream out = null;
		final File imageFileName = new File(imageFileFolder, date + ".jpg");
		try {
			out = new FileOutputStream(imageFileName);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			scanPhoto(ctx,imageFileName.toString());
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		} catch (Error e){
			e.printStackTrace();
			return false;
		} finally {
			// Closes the stream on the failure paths too; closing it a second time does nothing.
			try { if (out != null) out.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}
	
	public static void scanPhoto(final Context ctx, final String imageFileName)
	  {
	     // Uses the application context so the connection does not hold the caller's context.
	     // Scanning starts once connected, and the connection closes when the scan completes.
	     // Each call keeps its own connection, so that the anonymous client below can call
	     // scanFile and disconnect on it.
	     final MediaScannerConnection[] msConn = new MediaScannerConnection[1];
	     msConn[0] = new MediaScannerConnection(ctx.getApplicationContext(),
	       new MediaScannerConnection.MediaScannerConnectionClient()
	       {
	        @Override
	        public void onMediaScannerConnected()
	        {
	           msConn[0].scanFile(imageFileName, null);
	        }

	        @Override
	        public void onScanCompleted(String path, Uri uri)
	       {
	        	msConn[0].disconnect();
	       }
	    });
	    msConn[0].connect();
	  }
	
	
	public static String fromInt(int val)
	  {  
	    return String.valueOf(val);
	  }
	
	/**
	 * Draws the share_image drawable onto a white bitmap of its size. The score goes in bold red
	 * 42px text centred in a 140px-wide box at (105,70). The note goes in grey 18px text, wrapped
	 * and centred in 300px at (32,185). All sizes are raw pixels, not dp.
	 */
	public static Bitmap createShareBitmap(final Context ctx, int score, String text_note){
		int x1 = 105;
		int y1 = 70;
		
		int x2 = 32;
		int y2 = 185;
		
		Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.facebook_share);		
		
		int w1 = bmp.getWidth();
		int h1 = bmp.getHeight();			
		Bitmap bigbitmap = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas bigcanvas = new Canvas(bigbitmap);
		bigcanvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		bigcanvas.drawBitmap(bmp, 0, 0, paint);
		String text=   String.valueOf(score);
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(42);
	    textPaint.setStyle (Paint.Style.FILL_AND_STROKE);
		textPaint.setColor(Color.RED);
		textPaint.setStrokeWidth (0);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText (true);
		
		StaticLayout textLayout = new StaticLayout(text, textPaint, 140, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		// save, translate and restore shift the origin only for this layout, so later drawing
		// keeps the original origin.
		bigcanvas.save();
		bigcanvas.translate(x1, y1);
		textLayout.draw(bigcanvas);
		bigcanvas.restore();
		
		TextPaint textPaint2 = new TextPaint();
		textPaint2.setTextSize(18);
	    textPaint2.setStyle (Paint.Style.FILL_AND_STROKE);
		textPaint2.setColor(Color.GRAY);
		textPaint2.setStrokeWidth (0);
		textPaint2.setAntiAlias(true);
		textPaint2.setFakeBoldText (false);
		
		StaticLayout textLayout2 = new StaticLayout(text_note, textPaint2, 300, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		bigcanvas.save();
		bigcanvas.translate(x2, y2);
		textLayout2.draw(bigcanvas);
		bigcanvas.restore();
		return bigbitmap;
	}
	
	/**
	 * Returns 0 until a score has been saved.
	 */
	public static int getBestScore(Context ctx){		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sp.getInt(Constants.KEY_BESTSCORE, 0);
	}
	
	public static void saveBestScore(Context ctx, int score){
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = s.edit();
		editor.putInt(Constants.KEY_BESTSCORE, score);
		editor.commit();
	}
	
	public static boolean isBestScoreSubmitted(Context ctx){		
		return PreferenceManager.getDefaultSharedPreferences(ctx).
				getBoolean(Constants.KEY_BESTSCORE_SUBMIT, false);
	}
	
	public static void setBestScoreSubmitted(Context ctx, boolean isSubmit){
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean(Constants.KEY_BESTSCORE_SUBMIT, isSubmit);
		editor.commit();
	}
	
	public static boolean isShowedTutor(Context ctx){		
		return PreferenceManager.getDefaultSharedPreferences(ctx).
				getBoolean(Constants.KEY_SHOW_TUTORIAL, false);
	}
	
	public static void setShowedTutor(Context ctx, boolean isShowed){
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean(Constants.KEY_SHOW_TUTORIAL, isShowed);
		editor.commit();
	}
	
	public static int getLaunchCount(Context ctx){		
		return PreferenceManager.getDefaultSharedPreferences(ctx).
				getInt(Constants.KEY_LAUNCH_COUNT, 0);
	}
	
	/**
	 * Reads the count, 0 if absent, and commits count + 1, so the first launch stores 1.
	 */
	public static void increaseLaunchCount(Context ctx){
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(ctx);
		int bs = s.getInt(Constants.KEY_LAUNCH_COUNT, 0);
		SharedPreferences.Editor editor = s.edit();
		editor.putInt(Constants.KEY_LAUNCH_COUNT, bs+1);
		editor.commit();
	}
	
	
	
	public static boolean isRateEffect(Context ctx){		
		return PreferenceManager.getDefaultSharedPreferences(ctx).
				getBoolean(Constants.KEY_SHOW_RATE_EFFECT, false);
	}
	
	public static void setRateEffect(Context ctx, boolean isRateEffect){
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean(Constants.KEY_SHOW_RATE_EFFECT, isRateEffect);
		editor.commit();
	}
}
