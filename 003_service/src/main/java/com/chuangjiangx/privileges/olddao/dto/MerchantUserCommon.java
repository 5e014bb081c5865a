package com.chuangjiangx.privileges.olddao.dto;

import lombok.Data;

/**
 * Who a signed-in merchant user is: the account id, its merchant, and for staff its store-user row and store.
 * name is the person's real name (the staff member's, or the merchant's contact for the owner); type is the
 * staff type (Dictionary.TYPE_MANGER / TYPE_USER), null for the owner.
 */
@Data
public class MerchantUserCommon {
    private Long id;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
    /**
     * Set first from the merchant's contact, then replaced by the store user's real name for staff
     * (see UserService.getMyInfo).
     */
    private String name;
    private String storeName;
    private String merchantName;
    private Byte type;
}
