/*
 * Adds no members to AgentAlipayOrderWithBLOBs and only makes Jackson leave out null properties.
 */
package com.brivinia.merchant.VO;

import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantALiPayOrderCommon extends AgentAlipayOrderWithBLOBs {

}
