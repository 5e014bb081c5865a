package com.brivinia.merchant.FORM;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Input for a merchant editing a QR code.
 */
@Data
public class UpdateQRCodeForm implements Serializable {
    /**
     * The code to edit. There is no storeId field, so this form cannot move a code to another
     * store.
     */
    private Long id;
    private String name;
    private String detail;
    private BigDecimal amount;
}
