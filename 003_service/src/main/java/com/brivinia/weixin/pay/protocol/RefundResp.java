package com.brivinia.weixin.pay.protocol;

import lombok.Data;

/**
 * WeChat Pay refund answer. Amounts are in fen.
 */
@Data
public class RefundResp {
    private String return_code;
    private String return_msg;
    private String result_code;
    private String err_code_des;
    /**
     * WeChat's refund number; the cash and coupon refund fees are strings in fen.
     */
    private String refund_id;
    private String refund_channel;
    private String cash_refund_fee;
    private String coupon_refund_fee;
}
