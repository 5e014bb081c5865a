/*
 * Pairs a product type with its list of common product entries, and is built in one step through
 * the two-argument constructor.
 */
package com.brivinia.merchant.VO.product;

import com.brivinia.merchant.VO.AgentProductCommon;
import com.brivinia.partner.platform.model.AgentProductType;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@AllArgsConstructor
public class ProductCoreDTO {
    private AgentProductType productType;
    private List<AgentProductCommon> productCommonList;

}
