package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * The payer and amount details of a WeChat payment, copied from a micropay or order query answer
 * (amounts in fen).
 */
@Data
public class WXPayBean {
    private String transaction_id;
    private String return_msg;
    private String openid;
    private String is_subscribe;
    private String sub_openid;
    private String sub_is_subscribe;
    private String bank_type;
    private String fee_type;
    /**
     * Amounts in fen, kept as text: for example, "100" is 1.00 yuan.
     */
    private String cash_fee;
    private String coupon_fee;
}
