package com.brivinia.merchant.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chuangjiangx.signsdk.DefaultClient;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the invoice server, which cannot be reached from here: an HTTP server on this
 * machine at the port of ${invoice.api.domain}. Any GET answers 200 (the reachability probe).
 * A POST to /invoice/qrcode (sent by com.chuangjiangx.signsdk.DefaultClient) must carry the
 * configured appid, the signature made with the configured secret, a serial number not used before,
 * the amount and the merchant number; it then answers with the QR code address of that invoice,
 * else with success false and the reason. Invoices are kept in memory by serial number.
 */
@Component
public class InvoiceServerStandIn extends LoopbackHttpServer {

    private final String domain;
    private final String appId;
    private final String secret;
    private final Map<String, JSONObject> invoices = new ConcurrentHashMap<>();

    public InvoiceServerStandIn(@Value("${invoice.api.domain}") String domain,
                                @Value("${poly.pay.customer.appid}") String appId,
                                @Value("${poly.pay.customer.secret}") String secret) throws IOException {
        this.domain = domain;
        this.appId = appId;
        this.secret = secret;
        start(domain);
    }

    @Override
    protected Response handle(Request request) {
        Response response = new Response();
        if (!"POST".equals(request.method)) {
            return response.body("text/plain", "invoice server".getBytes(StandardCharsets.UTF_8));
        }
        if (!DefaultClient.QRCODE_PATH.equals(request.path)) {
            return response.status(404);
        }
        return response.json(createQrCode(JSON.parseObject(new String(request.body, StandardCharsets.UTF_8))));
    }

    private JSONObject createQrCode(JSONObject request) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        String serialNo = request.getString("serialNo");
        if (!appId.equals(request.getString("appid")) || !DefaultClient.sign(request, secret).equals(request.getString("sign"))) {
            answer.put("errMsg", "签名错误");
        } else if (StringUtils.isAnyEmpty(serialNo, request.getString("amount"), request.getString("merchantNum"))) {
            answer.put("errMsg", "参数缺失");
        } else if (invoices.putIfAbsent(serialNo, request) != null) {
            answer.put("errMsg", "流水号重复");
        } else {
            answer.put("success", true);
            answer.put("qrcodeUrl", domain + "/invoice/open?serialNo=" + serialNo + "&amount=" + request.getString("amount"));
        }
        return answer;
    }
}
