package com.google.zxing.aztec.encoder;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

/**
 * Aztec symbol pieces: the word size of each layer count (WORD_SIZE; index 0 is the mode message), bit
 * stuffing into words, Reed-Solomon check words and the central bull's-eye.
 */
public final class AztecSymbolParts {
    public static final int[] WORD_SIZE = {4, 6, 6, 8, 8, 8, 8, 8, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            12, 12, 12, 12, 12, 12, 12, 12, 12, 12};

    private AztecSymbolParts() {
    }

    /** Splits bits into words of wordSize, stuffing a bit where a word would be all 0s or all 1s. */
    public static BitArray stuffBits(BitArray bits, int wordSize) {
        return StateAccess.stuffBits(bits, wordSize);
    }

    /**
     * The words of bits followed by Reed-Solomon check words up to totalBits, after as many zero
     * bits as totalBits leaves over whole words.
     */
    public static BitArray generateCheckWords(BitArray bits, int totalBits, int wordSize) {
        int messageSizeInWords = bits.getSize() / wordSize;
        int totalWords = totalBits / wordSize;
        int[] words = new int[totalWords];
        for (int i = 0; i < messageSizeInWords; i++) {
            int value = 0;
            for (int j = 0; j < wordSize; j++) {
                value |= bits.get(i * wordSize + j) ? 1 << (wordSize - j - 1) : 0;
            }
            words[i] = value;
        }
        new ReedSolomonEncoder(field(wordSize)).encode(words, totalWords - messageSizeInWords);
        BitArray result = new BitArray();
        result.appendBits(0, totalBits % wordSize);
        for (int word : words) {
            result.appendBits(word, wordSize);
        }
        return result;
    }

    private static GenericGF field(int wordSize) {
        switch (wordSize) {
            case 4:
                return GenericGF.AZTEC_PARAM;
            case 6:
                return GenericGF.AZTEC_DATA_6;
            case 8:
                return GenericGF.AZTEC_DATA_8;
            case 10:
                return GenericGF.AZTEC_DATA_10;
            case 12:
                return GenericGF.AZTEC_DATA_12;
            default:
                throw new IllegalArgumentException("Unsupported word size " + wordSize);
        }
    }

    /** Draws the bull's-eye rings of the given size around center, with its orientation marks. */
    public static void drawBullsEye(BitMatrix matrix, int center, int size) {
        for (int i = 0; i < size; i += 2) {
            for (int j = center - i; j <= center + i; j++) {
                matrix.set(j, center - i);
                matrix.set(j, center + i);
                matrix.set(center - i, j);
                matrix.set(center + i, j);
            }
        }
        matrix.set(center - size, center - size);
        matrix.set(center - size + 1, center - size);
        matrix.set(center - size, center - size + 1);
        matrix.set(center + size, center - size);
        matrix.set(center + size, center - size + 1);
        matrix.set(center + size, center + size - 1);
    }
}
