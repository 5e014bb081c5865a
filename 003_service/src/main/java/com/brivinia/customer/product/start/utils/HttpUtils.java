/*
 * Opens a GET request with five- and ten-second timeouts and returns the body stream only when the
 * status is 200.
 */
package com.brivinia.customer.product.start.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 下载
 */
public class HttpUtils {

    /**
     * GET 请求，返回响应体的输入流（由调用方关闭）
     */
    public static InputStream getInputSteam(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        int code = conn.getResponseCode();
        // Any other status, 204 or 404 alike, disconnects and throws an IOException naming the URL
        // and the code.
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("GET " + url + " returned " + code);
        }
        return conn.getInputStream();
    }
}
