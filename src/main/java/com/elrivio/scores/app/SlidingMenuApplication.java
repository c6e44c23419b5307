package com.elrivio.scores.app;

import android.app.Application;
import android.content.Context;

import com.elrivio.scores.util.L;

/**
 * In this application class we set our context. This application context is
 * available across the application and can be used in non-activity classes.
 * 
 */
public class SlidingMenuApplication extends Application {
	/**
	 * Set in the constructor, so it is already set before onCreate runs. It is null only before
	 * the framework creates the application.
	 */
	private static SlidingMenuApplication instance = null;
	private Context context;

    public static SlidingMenuApplication getInstance() {
        return instance;
    }

	public SlidingMenuApplication() {
		L.e("+ public SlidingMenuApplication()");
		instance = this;
		// The stored context is the application object itself.
		setContext(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void setContext(Context mContext) {
		context = mContext;
	}

	public Context getContext() {
		return context;
	}
}
