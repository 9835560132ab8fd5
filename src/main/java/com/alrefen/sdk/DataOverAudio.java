/*
 * Sends and receives hexadecimal text as a sequence of audio tones, each of the sixteen digits
 * having its own frequency. MakeAudioBuffer and AddWaveBuffer synthesise 44100 Hz samples: three
 * start tones, one 40 ms tone per digit, then a longer end tone. On the receive side, Listener
 * drives AR_Decode over the sample buffer m_lpBuf, treated as 11025 Hz audio; its read position
 * m_iPos and fill mark m_nSize are the state that every reading method moves forward. AR_GetHeader
 * hunts for the three start tones with short FFT windows. AR_GetData then turns each 441-sample
 * symbol into a character until two symbols with no recognised tone end the message, and Decode
 * passes the text to AudioData.
 */
package com.alrefen.sdk;

import android.util.Log;

import java.util.Arrays;

/**
 * Inherits the Common constants; the one state object carries both the tone tables and the
 * receiver's progress, so an instance serves one incoming stream at a time.
 */
public class DataOverAudio extends Common {
    /**
     * Set by Decode: true only when AudioData accepted the last message.
     */
    public boolean m_bFound;
    /**
     * Sixteen divisors starting at 84 and stepping down by 2.8 to about 42; each tone frequency is
     * 11025*20 divided by its entry.
     */
    private double[] m_spTable;
    /**
     * Tone frequency in Hz per digit, from 2625 Hz for digit 0 up to about 5250 Hz for digit 15;
     * the encoder emits these, and the header checks compare against them.
     */
    private int[] m_fqTable;
    /**
     * Copy of m_fqTable, which AR_GetCode matches against.
     */
    private int[] m_fqDiff;
    /**
     * FFT bin of each tone in a 1024-point transform of 11025 Hz audio, used by AR_GetFFTCode.
     */
    private int[] m_fftTable;
    /**
     * Characters gathered by AR_GetData, at most 512; it is zero-terminated when a message ends.
     */
    public byte[] m_strData;
    /**
     * Decoded bytes from AudioData, valid for m_nOut bytes when m_bFound is true.
     */
    public byte[] m_strOut;
    /**
     * Index of the next unread sample in m_lpBuf; every FFT read advances it.
     */
    public int m_iPos;
    public int m_nLength;
    /**
     * Count of consecutive symbols with no recognised tone; reaching two ends the message.
     */
    public int m_nEmpty;
    /**
     * Count of valid samples in m_lpBuf; the code here only zeroes or reduces it, so new samples
     * are announced by writing this public field.
     */
    public int m_nSize;
    public short[] m_lpBuf;
    /**
     * True from a found header until the message ends or AR_Stop runs.
     */
    public boolean m_bDecoding;
    public int m_nDataType;
    public int m_nOut;

    public DataOverAudio() {
        m_bFound = false;
        m_spTable = new double[(CONST_TABLE_SIZE)];
        m_fqTable = new int[(CONST_TABLE_SIZE)];
        m_fqDiff = new int[(CONST_TABLE_SIZE)];
        m_fftTable = new int[(CONST_TABLE_SIZE)];
        m_strData = new byte[(AR_BUFFER_SIZE)];
        m_strOut = new byte[(AR_BUFFER_SIZE)];
        m_iPos = 0;
        m_nLength = 0;
        m_nEmpty = 0;
        m_nSize = 0;
        m_lpBuf = null;
        m_bDecoding = false;

        // Entry 0 is exact; later entries come from repeated subtraction, so they carry small
        // floating-point error.
        m_spTable[0] = (AR_SAMPLE_START);

        int i;
        for (i = 1; i < CONST_TABLE_SIZE; i++) {
            m_spTable[i] = m_spTable[i - 1] - AR_SAMPLE_DIFF;
        }

        for (i = 0; i < CONST_TABLE_SIZE; i++) {
            // 11025*20 = 220500 is computed in int, then divided by the double divisor and
            // truncated; for entry 0, 220500/84 = 2625 Hz, and the bin is 2625*1024/11025 = 243.
            m_fqTable[i] = (int) (CONST_SAMPLE_RATE * 20 / m_spTable[i]);
            m_fqDiff[i] = m_fqTable[i];
            m_fftTable[i] = m_fqTable[i] * FFT_SAMPLES / CONST_SAMPLE_RATE;
        }

        m_lpBuf = new short[CONST_MAXBUFFER_SIZE];
        Arrays.fill(m_lpBuf, (short) 0);
        Arrays.fill(m_strData, (byte) 0);
    }

