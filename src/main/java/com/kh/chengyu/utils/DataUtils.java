package com.kh.chengyu.utils;

import java.util.Random;

public class DataUtils {

    private static final Random random = new Random();

    /**
     * The delay in whole seconds before the interstitial that follows a reward video: 3 to 5.
     */
    public static int getRandomNumber() {
        return 3 + random.nextInt(3);
    }
}
