/*
 * Wraps what a merchant order response may return: summary totals, one order, a list of orders, a
 * WeChat order, an Alipay order, refund records and a Page. Jackson omits null parts, so a
 * response carries only what the caller set. Nothing here requires any particular combination.
 */
package com.brivinia.merchant.VO;

import com.chuangjiangx.partner.platform.model.InOrderRefund;
import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantPayOrderCommonVO {

    /**
     * MerchantCountOrderCommon defaults its string amounts to "0.00", so once this is set its
     * totals always appear.
     */
    private MerchantCountOrderCommon merchantCountOrderCommon;

    /**
     * dto holds a single order and list holds several; both may be set at the same time.
     */
    private MerchantPayOrderCommon dto;

    private List<MerchantPayOrderCommon> list;
    /**
     * 微信订单的查询
     */
    private MerchantWXPayOrderCommon wxPayOrderCommon;
    /**
     * 支付宝
     */
    private AgentAlipayOrder alipayOrder;
    /**
     * 退款订单列表
     */
    private List<InOrderRefund> refundOrderList;
    /**
     * Page has no import, so it is resolved from this package.
     */
    private Page page;


    public MerchantPayOrderCommon getDto() {
        return dto;
    }
    public void setDto(MerchantPayOrderCommon dto) {
        this.dto = dto;
    }
    public List<MerchantPayOrderCommon> getList() {
        return list;
    }
    public void setList(List<MerchantPayOrderCommon> list) {
        this.list = list;
    }
    public Page getPage() {
        return page;
    }
    public void setPage(Page page) {
        this.page = page;
    }

    public MerchantWXPayOrderCommon getWxPayOrderCommon() {
        return wxPayOrderCommon;
    }

    public void setWxPayOrderCommon(MerchantWXPayOrderCommon wxPayOrderCommon) {
        this.wxPayOrderCommon = wxPayOrderCommon;
    }

    public List<InOrderRefund> getRefundOrderList() {
        return refundOrderList;
    }

    public void setRefundOrderList(List<InOrderRefund> refundOrderList) {
        this.refundOrderList = refundOrderList;
    }

    public MerchantCountOrderCommon getMerchantCountOrderCommon() {
        return merchantCountOrderCommon;
    }

    public void setMerchantCountOrderCommon(MerchantCountOrderCommon merchantCountOrderCommon) {
        this.merchantCountOrderCommon = merchantCountOrderCommon;
    }

    public AgentAlipayOrder getAlipayOrder() {
        return alipayOrder;
    }

    public void setAlipayOrder(AgentAlipayOrder alipayOrder) {
        this.alipayOrder = alipayOrder;
    }
}
