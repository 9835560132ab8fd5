/*
 * Streams PCM bytes to the music stream. init builds and starts the track, playAudioTrack writes
 * into it, and release stops and frees it; init must come first, since the other two use the track
 * it creates.
 */
package com.alrefen.sdk;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays 16-bit PCM bytes through an AudioTrack on the music stream.
 */
public class PlayAudio {
    private final int m_nSampleRate;
    private final int m_nChannelConfig;
    private final int m_nEncoding;
    private AudioTrack m_track;

    public PlayAudio(int sampleRate, int channelConfig, int encoding) {
        m_nSampleRate = sampleRate;
        m_nChannelConfig = channelConfig;
        m_nEncoding = encoding;
    }

    public void init() {
        int bufferSize = AudioTrack.getMinBufferSize(m_nSampleRate, m_nChannelConfig, m_nEncoding);
        m_track = new AudioTrack(AudioManager.STREAM_MUSIC, m_nSampleRate, m_nChannelConfig,
                m_nEncoding, bufferSize, AudioTrack.MODE_STREAM);
        // Playback starts before any data arrives, so each write plays as soon as it is queued.
        m_track.play();
    }

    /**
     * Blocks until all but the last buffer of the data is queued.
     */
    public void playAudioTrack(byte[] data, int offset, int length) {
        m_track.write(data, offset, length);
    }

    public void release() {
        m_track.stop();
        m_track.release();
    }
}
