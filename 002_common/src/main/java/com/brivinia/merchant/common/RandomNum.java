/*
 * Returns the 32 hex characters of a random UUID with its four hyphens removed.
 */
package com.brivinia.merchant.common;

import java.util.UUID;

/**
 * 随机串（微信支付 nonce_str，32 位）
 */
public class RandomNum {

    public static String getOrderStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
