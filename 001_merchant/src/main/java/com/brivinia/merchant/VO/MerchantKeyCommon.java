/*
 * Extends AgentMerchantKey with extra context: user, store, merchant and sub-merchant ids, a trade
 * id, a pay order id, a rate limit and an app auth token. Each added field is a boxed number or a
 * string, so each starts as null, and the accessors store values unchanged.
 */
package com.brivinia.merchant.VO;

import com.brivinia.partner.platform.model.AgentMerchantKey;

public class MerchantKeyCommon extends AgentMerchantKey {
	
	private Long userId;
	private Long storeId;
	/**
	 * Boxed Double, so an unset limit reads as null rather than 0.
	 */
	private Double proraraLimit;
	private String appAuthToken;
    /**
     * 交易号
     */
    private String tradeId;
    /**
     * 付款订单id
     */
    private Long payOrderId;
    /**
     * 子商户号
     */
    private String subMchId;
    /**
     * 商户ID
     */
    private Long merchantId;

    public String getSubMchId() {
        return subMchId;
    }

    public void setSubMchId(String subMchId) {
        this.subMchId = subMchId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public Long getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(Long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getAppAuthToken() {
		return appAuthToken;
	}
	public void setAppAuthToken(String appAuthToken) {
		this.appAuthToken = appAuthToken;
	}
	public Double getProraraLimit() {
		return proraraLimit;
	}
	public void setProraraLimit(Double proraraLimit) {
		this.proraraLimit = proraraLimit;
	}
	public Long getStoreId() {
		return storeId;
	}
	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	

}
