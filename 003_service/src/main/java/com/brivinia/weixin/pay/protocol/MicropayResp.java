package com.brivinia.weixin.pay.protocol;

import lombok.Data;

/**
 * WeChat Pay micropay answer. return_code tells whether the call went through, result_code whether
 * the payment did. Amounts are in fen.
 */
@Data
public class MicropayResp {
    /**
     * result_code and the payment fields only count when return_code is SUCCESS; cash_fee and
     * coupon_fee are strings in fen.
     */
    private String return_code;
    private String return_msg;
    private String result_code;
    private String err_code_des;
    private String transaction_id;
    private String openid;
    private String is_subscribe;
    private String sub_openid;
    private String sub_is_subscribe;
    private String bank_type;
    private String fee_type;
    private String cash_fee;
    private String coupon_fee;
}
