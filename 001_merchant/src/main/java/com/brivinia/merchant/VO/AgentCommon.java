/*
 * Extends Agent with per-agent rate data: two limits, a separate agentId, default WeChat and
 * Alipay rates, and a parent rate. Each added field is a boxed Double or Long, so null means
 * unset, and the accessors only read and write them.
 */
package com.brivinia.merchant.VO;

import com.brivinia.partner.platform.model.Agent;

public class AgentCommon extends Agent {
	
	/**
	 * Nothing in this class compares a rate with these limits; they are stored as given.
	 */
	private Double proraraLimit;
	private Double aliProraraLimit;
	
	private Long agentId;
	
	private Double wxOldProrata;// 微信默认费率
	private Double aliOldProrata;// 支付宝默认费率
	
	private Double fatherProrata;//父级费率
	
	
	
	public Double getFatherProrata() {
		return fatherProrata;
	}
	public void setFatherProrata(Double fatherProrata) {
		this.fatherProrata = fatherProrata;
	}
	public Double getWxOldProrata() {
		return wxOldProrata;
	}
	public void setWxOldProrata(Double wxOldProrata) {
		this.wxOldProrata = wxOldProrata;
	}
	public Double getAliOldProrata() {
		return aliOldProrata;
	}
	public void setAliOldProrata(Double aliOldProrata) {
		this.aliOldProrata = aliOldProrata;
	}
	public Long getAgentId() {
		return agentId;
	}
	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}
	public Double getProraraLimit() {
		return proraraLimit;
	}
	public void setProraraLimit(Double proraraLimit) {
		this.proraraLimit = proraraLimit;
	}
	public Double getAliProraraLimit() {
		return aliProraraLimit;
	}
	public void setAliProraraLimit(Double aliProraraLimit) {
		this.aliProraraLimit = aliProraraLimit;
	}
	
	

}
