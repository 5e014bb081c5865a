package com.brivinia.merchant.common;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomDigital {

    private static final String DIGITS = "0123456789";
    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length 位数字
     */
    public static String randomOnlyNumber(int length) {
        return random(DIGITS, length);
    }

    /**
     * length 位数字和小写字母
     */
    public static String randomNumber(int length) {
        return random(DIGITS + LOWER, length);
    }

    /**
     * length 位数字和大小写字母
     */
    public static String randomNumberAll(int length) {
        return random(DIGITS + LOWER + UPPER, length);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
