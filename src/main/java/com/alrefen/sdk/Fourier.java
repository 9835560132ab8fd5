/*
 * Computes a radix-2 discrete Fourier transform on separate real and imaginary arrays, and
 * converts bin indices to frequencies. fft_double checks the size with IsPowerOfTwo, then copies
 * the input into the output arrays in bit-reversed order using NumberOfBitsNeeded and ReverseBits.
 * It then combines blocks of doubling size with butterflies.
 */
package com.alrefen.sdk;

public class Fourier extends Common {

    /**
     * Returns without touching the outputs when a required array is null or the size is not a
     * power of two. A null imaginary input counts as all zeros, and the output arrays need at
     * least p_nSamples entries.
     */
    public static void fft_double(int p_nSamples, boolean p_bInverseTransform, double[] p_lpRealIn, double[] p_lpImagIn, double[] p_lpRealOut, double[] p_lpImagOut) {
        int NumBits;        /* Number of bits needed to store indices */
        int i, j, n;

        int BlockSize, BlockEnd;
        double angle_numerator = 2.0 * PI;
        double delta_angle;
        double sm2, sm1, cm2, cm1, w;
        double[] ar = new double[3];
        double[] ai = new double[3];

        if (p_lpRealIn == null || p_lpRealOut == null || p_lpImagOut == null) {
            return;
        }
        if (!IsPowerOfTwo(p_nSamples)) {
            return;
        }

        if (p_bInverseTransform) {
            angle_numerator = -angle_numerator;
        }

        NumBits = NumberOfBitsNeeded(p_nSamples);

        for (i = 0; i < p_nSamples; i++) {
            j = ReverseBits(i, NumBits);
            p_lpRealOut[j] = p_lpRealIn[i];
            p_lpImagOut[j] = (p_lpImagIn == null) ? 0.0 : p_lpImagIn[i];
        }

        BlockEnd = 1;
        for (BlockSize = 2; BlockSize <= p_nSamples; BlockSize <<= 1) {
            // Twiddles come from the recurrence cos(kδ) = 2cos(δ)cos((k-1)δ) - cos((k-2)δ), and
            // the same for sine. Seeding with the -2δ and -δ values makes the first butterfly of
            // each block use angle 0, and no sin or cos call is needed per butterfly.
            delta_angle = angle_numerator / BlockSize;
            sm2 = Math.sin(-2 * delta_angle);
            sm1 = Math.sin(-delta_angle);
            cm2 = Math.cos(-2 * delta_angle);
            cm1 = Math.cos(-delta_angle);
            w = 2 * cm1;

            for (i = 0; i < p_nSamples; i += BlockSize) {
                ar[2] = cm2;
                ar[1] = cm1;

                ai[2] = sm2;
                ai[1] = sm1;

                for (j = i, n = 0; n < BlockEnd; j++, n++) {
                    ar[0] = w * ar[1] - ar[2];
                    ar[2] = ar[1];
                    ar[1] = ar[0];

                    ai[0] = w * ai[1] - ai[2];
                    ai[2] = ai[1];
                    ai[1] = ai[0];

                    // Pairs j with k = j + BlockEnd: the lower slot receives x+t and the upper
                    // slot x-t, where t is the twiddled upper value.
                    int k = j + BlockEnd;
                    double tr = ar[0] * p_lpRealOut[k] - ai[0] * p_lpImagOut[k];
                    double ti = ar[0] * p_lpImagOut[k] + ai[0] * p_lpRealOut[k];

                    p_lpRealOut[k] = p_lpRealOut[j] - tr;
                    p_lpImagOut[k] = p_lpImagOut[j] - ti;

                    p_lpRealOut[j] += tr;
                    p_lpImagOut[j] += ti;
                }
            }

            BlockEnd = BlockSize;
        }

        /**** Need to divide everything by p_nSamples if inverse: ****/
        if (p_bInverseTransform) {
            double denom = p_nSamples;

            for (i = 0; i < p_nSamples; i++) {
                p_lpRealOut[i] /= denom;
                p_lpImagOut[i] /= denom;
            }
        }
    }

    /**
     * x & (x-1) clears the lowest set bit, leaving zero only for a single bit; values below 2 are
     * rejected. For example, 1024 passes and 1000 fails.
     */
    static boolean IsPowerOfTwo(int p_nX) {
        if (p_nX < 2) {
            return false;
        }
        if ((p_nX & (p_nX - 1)) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the position of the lowest set bit, which equals log2 for the powers of two that
     * reach it; 1024 gives 10.
     */
    static int NumberOfBitsNeeded(int p_nSamples) {
        int i;

        if (p_nSamples < 2) {
            return 0;
        }

        for (i = 0; ; i++) {
            if ((p_nSamples & (1 << i)) != 0) {
                return i;
            }
        }
    }

    /**
     * Reverses the low p_nBits bits; with 10 bits, 1 becomes 512 and 3 becomes 768.
     */
    static int ReverseBits(int p_nIndex, int p_nBits) {
        int i, rev = 0;

        for (i = rev; i < p_nBits; i++) {
            rev = (rev << 1) | (p_nIndex & 1);
            p_nIndex >>= 1;
        }

        return rev;
    }

    /**
     * Bins up to half the size map to base*index/size, computed in long and truncated before
     * becoming a double; bin 243 at 11025 Hz and 1024 points gives 2616. Higher bins give negative
     * frequencies, and indices at or past the size give 0.
     */
    public static double Index_to_frequency(int p_nBaseFreq, int p_nSamples, int p_nIndex) {
        if (p_nIndex >= p_nSamples) {
            return 0.0;
        } else if (p_nIndex <= p_nSamples / 2) {
            return (long) p_nBaseFreq * p_nIndex / p_nSamples;
        }
        return -(double) (p_nSamples - p_nIndex) / (double) p_nSamples * p_nBaseFreq;
    }

}
