package com.brivinia.merchant.VO;

/**
 * 产品列表中的一项（ProductCoreDTO.productCommonList）
 */
public class AgentProductCommon {
}
