package com.brivinia.merchant.VO.haipayApi;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

/**
 * 【查询交易账单】接口响应结果返回
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderBillApiDto {
    /**
     * 订单列表
     */
    private List<OrderBillList> order_lists;
    //状态码
    private String code;
    //状态消息
    private String err_msg;
}
