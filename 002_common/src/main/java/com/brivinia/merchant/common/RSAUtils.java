/*
 * Builds an RSA public key from X.509 bytes and encrypts data of any length with it, block by
 * block, using PKCS#1 v1.5 padding.
 */
package com.brivinia.merchant.common;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 工具
 */
public class RSAUtils {

    /**
     * Used only to build keys; encryption uses the explicit transformation below.
     */
    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * X.509 编码的公钥
     */
    public static PublicKey getPublicKey(byte[] encoded) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * 公钥加密，按密钥长度分段
     */
    public static byte[] encry(byte[] data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The padding costs 11 bytes, so a 2048-bit key takes 245 bytes per block. For example,
        // 500 bytes become blocks of 245, 245 and 10, giving 768 bytes of output. The key must be
        // an RSAKey; empty data gives empty output.
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }
}