	/**
	 * Calls AR_Stop, resetting everything, once the read position reaches the buffer end or 512
	 * characters have been gathered. Otherwise it searches for a header when not yet decoding,
	 * then reads characters once decoding. The result is AR_GetData's, or false when no header was
	 * found or after a stop.
	 */
	@SuppressWarnings("ConstantConditions")
    public boolean AR_Decode() {
        boolean bRet = false;

        if ((m_iPos >= CONST_MAXBUFFER_SIZE || m_nLength >= AR_BUFFER_SIZE)) {
            AR_Stop();
        } else {
            if (m_bDecoding == false) {
                // AR_GetHeader returns false only when fewer than 7056 unread samples remain, and
                // every other call moves m_iPos forward. The loop therefore walks the buffer until
                // a header sets m_bDecoding or the data runs short; the empty body is intended.
                while (AR_GetHeader() && m_bDecoding == false) {
                }
                if (m_bDecoding == false) {
                    return bRet;
                }
            }
            if (m_bDecoding == true) {
                bRet = AR_GetData();
            }
        }

        return bRet;
    }

    /**
     * Returns true to mean "keep scanning" whether or not a header was found; it also returns true
     * when already decoding. The only false result means too few samples are left, and m_bDecoding
     * tells whether the search succeeded.
     */
    private boolean AR_GetHeader() {
        boolean bSignal1 = false;
        boolean bSignal2 = false;
        boolean bSignal3 = false;
        boolean bLocation = false;
        int[] nSize = new int[1];
        int[] maxFreq = new int[1];
        int pos = -1;

        int iStart = 0;

        if (m_bDecoding == true) {
            return true;
        }
        int size = m_nSize - m_iPos;

        // 441*16 = 7056 samples must be unread, which covers the deepest probe below with room to
        // spare.
        if (size < AR_BUFFER_MIN * 16) {
            return false;
        }

        int[] lpFreqBuffer = new int[FFT_SAMPLES];
        int[] lpAmpBuffer = new int[FFT_SAMPLES];

        // The first window is 441/3 = 147 samples; a miss still leaves m_iPos 147 further on, so
        // the caller's loop hops forward in 147-sample steps.
        if (AR_FFTReadHeader(AR_BUFFER_MIN / 3, lpFreqBuffer, lpAmpBuffer, nSize, maxFreq) == false) {
            return true;
        }

        // The first start tone must be the loudest peak, matching digit 6.
        pos = AR_GetCode(maxFreq[0]);
        if (pos == AR_SIGNAL_START1) {
            bSignal1 = true;
        }

        if (bSignal1) {
            int iStop = m_iPos;
            int i = 1;

            // Probes 20 offsets, 25 samples apart (up to 500 past where the first tone was read),
            // with 220-sample windows. Each probe restarts from iStop because AR_FFTReadHeader
            // moves m_iPos on.
            for (i = 1; i <= 20; i++) {
                m_iPos = iStop + (CONST_SAMPLE_STEP * i);
                if (AR_FFTReadHeader(AR_BUFFER_MIN / 2, lpFreqBuffer, lpAmpBuffer, nSize, maxFreq) == false) {
                    return true;
                }
                pos = AR_GetCode(maxFreq[0]);

                if (pos == AR_SIGNAL_START2) {
                    bSignal2 = true;
                    break;
                }
            }

            if (bSignal2 == false) {
                return true;
            }

            iStop = m_iPos;
            // Peaks stored while probing the first two tones must not count as the third tone.
            Arrays.fill(lpFreqBuffer, 0);

            // The third stage uses 110-sample windows, and peaks accumulate in lpFreqBuffer across
            // probes. iStart therefore records the first probe whose peaks include a frequency
            // near tone 9, even before tone 9 becomes the loudest.
            for (i = 1; i <= 20; i++) {
                m_iPos = iStop + (CONST_SAMPLE_STEP * i);
                if (AR_FFTReadHeader(AR_BUFFER_MIN / 4, lpFreqBuffer, lpAmpBuffer, nSize, maxFreq) == false) {
                    return true;
                }

                if (bLocation == false) {
                    if (FindFrequency(lpFreqBuffer, nSize[0], m_fqTable[AR_SIGNAL_START3])) {
                        bLocation = true;
                        // Because m_iPos has already been advanced past the 110-sample window,
                        // iStart is the end of that window.
                        iStart = m_iPos;
                    }
                }

                pos = AR_GetCode(maxFreq[0]);
                if (pos == AR_SIGNAL_START3) {
                    bSignal3 = true;
                    break;
                }
            }

            if (bSignal3 && bLocation) {
                m_iPos = iStart;
                // Skips one whole symbol of 441 samples so the first data read starts after the
                // third start tone.
                m_iPos += (CONST_SAMPLE_RATE * CONST_SAMPLE_DELAY / 1000);
                m_bDecoding = true;
                m_nLength = 0;
                m_nEmpty = 0;
                Arrays.fill(m_strData, (byte) 0);
            }
        } else {
            return true;
        }

        return true;
    }

