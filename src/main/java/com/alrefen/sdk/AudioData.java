/*
 * Turns bytes into a frame of hex digits to be played as tones, and turns received digits back
 * into bytes. A sender sets the type with CheckType or SetType, may then call EnableFEC, and calls
 * Encode; GetData and GetLength then give the digits. A receiver builds one from the heard digits
 * and calls Decode, which first tries error correction and then falls back to reading the digits
 * as an uncorrected frame. The static tables give the field arithmetic that mul and div supply to
 * putBlock, the Reed-Solomon encoder, and to correct, the decoder.
 */
package com.alrefen.sdk;

import java.util.Arrays;

/**
 * The frame that DataOverAudio plays as tones, written in the hex digits '0'-'9', 'A'-'F'.
 * <p>
 * The head is AD_HEAD_LENGTH digits: the type, the data length in bytes (two digits, so at most
 * 255 bytes are sent), then AD_VF_LENGTH check digits, a CRC-16 over type, length and data. The
 * data follows, one digit per byte for the number types and two, high half first, for the others.
 * <p>
 * With FEC the head and then every kk data digits each form a block followed by nn - kk parity
 * digits of a Reed-Solomon code over GF(2^mm), which corrects up to tt wrong digits in the block.
 */
public class AudioData extends Common {
    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();
    /** x^4 + x + 1, a primitive polynomial for mm = 4. */
    private static final int GF_POLY = 0x13;
    /**
     * Doubled in length so that mul can index GF_LOG[a] + GF_LOG[b], at most 2nn - 2, and div
     * GF_LOG[a] + nn - GF_LOG[b], at most 2nn - 1, without taking a remainder.
     */
    private static final int[] GF_EXP = new int[2 * nn];
    /**
     * GF_LOG[0] holds no real logarithm, since no power of a is 0, so mul and div test for 0
     * instead of reading it.
     */
    private static final int[] GF_LOG = new int[nn + 1];
    /** RS_GEN[i] is the x^i coefficient of (x + a)(x + a^2)...(x + a^(nn - kk)). */
    private static final int[] RS_GEN = new int[nn - kk + 1];

    static {
        // Walks x through a^0, a^1, ... by doubling and reducing. When nn is 15, as for mm = 4, x
        // = 8 doubles to 16, which is above nn, and 16 ^ 0x13 = 3, so a^4 = a + 1.
        int x = 1;
        for (int i = 0; i < nn; i++) {
            GF_EXP[i] = GF_EXP[i + nn] = x;
            GF_LOG[x] = i;
            x <<= 1;
            if (x > nn) {
                x ^= GF_POLY;
            }
        }
        RS_GEN[0] = 1;
        // Multiplies the running product by (x + a^j) in place. Going from the top down reads
        // RS_GEN[i - 1] before it is overwritten, and the new top term RS_GEN[j], still 0, takes
        // RS_GEN[j - 1]; after j = 1 the array holds {a, 1}.
        for (int j = 1; j <= nn - kk; j++) {
            for (int i = j; i > 0; i--) {
                RS_GEN[i] = RS_GEN[i - 1] ^ mul(RS_GEN[i], GF_EXP[j]);
            }
            RS_GEN[0] = mul(RS_GEN[0], GF_EXP[j]);
        }
    }

    /**
     * The bytes given; after Encode the frame's digits, after a successful Decode the bytes sent.
     */
    private byte[] m_data;
    private int m_nLength;
    /**
     * Zero until CheckType, SetType or a successful Decode sets it. Encode writes it as one hex
     * digit, so it must be below 16.
     */
    private int m_nType;

    public AudioData(byte[] data, int length) {
        m_data = Arrays.copyOf(data, length);
        m_nLength = length;
    }

    /**
     * AD_TYPE_NUMBER when every byte is a decimal digit, else AD_TYPE_BYTE; the type is kept.
     */
    public int CheckType() {
        m_nType = AD_TYPE_NUMBER;
        // The loop does not stop at the first non-digit, but the result is the same; empty data
        // counts as AD_TYPE_NUMBER.
        for (int i = 0; i < m_nLength; i++) {
            if (m_data[i] < '0' || m_data[i] > '9') {
                m_nType = AD_TYPE_BYTE;
            }
        }
        return m_nType;
    }

