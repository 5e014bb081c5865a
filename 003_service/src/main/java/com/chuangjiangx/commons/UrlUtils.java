/*
 * Checks whether an address answers over HTTP, returning the status code of a GET.
 */
package com.chuangjiangx.commons;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 地址连通性检测
 */
public class UrlUtils {

    /**
     * GET 该地址，返回 HTTP 状态码；连不上时按 404 处理
     */
    public static int testWsdlConnection(String address) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            // With connect and read both capped at 5 seconds, a dead host fails in bounded time
            // instead of blocking the caller.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            return conn.getResponseCode();
        } catch (Exception e) {
            // Any failure, including a malformed address or a timeout, is reported as 404 and so
            // can't be told apart from a real 404 reply.
            return HttpURLConnection.HTTP_NOT_FOUND;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
