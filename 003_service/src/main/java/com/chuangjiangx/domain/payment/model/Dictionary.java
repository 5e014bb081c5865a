/*
 * Holds the byte codes for pay-order and refund states, store staff positions and merchant roles,
 * plus a read-only map of state labels. It also holds two synchronized service-provider maps
 * shared across threads. Three functions map gateway state strings onto these codes, sending null
 * or unknown input to a failure code.
 */
package com.chuangjiangx.domain.payment.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 字典：订单与退款状态、门店员工职位与角色，以及启动时载入的服务商配置
 */
public class Dictionary {

    /** 支付订单状态 */
    public static final Byte PAY_WAIT = 0;
    public static final Byte PAY_SUCCESS = 1;
    public static final Byte PAY_UNDO = 2;
    public static final Byte PAY_REFUND = 3;
    public static final Byte PAY_FAILD = 4;
    public static final Byte PAY_PART_REFUND = 6;

    /** 退款订单状态 */
    public static final Byte REFUND_SUCCESS = 1;
    public static final Byte REFUND_FAILD = 2;

    /** 门店员工职位（AgentStoreUser.type） */
    public static final Byte TYPE_MANGER = 1;
    public static final Byte TYPE_USER = 2;

    /** 商户角色（merchantRoleId） */
    public static final Long ROLE_CODE_MANGER = 2L;
    public static final Long ROLE_CODE_USER = 3L;

    /**
     * Maps a pay state to its Chinese label; get with a code that isn't listed returns null.
     */
    public static final Map<Byte, String> ORDER_STATUS;
    static {
        Map<Byte, String> m = new HashMap<>();
        m.put(PAY_WAIT, "待支付");
        m.put(PAY_SUCCESS, "支付成功");
        m.put(PAY_UNDO, "已撤销");
        m.put(PAY_REFUND, "已退款");
        m.put(PAY_FAILD, "支付失败");
        m.put(PAY_PART_REFUND, "部分退款");
        // Made read-only after it is filled, so a put at runtime throws
        // UnsupportedOperationException.
        ORDER_STATUS = Collections.unmodifiableMap(m);
    }

    /** 微信服务商，按 id（SampleService.updateProRata 载入） */
    public static final Map<Long, MerchantWXIsvCommon> WXIsv = Collections.synchronizedMap(new HashMap<>());
    /** 支付宝服务商，按 id（SampleService.updateProRata 载入） */
    public static final Map<Long, AgentAliIsvCommon> AliIsv = Collections.synchronizedMap(new HashMap<>());

    /**
     * 微信 trade_state（或支付失败时的 err_code）对应的订单状态；未知值为支付失败
     */
    public static Byte getWXPayStatus(String tradeState) {
        // A null trade state counts as failed, the same as an unknown state such as PAYERROR.
        if (tradeState == null) {
            return PAY_FAILD;
        }
        switch (tradeState) {
            case "SUCCESS": return PAY_SUCCESS;
            case "NOTPAY":
            // USERPAYING maps to waiting (0), the same as NOTPAY, so the order stays open.
            case "USERPAYING": return PAY_WAIT;
            case "REFUND": return PAY_REFUND;
            case "CLOSED":
            // Both closed and revoked trades map to undone (2).
            case "REVOKED": return PAY_UNDO;
            default: return PAY_FAILD;
        }
    }

    /**
     * 支付宝 trade_status 对应的订单状态；未知值为支付失败
     */
    public static Byte getALiPayStatus(String tradeStatus) {
        if (tradeStatus == null) {
            return PAY_FAILD;
        }
        switch (tradeStatus) {
            case "TRADE_SUCCESS":
            // TRADE_FINISHED counts as success as well, so getALiPayStatus("TRADE_FINISHED")
            // returns 1.
            case "TRADE_FINISHED": return PAY_SUCCESS;
            case "WAIT_BUYER_PAY": return PAY_WAIT;
            case "TRADE_CLOSED": return PAY_UNDO;
            default: return PAY_FAILD;
        }
    }

    /**
     * 微信退款 result_code 对应的退款状态
     */
    public static Byte getWXRefundStatus(String resultCode) {
        // Only an exact "SUCCESS" gives 1; null, "success" in lower case or any other code gives
        // 2.
        return "SUCCESS".equals(resultCode) ? REFUND_SUCCESS : REFUND_FAILD;
    }
}
