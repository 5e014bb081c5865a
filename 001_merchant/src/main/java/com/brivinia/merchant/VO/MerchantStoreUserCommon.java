package com.brivinia.merchant.VO;

import com.brivinia.partner.platform.model.AgentStoreUser;

/**
 * A store's member of staff as the web pages list it; also the merchant and store of a merchant user.
 */
public class MerchantStoreUserCommon extends AgentStoreUser {
}
