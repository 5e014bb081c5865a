package com.brivinia.partner.platform.model;

/**
 * 产品类型（ProductCoreDTO.productType）
 */
public class AgentProductType {
}
