package com.brivinia.weixin.pay.protocol;

import lombok.Data;

/**
 * WeChat Pay order query answer. trade_state: SUCCESS, REFUND, NOTPAY, REVOKED, PAYERROR...;
 * time_end is yyyyMMddHHmmss; amounts are in fen.
 */
@Data
public class OrderqueryResp {
    private String return_code;
    private String return_msg;
    private String result_code;
    private String err_code_des;
    private String trade_state;
    /**
     * PayOrderGateway parses this as yyyyMMddHHmmss; a missing or empty value leaves the pay time
     * unset.
     */
    private String time_end;
    private String transaction_id;
    private String openid;
    private String is_subscribe;
    private String sub_openid;
    private String sub_is_subscribe;
    private String bank_type;
    private String fee_type;
    /**
     * In fen, so "1234" is 12.34 yuan.
     */
    private String total_fee;
    private String cash_fee;
    private String coupon_fee;
}
