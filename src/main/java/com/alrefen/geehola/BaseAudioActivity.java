/*
 * Starts a background RecordSound task each time the screen becomes visible and cancels it when
 * the screen stops, with the started flag tracking which of the two states it is in. onStart also
 * builds a 256x50 ARGB bitmap with a canvas and white paint, and shows it in imageView1 for
 * drawing.
 */
package com.alrefen.geehola;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

public class BaseAudioActivity extends Activity {

	Bitmap bitmap;
	Canvas canvas;
	Paint paint;

	RecordSound recordTask;

	ImageView imageView;

	/**
	 * Audio capture settings: 11025 samples per second, one input channel and 16-bit PCM samples.
	 */
	int frequency = 11025;
	int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
	int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	int blockSize = 550;
	boolean started = false;

	Button startStopButton;
	Button graphbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onStop() {
		super.onStop();
		started = false;
		recordTask.cancel(true);
	}

	@Override
	public void onStart() {
		super.onStart();

		started = true;
		// A fresh task is created on each start because an AsyncTask instance can be executed only
		// once; onStop cancels the one made here.
		recordTask = new RecordSound();
		recordTask.execute();
		imageView = (ImageView) this.findViewById(R.id.imageView1);
		bitmap = Bitmap.createBitmap(256, 50, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		imageView.setImageBitmap(bitmap);
	}

	private class RecordSound extends AsyncTask<Void, double[], Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onProgressUpdate(double[]... toTransform) {

		}
	}
}
