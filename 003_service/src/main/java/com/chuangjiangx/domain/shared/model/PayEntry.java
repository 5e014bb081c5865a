package com.chuangjiangx.domain.shared.model;

/**
 * The wallet a payer comes in through.
 */
public enum PayEntry {
    WXPAY,
    /**
     * publicConfig sends every entry other than WXPAY to its Alipay branch.
     */
    ALIPAY
}