	@SuppressWarnings("ConstantConditions")
    private boolean AR_GetData() {
        byte code;
        boolean bRet = true;
        byte lastcode = -1;

        int size = m_nSize - m_iPos;

        if (size < AR_BUFFER_MIN * 4) {
            return bRet;
        }

        while (true) {
            code = AR_FFTReadChar(lastcode);

            // The check comes before storing, so both unrecognised symbols are stored as spaces
            // and counted in m_nLength. The message ends on the read after them; that read still
            // consumes a symbol.
            if (m_nEmpty >= 2) {
                bRet = false;
                m_bDecoding = false;
                m_strData[m_nLength] = 0;
                break;
            }

            // AR_FFTReadChar yields 48 plus the digit, or -1; digits 10 to 15 arrive as bytes 58
            // to 63 and are remapped to 'A' through 'F'. For example, 60 becomes 60-48-10+65 = 67,
            // which is 'C'.
            if (code < 48 || code > 48 + CONST_TABLE_SIZE) {
                m_strData[m_nLength++] = ' ';
                m_nEmpty++;
            } else {
                m_nEmpty = 0;
                if (code <= 57) {
                    m_strData[m_nLength++] = code;
                } else {
                    m_strData[m_nLength++] = (byte) (code - (48) - 10 + 65);
                }
            }
            // Passing the previous code lets the next read prefer a different digit when two peaks
            // are close.
            lastcode = code;

            size = m_nSize - m_iPos;

            // A full m_strData also ends the loop; AR_Decode then drops the overlong run.
            if (size < AR_BUFFER_MIN * 4 || m_nLength >= AR_BUFFER_SIZE) {
                break;
            }
        }

        return bRet;
    }

    /**
     * Clears position, fill mark, length and the whole sample buffer, so unread samples are
     * discarded too; m_strData itself is left as it is.
     */
    private void AR_Stop() {
        m_bDecoding = false;
        m_nLength = m_iPos = m_nSize = m_nEmpty = 0;
        Arrays.fill(m_lpBuf, (short) 0);
    }

