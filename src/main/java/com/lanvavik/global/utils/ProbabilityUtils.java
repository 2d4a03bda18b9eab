package com.lanvavik.global.utils;

import java.util.Random;

public class ProbabilityUtils {
    private static final Random random = new Random();

    /** True with the given probability (0 never, 1 always). */
    public static boolean isHit(float probability) {
        return random.nextFloat() < probability;
    }
}
