package com.brivinia.merchant.FORM;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Input for a store manager editing a QR code of the own store.
 */
@Data
public class UpdateQRCodeManagerForm implements Serializable {
    /**
     * The code to edit. It must belong to the manager's own store.
     */
    private Long id;
    private String name;
    private String detail;
    private BigDecimal amount;
}
