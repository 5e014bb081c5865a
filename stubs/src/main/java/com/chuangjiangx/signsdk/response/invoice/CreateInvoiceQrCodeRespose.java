package com.chuangjiangx.signsdk.response.invoice;

import lombok.Data;

/**
 * Stand-in for the invoice server SDK's answer to a QR code request: success, and the QR code's
 * address or the reason it was refused.
 */
@Data
public class CreateInvoiceQrCodeRespose {
    private Boolean success;
    private String qrcodeUrl;
    private String errMsg;
}
