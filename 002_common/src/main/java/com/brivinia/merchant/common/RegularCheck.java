/*
 * Validates account strings and numeric settings against precompiled patterns; a null input
 * returns false instead of throwing.
 */
package com.brivinia.merchant.common;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegularCheck {

    /** 6-16 位字母和数字的组合 */
    private static final Pattern STRING_STANDARD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[A-Za-z0-9]{6,16}$");
    /** 正数，最多两位小数 */
    private static final Pattern SETTING = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");

    public static boolean checkStringStandard(String str) {
        return str != null && STRING_STANDARD.matcher(str).matches();
    }

    /**
     * Accepts "5", "5.5" and "5.55", and also "0". Rejects "-1", ".5", "5." and "5.555".
     */
    public static boolean checkSetting(String str) {
        return str != null && SETTING.matcher(str).matches();
    }
}
