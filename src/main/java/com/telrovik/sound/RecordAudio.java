/*
 * Captures microphone audio on a background thread and feeds it block by block to a DataOverAudio
 * decoder, opening the message screen when a message is decoded. doInBackground runs the recording
 * loop, and onProgressUpdate hands a copy of each block to the one registered listener on the UI
 * thread. The started flag is shared with stopRecording, which ends the loop and releases the
 * recorder from another thread.
 */
package com.telrovik.sound;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.AsyncTask;
import android.util.Log;

import com.alrefen.geehola.CreateMessageActivity;
import com.alrefen.sdk.DataOverAudio;

public class RecordAudio extends AsyncTask<Void, short[], Void> {

	private AudioRecord audioRecord = null;

	private RecordAudioListener rl;
	private boolean m_bRunning = true;
	
	private Activity activity;

	private static final int AUDIO_SAMPLE_FREQ = 11025;
	/**
	 * Each read takes 1575 samples, a seventh of a second at 11025 Hz.
	 */
	private static final int AUDIO_BUFFER_SAMPLEREAD_SIZE = 1575;
	/**
	 * 110250 bytes of 16-bit samples hold 55125 samples, which is five seconds at 11025 Hz.
	 */
	private static final int AUDIO_BUFFER_BYTESIZE = 110250;
	public DataOverAudio m_doa = new DataOverAudio();
	
	int blockSize = AUDIO_BUFFER_SAMPLEREAD_SIZE;
	
	public volatile boolean started = false;

	public RecordAudio(Activity activity) {
		this.activity = activity;
	}

	public void addRecordAudioListener(RecordAudioListener rl) {
		// Only one listener is kept, so a later call replaces the earlier one.
		this.rl = rl;
	}

	@Override
	protected void onProgressUpdate(short[]... toTransform) {
		if (rl != null) {
			synchronized (this) {
				rl.recordPart(toTransform[0]);
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			audioRecord = new AudioRecord(
					AudioSource.MIC,
					AUDIO_SAMPLE_FREQ,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					AUDIO_BUFFER_BYTESIZE);
		} catch (Exception e) {
			e.printStackTrace();
			// If the recorder cannot be built, the task ends before any recording.
			return null;
		}

		final short data[] = new short[AUDIO_BUFFER_SAMPLEREAD_SIZE];

		try {
			audioRecord.startRecording();
			Log.e("Start", "Recording");
			started = true;
		} catch (IllegalStateException e) {
			// If startRecording fails, started stays false, so the loop below is skipped.
			Log.e("Recording failed", e.toString());
			audioRecord.release();
		}

		while (started) {
			int bufferReadResult = audioRecord.read(data, 0, blockSize);
			// stopRecording may release the recorder after the loop's check, and the read then fails.
			if (bufferReadResult < 0) {
				break;
			}
			// Appends the block after the m_nSize samples that m_doa already holds.
			System.arraycopy(data, 0, m_doa.m_lpBuf, m_doa.m_nSize, bufferReadResult);
			m_doa.m_nSize += bufferReadResult;

			// A decoded message opens the message screen
			if(m_doa.Listener()){
				byte[] strData = new byte[m_doa.m_nOut];
				System.arraycopy(m_doa.m_strOut, 0, strData, 0, m_doa.m_nOut);
				if(m_doa.m_bFound)
				{
					Intent i = new Intent(activity, CreateMessageActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.putExtra("Msg", new String(strData));
					activity.startActivityForResult(i, 99);
				}
			}
			if (isCancelled()) {
				break;
			}
			if (isCancelled() == false && m_bRunning) {
				// The next read refills data, so the listener gets its own copy of this block.
				publishProgress(data.clone());
			}
		}

		// Only a cancelled task stops and releases the recorder here, because stopRecording has
		// already done so otherwise.
		if (isCancelled()) {
			try {
				Log.e("Recording ", "Stop");
				audioRecord.stop();
				audioRecord.release();
				started = false;
			} catch (IllegalStateException e) {
				Log.e("Stop failed", e.toString());
			}
		}

		return null;
	}
	
	public void stopRecording()
	{
		// This check keeps a second call from stopping an already released recorder.
		if(started)
		{
			started = false;
	        Log.i("TestProject", "Out of recording");
	        audioRecord.stop();
	        audioRecord.release();
		}
	}

}