    public void SetType(int type) {
        m_nType = type;
    }

    public void EnableFEC() {
        // Only the two plain types have FEC forms; any other type, such as AD_TYPE_TAG, is left as
        // it is, so this call must come after CheckType or SetType.
        if (m_nType == AD_TYPE_NUMBER) {
            m_nType = AD_TYPE_NUMBER_FEC;
        } else if (m_nType == AD_TYPE_BYTE) {
            m_nType = AD_TYPE_BYTE_FEC;
        }
    }

    public int GetType() {
        return m_nType;
    }

    public int GetLength() {
        return m_nLength;
    }

    public byte[] GetData() {
        return m_data;
    }

    public void Encode() {
        // The length travels in two hex digits, so longer data is cut to its first 255 bytes.
        int n = Math.min(m_nLength, 0xFF);
        int vf = crc16(m_nType, n, m_data);
        // The head is always these seven digits: the type, the length as high then low digit, and
        // the check value high digit first.
        int[] head = {m_nType, n >> 4, n & 0xF, (vf >> 12) & 0xF, (vf >> 8) & 0xF, (vf >> 4) & 0xF, vf & 0xF};
        int perByte = isNumber(m_nType) ? 1 : 2;
        int[] body = new int[n * perByte];
        for (int i = 0; i < n; i++) {
            if (perByte == 1) {
                // Number types send each decimal digit as one symbol. Bytes send two, so 'H'
                // (0x48) becomes 4 then 8, and the mask keeps negative bytes in range.
                body[i] = m_data[i] - '0';
            } else {
                body[2 * i] = (m_data[i] >> 4) & 0xF;
                body[2 * i + 1] = m_data[i] & 0xF;
            }
        }

        int parity = isFec(m_nType) ? nn - kk : 0;
        // One block for the head plus one for every kk body digits, the last possibly shorter.
        // With no FEC, parity is 0 and the blocks add nothing, so "0123456789" as a plain number
        // frame is 7 + 10 = 17 digits and "in.shop" as a tag is 7 + 14 = 21.
        int blocks = 1 + (body.length + kk - 1) / kk;
        byte[] frame = new byte[head.length + body.length + blocks * parity];
        int pos = putBlock(frame, 0, head, 0, head.length, parity);
        for (int i = 0; i < body.length; i += kk) {
            pos = putBlock(frame, pos, body, i, Math.min(kk, body.length - i), parity);
        }
        m_data = frame;
        m_nLength = pos;
    }

    /**
     * Takes the received digits, with ' ' for a digit that could not be read and any trailing
     * spaces, and restores the bytes and type that were sent. False when they do not match the
     * check digits.
     */
    public boolean Decode() {
        int[] sym = new int[m_nLength];
        int[] fec = new int[m_nLength];
        for (int i = 0; i < m_nLength; i++) {
            // Character.digit gives -1 for a space or any other non-hex character. sym keeps that
            // mark so that decodeFrame rejects the frame, while fec turns it into 0 for the
            // corrector to repair.
            sym[i] = Character.digit((char) m_data[i], 16);
            fec[i] = Math.max(sym[i], 0);
        }
        // The corrector edits fec in place, which leaves sym untouched for the uncorrected
        // attempt.
        return decodeFec(fec) || decodeFrame(sym, false);
    }

