package com.lin.xiahszxing.Util;

import java.util.Random;

public class RandomUtil {
    private static final Random mRandom = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNum(int min, int max) {
        // max must not be below min, or nextInt throws. E.g. (1, 6) gives 1 + nextInt(6), which is
        // 1 to 6.
        return min + mRandom.nextInt(max - min + 1);
    }
}
