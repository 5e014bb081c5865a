/*
 * Pay methods keyed by the byte stored in an order's type: 0 is WeChat, 1 is Alipay, each with a
 * Chinese label.
 */
package com.chuangjiangx.domain.payment.query.model;

/**
 * 支付方式（订单 type）
 */
public enum PayType {
    WXPAY((byte) 0, "微信"),
    ALIPAY((byte) 1, "支付宝");

    private final Byte value;
    private final String name;

    PayType(Byte value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * 按订单 type 取支付方式，未知值返回 null
     */
    public static PayType ofValue(Byte value) {
        for (PayType type : values()) {
            // The constant's value is on the left, so a null argument matches nothing and the
            // method returns null instead of throwing.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
