package com.brivinia.merchant.VO.haipayApi;

import lombok.Data;

import java.math.BigDecimal;

/**订单列表
* 【查询交易账单】接口的响应结果
*/
@Data
public class OrderBillList {
    //微信用户openid
    private String openid;
    //商户订单号
    private String out_trade_no;
    //平台端交易号
    private String trade_id;
    //支付完成时间
    private String pay_time;
    //交易状态
    private String trade_state;
    //订单总金额
    private BigDecimal total_amount;
    //退款金额
    private BigDecimal refund_amount;
    //退款订单数
    private Integer refund_number;
    //用户自定义的订单相关数据,做原样返回操作
    private String attach;
    //支付方式
    private String pay_type;
    //交易备注
    private String note;
}