    /**
     * Corrects the head block, then the data blocks it announces, and decodes the frame left.
     */
    private boolean decodeFec(int[] r) {
        int parity = nn - kk;
        int headBlock = AD_HEAD_LENGTH + parity;
        // The head is corrected before anything else because its length digits decide how many
        // blocks follow. A head that corrects to a non-FEC type means the frame was sent without
        // parity.
        if (r.length < headBlock || !correct(r, 0, headBlock) || !isFec(r[0])) {
            return false;
        }
        int bodyLength = (r[1] * 16 + r[2]) * (isNumber(r[0]) ? 1 : 2);
        // s starts with the corrected head digits; each block's data digits are copied in after it
        // and its parity digits are dropped, and any digits past the last block are ignored.
        int[] s = Arrays.copyOf(r, AD_HEAD_LENGTH + bodyLength);
        int pos = headBlock;
        for (int i = 0; i < bodyLength; i += kk) {
            int k = Math.min(kk, bodyLength - i);
            if (pos + k + parity > r.length || !correct(r, pos, k + parity)) {
                return false;
            }
            System.arraycopy(r, pos, s, AD_HEAD_LENGTH + i, k);
            pos += k + parity;
        }
        // The check digits must still match after correction, which catches a block the corrector
        // mended wrongly.
        return decodeFrame(s, true);
    }

    private boolean decodeFrame(int[] s, boolean fec) {
        if (s.length < AD_HEAD_LENGTH) {
            return false;
        }
        int vf = 0;
        for (int i = 0; i < AD_HEAD_LENGTH; i++) {
            // Every head digit must have been read; the last AD_VF_LENGTH of them are gathered,
            // high digit first, into the check value.
            if (s[i] < 0) {
                return false;
            }
            if (i >= AD_HEAD_LENGTH - AD_VF_LENGTH) {
                vf = (vf << 4) | s[i];
            }
        }
        int type = s[0];
        int n = s[1] * 16 + s[2];
        boolean known = type == AD_TYPE_TAG || (type >= AD_TYPE_NUMBER && type <= AD_TYPE_BYTE_FEC);
        int perByte = isNumber(type) ? 1 : 2;
        // The frame's FEC flag must match the path taken, since reading a FEC frame plainly would
        // take parity digits for data. Extra digits after the body are allowed.
        if (!known || isFec(type) != fec || s.length < AD_HEAD_LENGTH + n * perByte) {
            return false;
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            int p = AD_HEAD_LENGTH + i * perByte;
            if (perByte == 1) {
                if (s[p] < 0 || s[p] > 9) {
                    return false;
                }
                out[i] = (byte) ('0' + s[p]);
            } else {
                if (s[p] < 0 || s[p + 1] < 0) {
                    return false;
                }
                out[i] = (byte) ((s[p] << 4) | s[p + 1]);
            }
        }
        // The fields are replaced only after the check passes, so a failed Decode leaves the
        // received digits in place.
        if (vf != crc16(type, n, out)) {
            return false;
        }
        m_nType = type;
        m_data = out;
        m_nLength = n;
        return true;
    }

    private static boolean isNumber(int type) {
        return type == AD_TYPE_NUMBER || type == AD_TYPE_NUMBER_FEC;
    }

    private static boolean isFec(int type) {
        return type == AD_TYPE_NUMBER_FEC || type == AD_TYPE_BYTE_FEC;
    }

    /**
     * Writes k symbols as digits at pos, then their parity digits when parity is not 0.
     */
    private static int putBlock(byte[] frame, int pos, int[] sym, int off, int k, int parity) {
        int[] p = new int[parity];
        for (int i = 0; i < k; i++) {
            frame[pos++] = HEX_DIGITS[sym[off + i]];
            if (parity > 0) {
                // A shift register divides the data, times x^parity, by RS_GEN. feedback is the
                // next data digit plus the top remainder digit, and each step shifts the remainder
                // up and adds feedback times the generator; RS_GEN[parity] is 1 and is never
                // needed.
                int feedback = sym[off + i] ^ p[0];
                for (int j = 0; j < parity - 1; j++) {
                    p[j] = p[j + 1] ^ mul(feedback, RS_GEN[parity - 1 - j]);
                }
                p[parity - 1] = mul(feedback, RS_GEN[0]);
            }
        }
        // The remainder follows the data with the highest power first, which is the order correct
        // expects.
        for (int j = 0; j < parity; j++) {
            frame[pos++] = HEX_DIGITS[p[j]];
        }
        return pos;
    }

