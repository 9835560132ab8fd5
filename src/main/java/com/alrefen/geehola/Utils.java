/*
 * Static helpers: a network check, typed reads and writes on one private preferences file, and
 * turning milliseconds into text by a date pattern.
 */
package com.alrefen.geehola;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the screens: connectivity, the app's preferences and date formatting.
 */
public class Utils {

	private static final String PREFS_NAME = "geehola_prefs";

	public static boolean isInternetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setPref(Context context, String key, String value) {
		// commit writes before returning; its boolean result is not passed on to the caller.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setPref(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setPref(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getPref(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getPref(Context context, String key, int defValue) {
		// Reading a key that was stored with another type throws ClassCastException, so each key
		// must always be written with the same setPref overload.
		return prefs(context).getInt(key, defValue);
	}

	public static String format(long millis, String pattern) {
		// A new formatter on each call means none is shared between threads; the default locale
		// applies, and a bad pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
