/*
 * Stands in for Robolectric's AudioRecord source. Tests queue samples with hear, and every read
 * the app's recorder makes drains them from one shared queue, with zeros once it runs dry.
 */
package com.alrefen.geehola;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A microphone for tests: hands out the queued samples, then silence, at most one read's worth
 * every few milliseconds, so that the recorder's loop is paced as by a real device.
 */
final class Microphone {
    /**
     * A concurrent queue, because the recorder's thread polls it while the test thread adds to it;
     * it is static, so install clears whatever an earlier test left.
     */
    private static final ConcurrentLinkedQueue<Short> samples = new ConcurrentLinkedQueue<>();

    static void install() {
        samples.clear();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++) {
                    Short s = samples.poll();
                    data[offset + i] = s == null ? 0 : s;
                }
                // Always reports a full read, never fewer samples or an error.
                return size;
            }
        });
    }

    /** Queues samples taken at 11025 Hz. */
    static void hear(short[] data) {
        for (short s : data) {
            samples.add(s);
        }
    }
}
