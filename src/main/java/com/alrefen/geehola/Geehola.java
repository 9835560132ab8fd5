/*
 * Application object shared by all activities; the list screens keep the current RecordAudio in
 * myRecorder between their onResume and onPause.
 */
package com.alrefen.geehola;

import android.app.Application;

import com.telrovik.sound.RecordAudio;

import java.util.TimerTask;

public class Geehola extends Application {

	public RecordAudio myRecorder;
	public SplashActivity splashActivity;
	public int count = 0;

	@SuppressWarnings("unused")
	TimerTask countupTask;

	public void someMethod() {

	}

	public void Counter() {

	}
}
