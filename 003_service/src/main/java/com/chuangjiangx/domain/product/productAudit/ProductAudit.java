/*
 * Reduces a merchant's product audit record to a single on/off switch, so callers test an enum
 * instead of raw status bytes.
 */
package com.chuangjiangx.domain.product.productAudit;

/**
 * 商户对某产品的开通记录（表 agent_product_audit），带产品开关：审核通过（status 3）为启用。
 */
public class ProductAudit {

    /** 产品开关 */
    public enum Enable {
        DISABLED((byte) 0),
        ENABLED((byte) 1);

        private final Byte value;

        Enable(Byte value) {
            this.value = value;
        }

        public Byte getValue() {
            return value;
        }

        /** 审核状态 3（通过）为启用，其余为停用 */
        public static Enable ofStatus(Byte status) {
            // For example, status 3 gives ENABLED and null, 0 or 2 give DISABLED; the null check
            // keeps the Byte unboxing in the comparison from throwing.
            return status != null && status == 3 ? ENABLED : DISABLED;
        }
    }

    private final Enable enable;

    public ProductAudit(Enable enable) {
        this.enable = enable;
    }

    public Enable getEnable() {
        return enable;
    }
}
