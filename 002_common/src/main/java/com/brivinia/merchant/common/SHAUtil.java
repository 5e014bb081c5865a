/*
 * Hex-encodes the SHA-1 digest of a string's UTF-8 bytes using Commons Codec.
 */
package com.brivinia.merchant.common;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA 摘要
 */
public class SHAUtil {

    /**
     * SHA-1，小写十六进制
     */
    public static String SHAOne(String str) {
        return DigestUtils.sha1Hex(str);
    }
}
