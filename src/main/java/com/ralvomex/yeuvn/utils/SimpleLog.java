/*
 * Logs debug messages under the app name while is_debug is true.
 */
package com.ralvomex.yeuvn.utils;

import android.util.Log;

public class SimpleLog {
	public static void log(String msg){
		if (Constants.is_debug){
			Log.d(Constants.APP_NAME, msg);
		}
	}

}