    /**
     * Corrects in place the block of len symbols at off, the first one the highest power.
     * Berlekamp-Massey finds the error locator, a Chien search its roots and Forney the values.
     * False when more than tt symbols are wrong in a way it can tell.
     */
    private static boolean correct(int[] r, int off, int len) {
        int t2 = nn - kk;
        int[] s = new int[t2];
        boolean clean = true;
        // Syndrome j is the block evaluated at a^(j + 1) by Horner's rule. A single wrong digit
        // off by e at power p, counted from the block's end, gives s[j] = e·a^((j + 1)p).
        for (int j = 0; j < t2; j++) {
            for (int i = 0; i < len; i++) {
                s[j] = mul(s[j], GF_EXP[j + 1]) ^ r[off + i];
            }
            clean &= s[j] == 0;
        }
        // All syndromes zero means no error can be seen, so the block is left as it is.
        if (clean) {
            return true;
        }

        int[] c = new int[t2 + 1];
        int[] b = new int[t2 + 1];
        c[0] = b[0] = 1;
        int errors = 0, shift = 1, lastDelta = 1;
        // c is the locator being built, b its copy from the last length change, errors its degree,
        // shift the steps since that change and lastDelta the discrepancy at it.
        for (int k = 0; k < t2; k++) {
            int delta = s[k];
            for (int i = 1; i <= errors; i++) {
                delta ^= mul(c[i], s[k - i]);
            }
            if (delta == 0) {
                shift++;
                continue;
            }
            int[] prev = c.clone();
            int coef = div(delta, lastDelta);
            for (int i = 0; i + shift <= t2; i++) {
                c[i + shift] ^= mul(coef, b[i]);
            }
            if (2 * errors <= k) {
                errors = k + 1 - errors;
                b = prev;
                lastDelta = delta;
                shift = 1;
            } else {
                shift++;
            }
        }
        if (errors > tt) {
            return false;
        }

        int found = 0;
        for (int i = 0; i < len; i++) {
            // Position i is power len - 1 - i, so its locator root is a^-(len - 1 - i), and the
            // modulo maps power 0 to a^0. This needs len to be at most nn, which blocks of at most
            // kk data and nn - kk parity digits keep.
            int xInv = GF_EXP[(nn - (len - 1 - i)) % nn];
            int locator = 0, omega = 0, derivative = 0, power = 1;
            for (int d = 0; d <= t2; d++) {
                locator ^= mul(c[d], power);
                if (d < t2) {
                    int w = 0;
                    for (int j = 0; j <= d; j++) {
                        w ^= mul(s[j], c[d - j]);
                    }
                    omega ^= mul(w, power);
                }
                // In characteristic 2 only the odd terms of the locator survive in its derivative,
                // so c[d + 1] goes with x^d for even d.
                if (d % 2 == 0 && d < t2) {
                    derivative ^= mul(c[d + 1], power);
                }
                power = mul(power, xInv);
            }
            if (locator == 0) {
                // Forney's omega / derivative is the error added to this digit, and XOR removes
                // it.
                r[off + i] ^= div(omega, derivative);
                found++;
            }
        }
        // Fewer roots in the block than the locator's degree means the errors could not all be
        // placed.
        return found == errors;
    }

    private static int mul(int a, int b) {
        return (a == 0 || b == 0) ? 0 : GF_EXP[GF_LOG[a] + GF_LOG[b]];
    }

    private static int div(int a, int b) {
        // b must not be 0, since 0 has no logarithm in GF_LOG.
        return a == 0 ? 0 : GF_EXP[GF_LOG[a] + nn - GF_LOG[b]];
    }

    /**
     * CRC-16 (polynomial 0x1021, start 0xFFFF) over the type, the length and n data bytes.
     */
    private static int crc16(int type, int n, byte[] data) {
        int crc = 0xFFFF;
        for (int i = -2; i < n; i++) {
            // The type and length are mixed in as the first two bytes, so a misread head digit
            // fails the check just as a misread data digit does.
            crc ^= (i == -2 ? type : i == -1 ? n : data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }
}
