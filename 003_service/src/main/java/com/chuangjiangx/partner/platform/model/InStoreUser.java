package com.chuangjiangx.partner.platform.model;

import lombok.Data;

/**
 * A member of staff of a store, as the pay flow reads it: the row of agent_store_user.
 */
@Data
public class InStoreUser {
    private Long id;
    /**
     * Boxed Long that may be null. Check it before using it as a key.
     */
    private Long storeId;
}
