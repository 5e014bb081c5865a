/*
 * Posts a form-encoded UTF-8 body over HttpURLConnection and returns the response text, turning
 * any exception into a logged warning and a null result.
 */
package com.brivinia.merchant.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 请求
 */
public class HttpService {
    private static final Logger log = LoggerFactory.getLogger(HttpService.class);

    /**
     * 以表单方式 POST 参数串（a=1&b=2），返回响应内容；失败时返回 null
     */
    public static String sendPost(String url, String param) {
        // Declared outside the try so that finally can disconnect even when setup fails partway.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits stop a stalled peer from blocking the caller
            // indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                // A null param sends an empty body instead of failing.
                out.write(param == null ? new byte[0] : param.getBytes(StandardCharsets.UTF_8));
            }
            // For status 400 or above, the error stream is read, so an error body comes back as
            // ordinary text. A null error stream yields "".
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log.warn("POST {} 失败: {}", url, e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
