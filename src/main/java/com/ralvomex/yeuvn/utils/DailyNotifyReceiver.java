/*
 * Posts a notification each time the broadcast arrives. Its text is drawn at random from the
 * notification_content string array and serves as the body and as the expanded title and text.
 * Tapping it opens MainActivity and dismisses the notification, which plays the default sound when
 * it appears.
 */
package com.ralvomex.yeuvn.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralvomex.yeuvn.MainActivity;
import com.ralvomex.yeuvn.R;

import java.util.Random;

public class DailyNotifyReceiver extends BroadcastReceiver {

	public DailyNotifyReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context);
	}
	
	private void showNotification(Context context) {		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		// nextInt(4) yields 0 to 3, so only the first four entries are picked and the array needs
		// at least four.
		int value = new Random().nextInt(4);
		
		NotificationCompat.Builder mBuilder = 
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(context.getApplicationInfo().icon)
		        .setContentTitle("Yêu Việt Nam")
		        .setContentText(context.getResources().
		        		getStringArray(R.array.notification_content)[value]);
		
		//set intent
		mBuilder.setContentIntent(contentIntent);
		
		//set default sound
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		
		//auto cancel
		mBuilder.setAutoCancel(true);
		
		//style		    
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(context.getResources().
        		getStringArray(R.array.notification_content)[value]);
		bigTextStyle.bigText(context.getResources().
        		getStringArray(R.array.notification_content)[value]);
		mBuilder.setStyle(bigTextStyle);
		
		//launch notification		    
		NotificationManager mNotificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes each new notification replace one still showing.
		mNotificationManager.notify(1, mBuilder.build());
	}
}
