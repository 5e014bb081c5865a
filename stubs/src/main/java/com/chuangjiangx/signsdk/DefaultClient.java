package com.chuangjiangx.signsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chuangjiangx.signsdk.request.invoice.CreateInvoiceQrCodeRequest;
import com.chuangjiangx.signsdk.response.invoice.CreateInvoiceQrCodeRespose;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the invoice server SDK's client, which cannot be had here. It signs the request
 * with the app secret (MD5 of the sorted non-empty fields and "&key=secret", upper case), posts it
 * as JSON to serverUrl + "/invoice/qrcode" and reads the JSON answer. Here the server is
 * com.brivinia.merchant.stub.InvoiceServerStandIn on this machine.
 */
public class DefaultClient {

    public static final String QRCODE_PATH = "/invoice/qrcode";

    private final String serverUrl;
    private final String secret;

    public DefaultClient(String serverUrl, String secret) {
        this.serverUrl = serverUrl;
        this.secret = secret;
    }

    public CreateInvoiceQrCodeRespose execute(CreateInvoiceQrCodeRequest request) throws IOException {
        JSONObject body = (JSONObject) JSON.toJSON(request);
        body.put("sign", sign(body, secret));
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + QRCODE_PATH).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                return JSON.parseObject(IOUtils.toString(in, StandardCharsets.UTF_8), CreateInvoiceQrCodeRespose.class);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The signature of the fields other than "sign". */
    public static String sign(Map<String, Object> fields, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(fields).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null && !e.getValue().toString().isEmpty()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return DigestUtils.md5Hex(text.append("key=").append(secret).toString()).toUpperCase();
    }
}
