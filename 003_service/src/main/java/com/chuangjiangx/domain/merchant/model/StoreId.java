package com.chuangjiangx.domain.merchant.model;

import lombok.Value;

/**
 * Identity of a store of a merchant (0: no store).
 */
@Value
public class StoreId {
    /**
     * 0 stands for no store, so test for 0 as well as for null.
     */
    Long id;
}
