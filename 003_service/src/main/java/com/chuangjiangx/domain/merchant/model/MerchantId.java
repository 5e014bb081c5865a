package com.chuangjiangx.domain.merchant.model;

import lombok.Value;

/**
 * Identity of a merchant.
 */
@Value
public class MerchantId {
    Long id;
}
