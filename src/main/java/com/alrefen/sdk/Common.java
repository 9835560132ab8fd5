/*
 * Shared numeric settings for the tone codec, plus two spectral power helpers that DataOverAudio
 * and Fourier inherit. The receiver treats audio as 11025 Hz samples in 40 ms symbols, so
 * AR_BUFFER_MIN works out to 40*11025/1000 = 441 samples per symbol. The transmitter writes 44100
 * Hz samples instead. The fields are static but not final, so any class in the package can change
 * them.
 */
package com.alrefen.sdk;

public class Common {
    static int CONST_MAXBUFFER_SIZE = 1024000;
    static int CONST_SAMPLE_RATE = 11025;
    static int CONST_SAMPLE_DELAY = 40;
    static int FFT_SAMPLES = 1024;
    static int CONST_SAMPLE_STEP = 25;

    static int CONST_TABLE_SIZE = 16;

    /**
     * AR_FREQ_DIFF is a tolerance in Hz, while AR_FREQ_DIFF_FFT counts FFT bins and is doubled
     * where it is used.
     */
    static int AR_FREQ_DIFF = 75;
    static int AR_FREQ_DIFF_FFT = 2;
    static int AR_SAMPLE_START = 84;
    static double AR_SAMPLE_DIFF = 2.8;
    static int AR_FREQ_FILTER_START = 180;
    static int AR_FREQ_FILTER_END = 500;

    static int AR_SIGNAL_START1 = 6;
    static int AR_SIGNAL_START2 = 2;
    static int AR_SIGNAL_START3 = 9;
    static int AR_END_FREQ = 2000;

    static int AR_BUFFER_SIZE = 512;

    /* Make Buffer Size */
    static int AR_BUFFER_MIN = (CONST_SAMPLE_DELAY * CONST_SAMPLE_RATE / 1000);
    static int SAMPLES_44KHZ = 44100;
    static int AD_BUFFER_LENGTH = 1024;
    static int AD_DATA_LENGTH = 1024;


    // Data Type
    public static int AD_TYPE_NUMBER = 1;
    public static int AD_TYPE_NUMBER_FEC = 2;
    public static int AD_TYPE_BYTE = 3;
    public static int AD_TYPE_BYTE_FEC = 4;
    public static int AD_TYPE_CMD = 5;
    public static int AD_TYPE_TAG = 10;

    public static double PI = 3.141592654;
    static int AD_HEAD_LENGTH = 0x07;
    static int AD_FECHEAD_LENGTH = 4;
    static int AD_VF_LENGTH = 4;
    static int AD_CMD_LENGTH = 3;
    static int AD_TABLESIZE = 16;


    // parameters for Reed Solomon
    static int mm = 4;        // RS code over GF(2^mm)
    static int nn = 15;        // codeword length = (2^mm - 1)
    static int tt = 2;        // number of errors that can be corrected
    static int kk = 11;        // data length = (nn - 2*tt)


    /**
     * Squared magnitude of a complex value, i.e. power rather than amplitude.
     */
    public static double mag_sqrd(double re, double im) {
        return ((re) * (re) + (im) * (im));
    }

    /**
     * Gives power in decibels, 10*log10(re²+im²), and returns 0 for a zero input instead of
     * negative infinity; for example, re = 100 and im = 0 give 10*log10(10000) = 40.
     */
    public static double Decibels(double re, double im) {
        return ((re != 0 || im != 0) ? (10 * Math.log10(mag_sqrd(re, im))) : 0);
    }
}
