package com.brivinia.weixin.pay.protocol;

import lombok.Data;

/**
 * WeChat Pay refund query answer: refund_fee is the total refunded on the order, in fen.
 */
@Data
public class RefundQueryResp {
    private String return_code;
    private String result_code;
    /**
     * PayOrderGateway divides this by 100, so "250" fen becomes 2.5.
     */
    private String refund_fee;
}
