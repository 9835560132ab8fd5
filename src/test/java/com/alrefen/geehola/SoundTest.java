/*
 * Checks the tone link both ways under Robolectric. send saves and opens a message, presses Send
 * and collects the PCM the app writes to its AudioTrack through a shadow listener. listen feeds
 * those tones to a fresh DataOverAudio decoder. The last test instead hands the tones to the test
 * microphone and waits for the Messages tab's recorder to hear them and open the write screen with
 * the text.
 */
package com.alrefen.geehola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.alrefen.sdk.AudioData;
import com.alrefen.sdk.DataOverAudio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

/** Jobs 10 and 11: a message sent as tones, and tones heard as a message. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker =
            (track, data, format) -> {
                // The listener may run on the app's playback thread rather than the test's, so
                // writes hold the stream's lock.
                synchronized (played) {
                    played.write(data, 0, data.length);
                }
            };
    private ActivityController<ListMessageActivity> list;

    @Before
    public void setUp() {
        Microphone.install();
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        Screens.leave(list);
    }

    /**
     * Saves text, opens it from the Messages tab and presses Send; checks the transfer screen's
     * seconds and returns the tones played, taken from 44100 down to 11025 Hz.
     */
    private short[] send(String text, boolean tag) {
        Screens.save(text, "memo");
        list = Robolectric.buildActivity(ListMessageActivity.class).setup();
        SendMessage open = Screens.tapRow(list.get(), 0, SendMessage.class).get();
        open.findViewById(R.id.btnmsgsend).performClick();

        // Builds the frame here as well, to work out the length and timing the app is expected to
        // use.
        AudioData ad = new AudioData(text.getBytes(), text.getBytes().length);
        ad.CheckType();
        if (tag) {
            ad.SetType(AudioData.AD_TYPE_TAG);
        } else {
            ad.EnableFEC();
        }
        ad.Encode();
        // 40 ms per digit, rounded down to whole seconds, plus one. "in.shop" as a tag is 21
        // digits, or 840 ms, so 0 + 1 = 1 second.
        int seconds = ad.GetLength() * 40 / 1000 + 1;
        Intent transfer = shadowOf(open).getNextStartedActivity();
        assertEquals(ImageTransfer.class.getName(), transfer.getComponent().getClassName());
        assertEquals(seconds, transfer.getIntExtra("seconds", 0));
        long created = SystemClock.uptimeMillis();
        ImageTransfer shown = Robolectric.buildActivity(ImageTransfer.class, transfer).setup().get();
        long animating = SystemClock.uptimeMillis();
        // created and animating bound the moment the close was posted, so one millisecond early
        // the screen must still be open, and at the full delay it must be finishing.
        Screens.idleUntil(created + seconds * 1000L - 1);
        assertFalse(shown.isFinishing());
        Screens.idleUntil(animating + seconds * 1000L);
        assertTrue(shown.isFinishing());

        // the tones: 3 start symbols, the frame, and the 2-symbol end tone, 40 ms each at 44100 Hz
        int bytes = (5 + ad.GetLength()) * 40 * 44100 / 1000 * 2;
        // Playing runs on its own thread, so this waits in real time, up to five seconds.
        for (int i = 0; i < 500 && played.size() < bytes; i++) {
            Screens.sleep(10);
        }
        byte[] pcm = played.toByteArray();
        assertEquals(bytes, pcm.length);
        short[] tones = new short[pcm.length / 8];
        for (int i = 0; i < tones.length; i++) {
            // Eight bytes are four 16-bit little-endian samples. Keeping the first of every four
            // takes 44100 Hz to 11025 Hz, so 91728 bytes give 11466 samples. The shifted high byte
            // keeps its sign.
            tones[i] = (short) ((pcm[8 * i] & 0xFF) | (pcm[8 * i + 1] << 8));
        }
        return tones;
    }

    /** Feeds silence, the tones and silence to the decoder in the recorder's blocks. */
    private static String listen(short[] tones) {
        DataOverAudio doa = new DataOverAudio();
        // One second of silence, 11025 samples, on each side of the tones.
        short[] heard = new short[11025 + tones.length + 11025];
        System.arraycopy(tones, 0, heard, 11025, tones.length);
        // Each block of 1575 samples is a seventh of a second at 11025 Hz. It is appended after
        // the doa.m_nSize samples already buffered, and then Listener runs.
        for (int i = 0; i < heard.length; i += 1575) {
            int n = Math.min(1575, heard.length - i);
            System.arraycopy(heard, i, doa.m_lpBuf, doa.m_nSize, n);
            doa.m_nSize += n;
            if (doa.Listener()) {
                assertTrue(doa.m_bFound);
                // Once Listener returns true, m_bFound must be set and m_strOut holds m_nOut bytes
                // of text.
                return new String(doa.m_strOut, 0, doa.m_nOut);
            }
        }
        // null when the decoder never finishes, which fails the caller's assertEquals.
        return null;
    }

    @Test
    public void sendPlaysTextAsTones() {
        assertEquals("Hello, world", listen(send("Hello, world", false)));
    }

    @Test
    public void sendPlaysDigitsAsTones() {
        assertEquals("0123456789", listen(send("0123456789", false)));
    }

    @Test
    public void sendPlaysTagAsTones() {
        assertEquals("in.shop", listen(send("in.shop", true)));
    }

    @Test
    public void messagesTabHearsTonesAndOpensThem() {
        short[] tones = send("Hi there 42", false);
        // The list is paused and resumed, so a running recorder reads the tones queued next.
        Screens.leave(list);
        list.resume();
        // One second of silence before the tones and two after.
        short[] heard = new short[11025 + tones.length + 22050];
        System.arraycopy(tones, 0, heard, 11025, tones.length);
        Microphone.hear(heard);
        Intent opened = null;
        // Waits up to 1000 × 10 ms, idling the main looper each time so work posted from the
        // recorder runs.
        for (int i = 0; i < 1000 && opened == null; i++) {
            Screens.sleep(10);
            ShadowLooper.idleMainLooper();
            opened = shadowOf(list.get()).getNextStartedActivity();
        }
        assertEquals(CreateMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Hi there 42", opened.getStringExtra("Msg"));
    }
}
