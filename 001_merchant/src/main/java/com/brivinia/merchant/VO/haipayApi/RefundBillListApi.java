package com.brivinia.merchant.VO.haipayApi;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 【查询退款账单】请求申明
 */

@Data
public class RefundBillListApi {

    /**
     * 商户在平台报备的appid
     */
    @NotNull(message = "{appid.null}")
    @Size(max = 32,min = 0,message ="{appid.size}")
    private String appid;

    /**
     * 商户交易号
     */
    @Size(max = 32,min = 0,message ="{out_trade_no.size}")
    private String out_trade_no;
    /**
     * 平台交易号
     */
    @Size(max = 32,min = 0,message ="{trade_id.size}")
    private String trade_id;

    /**
     * 签名
     */
    @NotNull(message = "{sign.null}")
    @Size(max = 64,min = 0,message ="{sign.size}")
    private String sign;

    /**
     * 客户端请求API时的唯一随机字符串
     */
    @NotNull(message = "{nonce_str.null}")
    @Size(max = 32,min = 32,message ="{nonce_str.size}")
    private String nonce_str;

    /**
     * 版本号
     */
    @NotNull(message = "{version.null}")
    @Size(max = 8,min = 0,message ="{version.size}")
    private String version;

}
