/*
 * Wraps the numeric id of a store user, fixed at construction.
 */
package com.chuangjiangx.domain.identityaccess.model;

/**
 * 门店用户的标识。
 */
public class StoreUserId {

    private final Long id;

    public StoreUserId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
