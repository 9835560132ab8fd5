/*
 * Shows an animated image for a set time and then closes itself. onCreate starts the animation and
 * posts a close task delayed by the "seconds" extra, and onDestroy withdraws that task if the
 * screen goes first.
 */
package com.alrefen.geehola;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Shown while SendMessage plays a message as tones; closes itself after the "seconds" extra.
 */
public class ImageTransfer extends Activity {

	Handler h = new Handler();

	Runnable close = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_animation);

		ImageView imgView = (ImageView) findViewById(R.id.imgView1);
		imgView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imageanimation));

		// Without the extra the delay is 0, so the screen closes as soon as the main looper runs
		// the task; the 1000L keeps the product a long.
		int seconds = getIntent().getIntExtra("seconds", 0);
		h.postDelayed(close, seconds * 1000L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		h.removeCallbacks(close);
	}
}
