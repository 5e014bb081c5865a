package com.brivinia.merchant.FORM;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Input for a store manager creating a QR code in the own store; amount null lets the payer enter it.
 */
@Data
public class AddQRCodeManagerForm implements Serializable {
    /**
     * No storeId here: the code always goes into the manager's own store.
     */
    private Long storeUserId;
    private String name;
    private String detail;
    private BigDecimal amount;
}
