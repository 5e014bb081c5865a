package com.brivinia.merchant.FORM;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Input for a merchant creating a QR code in one of its stores; amount null lets the payer enter it.
 */
@Data
public class AddQRCodeForm implements Serializable {
    /**
     * The store the new code is created in.
     */
    private Long storeId;
    private Long storeUserId;
    private String name;
    private String detail;
    /**
     * BigDecimal keeps a fixed amount's decimal digits exact.
     */
    private BigDecimal amount;
}
