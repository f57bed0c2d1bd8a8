/*
 * Holds state shared across the app's screens for the life of the process: the question list, the
 * cached friend scoreboard, and a Google Analytics tracker created on first request. Fragments
 * reach it through getActivity().getApplication() or the static instance() set in onCreate.
 */
package com.ralvomex.yeuvn;

import android.app.Application;
import android.os.Build;

import com.ralvomex.yeuvn.data.Question;
import com.ralvomex.yeuvn.facebook.ScoreboardEntry;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class YeuVNApp extends Application {

    private Tracker mTracker;
    
    private List<ScoreboardEntry> listScoreboardEntries;
    
    private List<Question> listQuestions;
    
    /**
     * Set in onCreate, so instance() returns null before the application has been created.
     */
    private static YeuVNApp _appInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		_appInstance = this;
	}
	
	
	/**
     * @return YeuVNApp singleton instance
     */
    public static YeuVNApp instance() 
    {
        return _appInstance;
    }
    
    //
    // Google Analytical Tracking
    //
    synchronized public Tracker getTracker() 
    {
        // The tracker is created only once, and only on Gingerbread or later; on older versions
        // this returns null. The session timeout is 300 seconds.
        if (mTracker == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
            mTracker.setSessionTimeout(300);
            // Wraps the previous default handler, so uncaught exceptions are reported to Analytics
            // and then still passed on to the handler that was installed before.
            Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                    mTracker, Thread.getDefaultUncaughtExceptionHandler(),
                    this);

            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }
        return mTracker;
    }

    synchronized public void trackEvent(String screenName)
    {
        // Only sets the screen name and sends nothing. It uses the field directly, so getTracker
        // must already have created the tracker.
        mTracker.setScreenName(screenName);
    }
    
    public List<ScoreboardEntry> getListScore()
    {
    	return listScoreboardEntries;
    }
    
    public List<Question> getListQuestions() {
    	return listQuestions;
    }


	/**
	 * Stores the list reference as given; RankFragment later reads the same list back through
	 * getListScore.
	 */
	public void setListScoreboardEntries(List<ScoreboardEntry> listScores) {
		this.listScoreboardEntries = listScores;
	}


	public void setListQuestions(List<Question> listQuestions) {
		this.listQuestions = listQuestions;
	}
	
}
