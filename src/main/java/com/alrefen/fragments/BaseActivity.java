/*
 * Activity base that keeps a rotating banner ad in a caller-chosen LinearLayout and can draw an
 * audio waveform into a canvas. initAd loads the first ad. Each successful load schedules the next
 * rotation after 25 s, and each failure retries after 30 s, all through one Handler. onDestroy
 * cancels any pending rotation and destroys the current ad.
 */
package com.alrefen.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrefen.sdk.DataOverAudio;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class BaseActivity extends Activity implements AdListener{
	View.OnClickListener mMenuBtnClickListener;
	private LinearLayout layout; 
	private AdView adView;
	/**
	 * Bound to the looper of the thread that constructs the activity, so the rotation task runs
	 * there.
	 */
	Handler handler = new Handler();
	/**
	 * Needs a content view containing a LinearLayout with this id, so call it after
	 * setContentView.
	 */
	public void initAd(int id) {
		layout = (LinearLayout) findViewById(id);
		rotateAd();
	}

	/**
	 * Each call adds a new AdView to the layout; rotateAd first removes and destroys the previous one.
	 */
	private void loadAd() {
		adView = new AdView(getActivity(), AdSize.SMART_BANNER,"YOUR_AD_UNIT_ID");
		adView.setAdListener(this);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		
		adView.loadAd(adRequest);
	}

	private Activity getActivity() {
		return this;
	}

	private Runnable rotateAdTask = new Runnable() {
		@Override
		public void run() {
			rotateAd();
		}
	};
	private void rotateAd() { 
		
		// Both paths load a new ad; the old view is first removed and destroyed so only one AdView
		// stays in the layout.
		if (adView != null) {
			layout.removeView(adView);
			adView.destroy();
			loadAd(); 
		} else {
			
			loadAd();
		}
	}

	public Context getContext() {
		return getActivity().getApplicationContext();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			handler.removeCallbacks(rotateAdTask);
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// Retries after 30 s, slightly longer than the 25 s interval after a successful load.
		handler.postDelayed(rotateAdTask, 30000);
		
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		handler.postDelayed(rotateAdTask, 25000);
		
	}
	DataOverAudio m_doa = new DataOverAudio();
	/**
	 * Only the first array passed is used. It must hold at least width-1 samples, because indexes
	 * run up to the canvas width.
	 */
	public void onPaint(ImageView imageView,Canvas canvas, short[]... toTransform) { 
		
		
		int nLength = toTransform[0].length;
    	short nMax = (short) Math.abs(toTransform[0][0]);
    		
    	for (int i=0;i<nLength;i++) {		
    		int nTemp = toTransform[0][i];
    		if (Math.abs(nTemp) > nMax) 
    			nMax = (short) Math.abs(nTemp);
    	}
    	
		Paint paint = new Paint();
		paint.setColor(Color.TRANSPARENT);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		
		paint = new Paint();
		paint.setColor(Color.RED);
		
		 
		// A larger divisor flattens quiet signals. For a peak of 100, the divisor becomes 1000, so
		// sample 100 maps to (5+59)/2=32 instead of 59.
		if (nMax<200)
			nMax *= 10;
		// a silent buffer would otherwise divide by zero
		if (nMax == 0)
			nMax = 1;
		
		int nTotalX = 0;
		int nStartX = 0, nStartY = 30;
		int nStopX = 0, nStopY = 0;
		int nHeightHalf = 59;
		// Canvases under 10 px wide fall back to 512, which then also sets how many samples are
		// read.
		int nWidth = canvas.getWidth();
		if (nWidth < 10)
			nWidth = 512;
		
		// Draws every second sample, with x equal to the sample index, as a polyline starting from
		// (0,30).
		for (int i=0;i<nWidth;i+=2) {
			nTotalX = i;
			
			int nY = toTransform[0][i];
			// Maps -nMax..nMax onto 0..59: nMax gives 59, 0 gives 29, and -nMax gives 0.
			int nSignalY = (((nY * nHeightHalf) / nMax) + nHeightHalf) / 2;
			
			nStopX = nTotalX;
			nStopY = nSignalY;
			canvas.drawLine(nStartX,nStartY,nStopX,nStopY,paint);
			
			// Update Settings
			nStartX = nStopX;
			nStartY = nStopY;
		}
		
		// The canvas presumably backs the ImageView's bitmap, so the view must be redrawn for the
		// lines to appear.
		imageView.invalidate();
	}	 	
	@Override
    public void onBackPressed() {          	
    	// Ends the whole process instead of finishing only this activity.
    	System.exit(0);
    	
    }
}
