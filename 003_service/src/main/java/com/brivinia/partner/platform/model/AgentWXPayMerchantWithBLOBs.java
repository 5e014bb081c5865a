package com.brivinia.partner.platform.model;

/**
 * A WeChat Pay signing as written by an application (no text columns are used).
 */
public class AgentWXPayMerchantWithBLOBs extends AgentWXPayMerchant {
}
