package com.chuangjiangx.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * The invoice requested after a payment, by its serial number (table in_order_invoice).
 * invoiceStatus: 0 = requested, 1 = issued (the invoice server called back).
 */
@Data
public class InOrderInvoice {
    private Long id;
    private String orderNumber;
    /**
     * Rows are looked up by orderNumber or by serialNo. InOrderInvoiceExample offers both
     * conditions.
     */
    private String serialNo;
    private Byte invoiceStatus;
    private Date invoiceTime;
    private Date updateTime;
}
