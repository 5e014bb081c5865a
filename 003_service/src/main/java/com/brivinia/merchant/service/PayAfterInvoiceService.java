package com.brivinia.merchant.service;

import com.chuangjiangx.payment.application.result.OrderPayResult;

/**
 * Invoices after payment: asks the invoice server for the invoice QR code of a paid order, and
 * records the invoice server's callback.
 */
public interface PayAfterInvoiceService {

    OrderPayResult getInvoiceQrCodeUrl(OrderPayResult result) throws Exception;

    /**
     * Unlike getInvoiceQrCodeUrl, this declares no checked exception.
     */
    void updateStatus(String serialNo);
}
