package com.brivinia.merchant.VO;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * WeChat Pay's payment notify. The fields are the notify's keys as WeChat names them, because the
 * signature is checked over them (every non-empty one except sign); amounts in fen.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class WeixinPayConfirm extends WebsocketCallback {
    /**
     * WeChat sets result_code and the trade fields only when return_code is SUCCESS, so check
     * return_code first.
     */
    private String return_code;
    private String return_msg;
    private String appid;
    private String mch_id;
    private String sub_appid;
    private String sub_mch_id;
    private String device_info;
    private String nonce_str;
    /**
     * The checked signature; it is never part of the signed set itself.
     */
    private String sign;
    private String sign_type;
    private String result_code;
    private String err_code;
    private String err_code_des;
    private String openid;
    private String is_subscribe;
    private String sub_openid;
    private String sub_is_subscribe;
    private String trade_type;
    private String bank_type;
    /**
     * Amounts in fen: for example, 1050 is 10.50 yuan. Integer, so an absent amount stays null and
     * out of the signed set.
     */
    private Integer total_fee;
    private Integer settlement_total_fee;
    private String fee_type;
    private Integer cash_fee;
    private String cash_fee_type;
    private Integer coupon_fee;
    private Integer coupon_count;
    private String transaction_id;
    /**
     * out_trade_no is our order number; transaction_id is WeChat's.
     */
    private String out_trade_no;
    /**
     * Signed like the other keys. Renaming any field here drops its key from the signature check.
     */
    private String attach;
    private String time_end;
}
