/*
 * Holds one RSA public key, decoded from an embedded Base64 string and loaded through RSAUtils
 * when the class initializes, and uses it in sign to turn text into a Base64 string. A load
 * failure throws from the static block, so the class cannot be initialized at all. sortParams
 * builds a sorted key=value string from a parameter map.
 */
package com.brivinia.merchant.common;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppletVerifyUtils {

    private static final String PUB_BASE64_STRING = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXMOjGbsr0q7Qsz" +
            "AJSJMrfgYB/rt0qErLxX6A9fe3nczFx7MFPqh7LzU4N2hidbmGXWWNZDR2TFKutIzMFrkMdkvj9nKigI6HWdS50Ul4zceswDy4Ken6xHQ+" +
            "jQUI+5PAj87GlWwWEVzlE7e/p5lx5zQ7YtZ11Ck8Yw+9oHwZSGwIDAQAB";

    private static final PublicKey PUBLIC_KEY;
    static {
        PublicKey pub = null;
        try {
            pub = RSAUtils.getPublicKey(Base64.getDecoder().decode(PUB_BASE64_STRING));
        } catch (Exception e) {
            throw new RuntimeException("RSA密钥加载失败", e);
        }
        PUBLIC_KEY = pub;
    }

    /**
     * 按照参数名称排序
     * @param params
     * @return
     */
    private static final String  sortParams(Map<String, String> params) {
        // The "sign" entry is left out, the remaining names sort in natural String order, and they
        // join as key=value with "&" between; {b=2, a=1, sign=x} gives "a=1&b=2", and a null value
        // prints as "null".
        List<String> keys = new ArrayList<>(params.keySet());
        //移除sign
        keys.remove("sign");
        Collections.sort(keys);
        String strs = "";
        int len = keys.size();
        for(int i = 0; i < len; i++){
            String key = keys.get(i);
            strs += key + "=" + params.get(key);
            if(i < len - 1){
                strs += "&";
            }
        }
        return strs;
    }

    /**
     * 签名
     * @param jsonText
     * @return
     */
    public static final String sign(String jsonText) {
        try{
            // The text is encoded as UTF-8 before RSAUtils.encry; any failure prints its stack
            // trace and becomes an unchecked RuntimeException.
            byte[] data = RSAUtils.encry(jsonText.getBytes(StandardCharsets.UTF_8), PUBLIC_KEY);
            return Base64.getEncoder().encodeToString(data);
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("rsa加密失败",e);
        }

    }
}
