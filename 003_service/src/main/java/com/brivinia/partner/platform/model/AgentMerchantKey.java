package com.brivinia.partner.platform.model;

/**
 * 商户密钥（MerchantKeyCommon 的父类）
 */
public class AgentMerchantKey {
}
