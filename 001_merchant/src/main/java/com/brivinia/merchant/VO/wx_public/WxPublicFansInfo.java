/*
 * Adds a membership card id to the inherited fan record fields.
 */
package com.brivinia.merchant.VO.wx_public;

import com.brivinia.partner.platform.model.AgentWXPublicFans;
import lombok.Data;

@Data
public class WxPublicFansInfo extends AgentWXPublicFans {
    private String membershipCardId;
}
