package com.elrivio.scores.util;

import android.util.Log;

import com.elrivio.scores.BuildConfig;

/**
 * Logging helper: writes only while BuildConfig.DEBUG is true.
 */
public class L {

	private static final String TAG = "scores";

	public static void e(String message) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, message);
		}
	}
}
