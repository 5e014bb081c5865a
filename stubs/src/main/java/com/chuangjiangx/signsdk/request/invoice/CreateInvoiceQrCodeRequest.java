package com.chuangjiangx.signsdk.request.invoice;

import lombok.Data;

/**
 * Stand-in for the invoice server SDK's request for the invoice QR code of a paid order
 * (see {@link com.chuangjiangx.signsdk.DefaultClient}).
 */
@Data
public class CreateInvoiceQrCodeRequest {
    private String appid;
    private String callBackUrl;
    private Long storeId;
    private String amount;
    private String payTime;
    private String merchantNum;
    private String serialNo;
    private String nonceStr;
}
