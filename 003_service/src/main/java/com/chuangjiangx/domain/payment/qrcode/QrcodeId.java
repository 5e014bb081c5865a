package com.chuangjiangx.domain.payment.qrcode;

import lombok.Value;

/**
 * Identity of a payment QR code.
 */
@Value
public class QrcodeId {
    Long id;
}
