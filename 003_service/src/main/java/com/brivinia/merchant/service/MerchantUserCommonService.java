/*
 * Maps a merchant user id to the id of that user's merchant.
 */
package com.brivinia.merchant.service;

public interface MerchantUserCommonService {
    Long getMerchantId(Long merchantUserId);
}
