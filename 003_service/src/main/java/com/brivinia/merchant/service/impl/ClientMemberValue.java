/*
 * Holds client token data extended with the merchant, store, store-user and terminal identifiers
 * that define the client's scope. It is a plain bean with getters and setters and no logic.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.partner.platform.model.AgentClientToken;

/**
 * As a subclass of AgentClientToken, an instance can go wherever that token is expected. No field
 * is checked, so any of them may be null.
 */
public class ClientMemberValue extends AgentClientToken {

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;

    private Byte terminalType;

    private String terminalNum;

    public Long getMerchantId() {
        return merchantId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Long getStoreUserId() {
        return storeUserId;
    }

    public Byte getTerminalType() {
        return terminalType;
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setStoreUserId(Long storeUserId) {
        this.storeUserId = storeUserId;
    }

    public void setTerminalType(Byte terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }
}
