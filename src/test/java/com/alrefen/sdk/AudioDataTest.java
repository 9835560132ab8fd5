/*
 * Plain JUnit tests of the audio codec: AudioData frames of every type round-trip as hex digits,
 * with and without Reed-Solomon FEC, and fail their check when damaged; DataOverAudio drops a tone
 * run too long for its text buffer; and Fourier maps FFT bins to frequencies. Frames are built in
 * the sender's order, CheckType, then any type change, then Encode, and they are decoded from the
 * form a receiver hands on.
 */
package com.alrefen.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Job 13: the codec's frames, their types, their check digits and the Reed-Solomon blocks; the
 * tone decoder's buffer and the FFT's bin frequencies.
 */
public class AudioDataTest {

    /**
     * CheckType runs first to pick the number or byte type, and the tag flag wins over fec, so a
     * tag frame is never FEC-encoded; only the first GetLength bytes of GetData make up the frame.
     */
    private static byte[] frame(String text, boolean fec, boolean tag) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        AudioData ad = new AudioData(bytes, bytes.length);
        ad.CheckType();
        if (tag) {
            ad.SetType(Common.AD_TYPE_TAG);
        } else if (fec) {
            ad.EnableFEC();
        }
        ad.Encode();
        return Arrays.copyOf(ad.GetData(), ad.GetLength());
    }

    /** Decodes what a receiver hands on: the digits and two trailing spaces. */
    private static AudioData heard(byte[] frame) {
        byte[] received = Arrays.copyOf(frame, frame.length + 2);
        received[frame.length] = received[frame.length + 1] = ' ';
        return new AudioData(received, received.length);
    }

    private static String decoded(AudioData ad) {
        return new String(ad.GetData(), 0, ad.GetLength(), StandardCharsets.UTF_8);
    }

    @Test
    public void everyTypeRoundTripsWithAndWithoutFec() {
        byte[] digits = "0123456789".getBytes();
        assertEquals(Common.AD_TYPE_NUMBER, new AudioData(digits, digits.length).CheckType());
        byte[] text = "Hi 42".getBytes();
        assertEquals(Common.AD_TYPE_BYTE, new AudioData(text, text.length).CheckType());

        // The text case holds multi-byte UTF-8 and is long enough to span more than one block.
        Object[][] cases = {
                {"0123456789", false, false, Common.AD_TYPE_NUMBER},
                {"0123456789", true, false, Common.AD_TYPE_NUMBER_FEC},
                {"Hi, 你好 text over one block", false, false, Common.AD_TYPE_BYTE},
                {"Hi, 你好 text over one block", true, false, Common.AD_TYPE_BYTE_FEC},
                {"in.tag", false, true, Common.AD_TYPE_TAG},
        };
        for (Object[] c : cases) {
            byte[] frame = frame((String) c[0], (Boolean) c[1], (Boolean) c[2]);
            // Every encoded frame must consist only of uppercase hexadecimal digits, whatever its
            // type or text.
            assertTrue(new String(frame).matches("[0-9A-F]+"));
            AudioData ad = heard(frame);
            assertTrue(ad.Decode());
            assertEquals(c[3], ad.GetType());
            assertEquals(c[0], decoded(ad));
        }
    }

    @Test
    public void fecCorrectsTwoWrongDigitsInEachBlockButNotThree() {
        String text = "Hello, world";
        byte[] frame = frame(text, true, false);
        byte[] damaged = frame.clone();
        // the head block is 7 + 4 digits; each data block after it is up to 11 + 4
        for (int start = 0; start < frame.length; start += start == 0 ? 11 : 15) {
            damaged[start] = (byte) (frame[start] == '7' ? '8' : '7');
            damaged[start + 3] = ' ';
        }
        AudioData ad = heard(damaged);
        assertTrue(ad.Decode());
        assertEquals(text, decoded(ad));

        // For "Hello, world" the second block starts at 11 and already has errors at 11 and 14;
        // changing digit 12 makes three, so decoding must fail.
        damaged[12] = (byte) (frame[12] == '0' ? '1' : '0');
        assertFalse(heard(damaged).Decode());
    }

    @Test
    public void withoutFecAnyWrongOrUnreadableDigitFailsTheCheck() {
        byte[] frame = frame("Hi 42", false, false);
        // Each position is tried twice, once with a wrong digit and once blank, and every try must
        // fail without FEC.
        for (int i = 0; i < frame.length; i++) {
            byte[] wrong = frame.clone();
            wrong[i] = (byte) (frame[i] == 'A' ? 'B' : 'A');
            assertFalse(heard(wrong).Decode());
            wrong[i] = ' ';
            assertFalse(heard(wrong).Decode());
        }
    }

    @Test
    public void aToneRunLongerThanTheDecodersTextBufferIsDroppedWithoutOverflowing() {
        // 40 copies of 16 digits make a 640-digit run.
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            digits.append("0123456789ABCDEF");
        }
        short[] tones = new DataOverAudio().MakeAudioBuffer(digits.toString().getBytes(), digits.length(), new int[1]);
        DataOverAudio doa = new DataOverAudio();
        doa.m_nSize = tones.length / 4;
        for (int i = 0; i < doa.m_nSize; i++) {
            // Only every fourth sample is kept, so the decoder's buffer holds a quarter of the
            // tone samples.
            doa.m_lpBuf[i] = tones[4 * i]; // 44100 Hz down to 11025 Hz
        }
        // Neither listening pass may report a message, and m_nLength must stay 0.
        assertFalse(doa.Listener());
        assertFalse(doa.Listener());
        assertEquals(0, doa.m_nLength);
    }

    @Test
    public void binFrequenciesStayRightForLongTransforms() {
        // 180 × 11025 / 1024 is about 1937.99, so the expected 1937.0 shows that the result is cut
        // down, not rounded; 65536 × 44100 is over 2.8 billion, above the int range, yet the
        // second call must give exactly 22050.
        assertEquals(1937.0, Fourier.Index_to_frequency(11025, 1024, 180), 0);
        assertEquals(22050.0, Fourier.Index_to_frequency(44100, 131072, 65536), 0);
    }
}