    /**
     * Maps a frequency in Hz to the first digit whose tone lies within 75 Hz, or returns -1. The
     * lower digit wins when two tones are in range; this can happen between digits 0 and 1, which
     * are about 90 Hz apart.
     */
    private int AR_GetCode(int nFreq) {
        for (int i = 0; i < CONST_TABLE_SIZE; i++) {
            int stdFreq = (m_fqDiff[i]);
            int dtValue = Math.abs(nFreq - stdFreq);
            if (dtValue <= AR_FREQ_DIFF) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads one symbol starting at m_iPos: it skips the first 176 samples, applies a Hamming
     * window to the next 264, zero-pads to 1024 points and moves m_iPos a full 441 samples on.
     * Returns 48 plus the chosen digit, or -1 when no tone reaches 50 dB.
     */
    private byte AR_FFTReadChar(byte last) {
        int iPos2 = 0;
        byte pos = -1;
        byte iCode;

        byte pos2 = -1;
        double mAmp2 = 0;
        double[] fin = new double[(FFT_SAMPLES)];
        double[] fout = new double[(FFT_SAMPLES)];
        double[] foutimg = new double[(FFT_SAMPLES)];

        double[] amp = new double[(FFT_SAMPLES / 2)];
        double mAmp = 0;

        Arrays.fill(fin, 0);
        Arrays.fill(fout, 0);
        Arrays.fill(foutimg, 0);
        Arrays.fill(amp, 0);

        int iLastCode = -1;

        if (last == -1) {
            iLastCode = -1;
        } else {
            iLastCode = (last) - 48;
        }

        // 441*0.4 = 176.4 and 441*0.6 = 264.6 truncate to 176 and 264.
        int iStart = (int) (m_iPos + (CONST_SAMPLE_RATE * CONST_SAMPLE_DELAY * 0.4 / 1000));
        int iEnd = m_iPos + (CONST_SAMPLE_RATE * CONST_SAMPLE_DELAY / 1000);

        int nSamples = (int) (CONST_SAMPLE_RATE * CONST_SAMPLE_DELAY * 0.6 / 1000);

        for (int j = 0; j < nSamples; j++) {
            fin[j] = m_lpBuf[iStart + j];
            double hamming = 0.53836 - 0.46164 * Math.cos(2 * PI * j / (nSamples - 1));
            fin[j] = (fin[j]) * (hamming);
        }
        m_iPos = iEnd;

        Fourier.fft_double(FFT_SAMPLES, false, fin, null, fout, foutimg);
        int bottom_range = AR_FREQ_FILTER_START;
        int top_range = AR_FREQ_FILTER_END;

        // Bins 180 to 499 cover every tone bin (243 up to about 487) and the 2000 Hz end tone near
        // bin 186, which matches no digit.
        for (int j = bottom_range; j < top_range; j++) {
            float re = (float) fout[j];
            float im = (float) foutimg[j];
            amp[j] = ((int) Decibels(re, im));
            // AR_GetFFTCode takes a bin index here and returns -1 for bins more than 4 away from
            // every tone bin.
            iCode = AR_GetFFTCode(j);

            // The overall loudest bin decides pos, which stays -1 if that bin belongs to no digit.
            if (amp[j] >= mAmp) {
                mAmp = amp[j];
                pos = iCode;
            }
            // The second candidate is a bin at least as loud as both neighbours that belongs to a
            // digit other than the previous symbol's. It is only tracked after a recognised
            // symbol; at j = 180 the left neighbour amp[179] is still 0.
            if (iLastCode >= 0 && iCode >= 0 && amp[j] >= mAmp2 && iCode != iLastCode) {
                if (amp[j] >= amp[j - 1] && amp[j] >= (int) Decibels((float) fout[j + 1], (float) foutimg[j + 1])) {
                    mAmp2 = amp[j];
                    pos2 = iCode;
                    iPos2 = j;
                }
            }
        }

        // A different digit wins if its peak is at least 50 dB and no more than 10 dB below the
        // overall peak. For example, peaks of 70 dB for the previous digit and 62 dB for another
        // give the other digit. Otherwise the overall peak is used if it reaches 50 dB, a
        // magnitude of about 316.
        if ((pos2 != -1 && (mAmp - mAmp2) <= 10) && AR_GetFFTCode(iPos2) >= 0 && mAmp2 >= 50) {
            pos = (byte) (pos2 + 48);
        } else if (pos >= 0 && mAmp >= 50) {
            pos += 48;
        } else {
            pos = -1;
        }
        return pos;
    }

    /**
     * Applies a Hamming window to nLength samples from m_iPos (nLength must be 2 to 1024),
     * zero-pads them, runs the FFT and moves m_iPos on by nLength. Each local peak near a start
     * tone is stored at that tone's digit index in lpFreqBuffer and lpAmpBuffer. The loudest
     * frequency is written to maxFreq[0], and the result is true only if it lies within 75 Hz of
     * one of the three start tones.
     */
    private boolean AR_FFTReadHeader(int nLength, int[] lpFreqBuffer, int[] lpAmpBuffer, int[] nSize, int[] maxFreq) {
        double[] fin = new double[FFT_SAMPLES];
        double[] fout = new double[FFT_SAMPLES];
        double[] foutimg = new double[FFT_SAMPLES];
        double[] amp = new double[FFT_SAMPLES / 2];
        int i;

        if (lpFreqBuffer == null || lpAmpBuffer == null || nLength <= 1) {
            return false;
        }

        Arrays.fill(fin, 0);
        Arrays.fill(fout, 0);
        Arrays.fill(foutimg, 0);
        Arrays.fill(amp, 0);

        int iStart = m_iPos;
        int iEnd = m_iPos + nLength;

        for (i = 0; i < nLength; i++) {
            fin[i] = m_lpBuf[iStart + i];
            double hamming = 0.53836 - 0.46164 * Math.cos(2 * PI * i / (nLength - 1));
            fin[i] = (fin[i]) * (hamming);
        }
        m_iPos = iEnd;

        Fourier.fft_double(FFT_SAMPLES, false, fin, null, fout, foutimg);

        int iCode;
        int iLastAmp = 0;
        int iFreq;
        boolean bflag = false;
        int mAmp = 0;
        int mFreq = 0;

        nSize[0] = CONST_TABLE_SIZE;

        int bottom_range = AR_FREQ_FILTER_START;
        int top_range = AR_FREQ_FILTER_END;

        for (i = bottom_range; i < top_range; i++) {
            float re = (float) fout[i];
            float im = (float) foutimg[i];
            int iAmp = (int) Decibels(re, im);

            // Converts bin i-1, so on a falling step iFreq is the peak bin just passed; for
            // example, bin 244 gives 11025*244/1024 = 2627 Hz.
            iFreq = (int) Fourier.Index_to_frequency(CONST_SAMPLE_RATE, FFT_SAMPLES, i - 1);
            amp[i] = iAmp;

            if (iAmp >= iLastAmp) {
                iLastAmp = iAmp;
                bflag = true;
                if (iAmp >= mAmp) {
                    mAmp = iAmp;
                    mFreq = iFreq;
                }
            } else {
                // A drop after a rise marks a peak. Only peaks within 75 Hz of a start tone are
                // stored; entries at other indices keep whatever earlier calls left there.
                if (bflag == true) {
                    bflag = AR_CheckHeaderFreq(iFreq);
                    if (bflag) {
                        iCode = AR_GetCode(iFreq);
                        if (iCode >= 0) {
                            lpFreqBuffer[iCode] = iFreq;
                            lpAmpBuffer[iCode] = iLastAmp;
                        }
                    }
                    bflag = false;
                }
                iLastAmp = iAmp;
            }
        }

        maxFreq[0] = mFreq;

        bflag = false;
        if (nSize[0] != 0) {
            bflag = AR_CheckHeaderFreq(mFreq);
        }

        return bflag;
    }

    /**
     * True if any of the first nSize stored frequencies lies strictly less than 75 Hz from nFreq;
     * zeroed slots are far from every tone.
     */
    private boolean FindFrequency(int[] lpFreqBuffer, int nSize, int nFreq) {
        for (int i = 0; i < nSize; i++) {
            int iFreq = (lpFreqBuffer[i]);
            if (Math.abs(nFreq - iFreq) < AR_FREQ_DIFF) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when nFreq is strictly within 75 Hz of any of the three start tones, digits 6, 2 and 9.
     */
    private boolean AR_CheckHeaderFreq(int nFreq) {
        if (Math.abs(nFreq - (m_fqTable[AR_SIGNAL_START1])) < AR_FREQ_DIFF
                || Math.abs(nFreq - (m_fqTable[AR_SIGNAL_START2])) < AR_FREQ_DIFF
                || Math.abs(nFreq - (m_fqTable[AR_SIGNAL_START3])) < AR_FREQ_DIFF) {
            return true;
        }
        return false;
    }

    /**
     * Bin-based counterpart of AR_GetCode: the argument is an FFT bin index. It returns the first
     * digit whose tone bin lies within 4 bins (about 43 Hz) of that index.
     */
    private byte AR_GetFFTCode(int iFreq) {
        for (byte i = 0; i < CONST_TABLE_SIZE; i++) {
            int stdFreq = (m_fftTable[i]);
            int dtValue = Math.abs(iFreq - stdFreq);
            if (dtValue <= AR_FREQ_DIFF_FFT * 2) {
                return i;
            }
        }
        return -1;
    }

	   /*
     * Listener
	    Returns:
	    	- TRUE: Data found
	    	- FALSE: No data
	   */

    public boolean Listener() {
		  // The buffer is never compacted in the middle of a message, so positions stay valid
		  // while decoding.
		  if(m_bDecoding)
		  {

				AR_Decode();

				if(m_bDecoding == false && m_nLength > 0)
				{

					// Decode must run before AR_Stop, because AR_Stop zeroes m_nLength.
					Decode(m_strData, m_nLength);
					AR_Stop();
					return true;
				}
		  } else {

				// drop the first half of the buffer once both position and size have passed it
				if (m_iPos > 512000 && m_nSize > 512000) {
					// The second half is copied to the start of a fresh array. m_iPos and m_nSize
					// drop by the same 512000, so they still point at the same samples, and the
					// freed upper half is zero.
					short[] m_lpTmp = new short[CONST_MAXBUFFER_SIZE];
					System.arraycopy(m_lpBuf, 512000, m_lpTmp, 0, 512000);
					m_iPos -= (512000);
					m_nSize -= (512000);
					m_lpBuf = m_lpTmp;

				}
				AR_Decode();

				if(m_bDecoding == false && m_nLength > 0)
				{
					Decode(m_strData, m_nLength);
					AR_Stop();
					return true;
				}
		}

		return false;
	}

    /**
     * Hands the gathered characters to AudioData. On success it records the type and length and
     * copies the bytes into m_strOut, so GetLength must not exceed 512. On failure m_strOut is
     * left zeroed; m_bFound mirrors the return value.
     */
    boolean Decode(byte[] data, int length) {
        m_bFound = false;
        Log.e("Received Data:",new String(data));
        Arrays.fill(m_strOut, (byte) 0);

        AudioData ad = new AudioData(data, length);
        boolean res = ad.Decode();

        if (res) {
            m_nDataType = ad.GetType();
            m_nOut = ad.GetLength();

            System.arraycopy(ad.GetData(), 0, m_strOut, 0, m_nOut);

            Log.e("Decoded Data(true):",new String(m_strOut));
            m_bFound = true;
        } else {
            Log.e("Decoded Data(false):",new String(m_strOut));
            Arrays.fill(m_strOut, (byte) 0);
            return false;
        }
        return true;
    }

    /**
     * Returns 16-bit samples at 44100 Hz and reports their size in bytes in dwBytes[0].
     */
    public short[] MakeAudioBuffer(byte[] strData, int nLength, int[] dwBytes) {
        // Reserves five symbols for three start tones and the two-symbol end tone, plus one symbol
        // per input byte. For nLength = 10, (200+400)*44100/1000 = 26460 samples. The int product
        // stays in range only for nLength up to 1212.
        int dwLength = ((CONST_SAMPLE_DELAY * 5) + (CONST_SAMPLE_DELAY * nLength)) *
                SAMPLES_44KHZ / 1000;
        int freq;

        int[] dwPos = new int[1];
        short pSignalBuffer[] = new short[dwLength];

        // adding start signal
        freq = m_fqTable[AR_SIGNAL_START1];
        AddWaveBuffer(pSignalBuffer, freq, CONST_SAMPLE_DELAY, dwPos);

        freq = m_fqTable[AR_SIGNAL_START2];
        AddWaveBuffer(pSignalBuffer, freq, CONST_SAMPLE_DELAY, dwPos);

        freq = m_fqTable[AR_SIGNAL_START3];
        AddWaveBuffer(pSignalBuffer, freq, CONST_SAMPLE_DELAY, dwPos);

        // adding data
        byte ch;
        int fqHZ;

        // Only '0' to '9' and uppercase 'A' to 'F' produce tones. Other bytes are skipped, and
        // their reserved 1764 samples remain as silence at the end.
        for (int i = 0; i < nLength; i++) {
            ch = strData[i];
            if (ch >= 48 && ch <= 57) {
                ch -= 48;
            } else if (ch >= 65 && ch <= 70) {
                ch = (byte) (ch - 65 + 10);
            } else {
                continue;
            }

            fqHZ = m_fqTable[ch];
            AddWaveBuffer(pSignalBuffer, fqHZ, CONST_SAMPLE_DELAY, dwPos);
        }

        // adding end sound
        freq = AR_END_FREQ;
        // The 80 ms end tone (3528 samples) fills the last two reserved symbols.
        AddWaveBuffer(pSignalBuffer, freq, CONST_SAMPLE_DELAY * 2, dwPos);

        // Two bytes per 16-bit sample.
        dwBytes[0] = (dwLength * 2);
        return pSignalBuffer;
    }

    public void ReleaseAudioBuffer(short[] pSignalBuffer) {
    }

    /**
     * Writes a delay-millisecond tone at freq Hz into pSignalBuffer starting at dwPos[0], then
     * advances dwPos[0] past it. The buffer must have room for 44100*delay/1000 more samples,
     * which is 1764 for 40 ms. Returns false only for a null buffer.
     */
    boolean AddWaveBuffer(short pSignalBuffer[], int freq, int delay, int[] dwPos) {
        float x;
        int count;
        int cnt;
        short chSample;
        int amp = Short.MAX_VALUE;

        if (pSignalBuffer == null) {
            return false;
        }
        // Phase step in radians per sample; for example, 2625 Hz gives about 0.374.
        x = ((float) (freq * 2 * PI / SAMPLES_44KHZ));
        count = SAMPLES_44KHZ * delay / 1000;

        for (cnt = 0; cnt < count; cnt++) {
            // The Hamming taper falls to 0.08 at both ends, so each tone starts and ends near
            // zero; the peak amplitude is 32767.
            double hamming = (0.54 - 0.46 * Math.cos(2 * PI * cnt / (count - 1)));
            chSample = (short) (Math.sin((cnt) * (x)) * (amp) * (hamming));
            pSignalBuffer[dwPos[0] + cnt] = chSample;
        }
        dwPos[0] += (count);
        return true;
    }
}
