/*
 * Produces strings of random decimal digits from one shared SecureRandom; randomNumber and
 * randomNumberAll delegate to randomOnlyNumber unchanged.
 */
package com.brivinia.merchant.common;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomDigital {

    private static final String DIGITS = "0123456789";
    /**
     * SecureRandom is thread-safe, so one static instance serves concurrent callers.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length 位数字
     */
    public static String randomOnlyNumber(int length) {
        // A length of 0 gives an empty string; a negative length makes the StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(DIGITS.charAt(RANDOM.nextInt(DIGITS.length())));
        }
        return sb.toString();
    }

    /**
     * length 位数字
     */
    public static String randomNumber(int length) {
        return randomOnlyNumber(length);
    }

    /**
     * length 位数字（发票流水号：14 位时间 + 30 位随机数字）
     */
    public static String randomNumberAll(int length) {
        return randomOnlyNumber(length);
    }
}
