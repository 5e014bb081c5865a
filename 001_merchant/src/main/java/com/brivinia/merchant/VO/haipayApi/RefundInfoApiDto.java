package com.brivinia.merchant.VO.haipayApi;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

/**
 * 【查询退款账单】接口响应结果返回
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RefundInfoApiDto {
    /**
     * 退款列表
     */
    private List<RefundInfoList> refund_lists;
    //状态码
    private String code;
    //状态消息
    private String err_msg;
}
