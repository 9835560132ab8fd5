/*
 * Callback that receives each recorded block of audio samples.
 */
package com.telrovik.sound;

public interface RecordAudioListener {

	public void recordPart(short[]... audioBuffer);
	
}
