/*
 * Shows a splash title chosen by the language resource, raises the media volume if it is low,
 * calls two methods on the application object and then opens the message list after 1.5 seconds.
 * The delayed start is posted on Handler h, and onDestroy removes it so that a destroyed splash
 * never launches the list.
 */
package com.alrefen.geehola;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

public class SplashActivity extends Activity {

	ImageView splashTitle;
	
	Handler h = new Handler();
	boolean isFinish = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		splashTitle = (ImageView) findViewById(R.id.splashtitle);

		if (getString(R.string.language).compareTo("cn") == 0) {
			splashTitle.setBackgroundResource(R.drawable.splash_title_cn);
		} else {
			splashTitle.setBackgroundResource(R.drawable.splash_title);
		}

		Geehola gv = (Geehola) getApplication();
		// Registers this activity on the application object.
		gv.splashActivity = this;
		
		// raise the media volume to half if it is below 40% of maximum
		 
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int nVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		int nMaxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With a maximum of 15, the threshold is 6.0: volume 5 is raised to (int) 7.5 = 7, while
		// volume 6 is left alone.
		if (nVolume < nMaxVolume * 0.4) {
			nVolume = (int)(nMaxVolume * 0.5);
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume, AudioManager.FLAG_PLAY_SOUND);
			Toast.makeText(getApplicationContext(), "System volume changed.", Toast.LENGTH_LONG).show();
		}

		gv.someMethod();
		gv.Counter();

		// Both branches post the same 1500 ms start, so the connection state doesn't change the
		// behaviour.
		if (Utils.isInternetConnected(getContext())) {

			 	startApplication(1500);

		} else {
			startApplication(1500);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		h.removeCallbacks(startApp);
	}

	public void Close() {
		onDestroy();
	}

	public Context getContext() {
		return this;
	}

	public Activity getActivity() {
		// get current activity
		return this;
	}

	/*
	 * Opens the message list after the given delay.
	 */
	private void startApplication(long SleepTime) {
		h.postDelayed(startApp, SleepTime);
	}

	Runnable startApp = new Runnable() {
		@Override
		public void run() {
			Intent i = new Intent(getContext(), ListMessageActivity.class);
			startActivity(i);
			isFinish = true;
			// Finishing removes the splash from the back stack, so Back from the list doesn't
			// return to it.
			finish();
		}
	};

	
}
