package com.brivinia.weixin.pay.protocol;

import lombok.Data;

/**
 * WeChat Pay micropay (barcode) request, service-provider mode. Amounts are in fen.
 */
@Data
public class MicropayReq {
    private String sub_mch_id;
    private String auth_code;
    private String body;
    private String detail;
    private String out_trade_no;
    /**
     * Whole fen as a string: 12.34 yuan is sent as "1234".
     */
    private String total_fee;
    private String device_info;
    private String spbill_create_ip;
    private String goods_tag;
}
