package com.chuangjiangx.payment.application.command;

import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.merchant.model.StoreId;
import com.chuangjiangx.domain.payment.qrcode.QrcodeId;
import com.chuangjiangx.domain.shared.model.PayEntry;
import lombok.Getter;

import java.math.BigDecimal;

/**
 * Asks for the app a merchant's payers sign in with, for one wallet; the pay pages also tell the
 * store, QR code, order, amount or payer (openid) they are for.
 */
@Getter
public class PublicConfigCommand {
    private final MerchantId merchantId;
    private final PayEntry payEntry;
    private StoreId storeId;
    private QrcodeId qrcodeId;
    private String orderNum;
    private BigDecimal amount;
    private String openid;

    /**
     * Leaves store, QR code, order, amount and openid null. publicConfig reads only merchantId and
     * payEntry.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry) {
        this.merchantId = merchantId;
        this.payEntry = payEntry;
    }

    /**
     * For pages that know the payer. qrcodeId and orderNum stay null.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, StoreId storeId, BigDecimal amount, String openid) {
        this(merchantId, payEntry);
        this.storeId = storeId;
        this.amount = amount;
        this.openid = openid;
    }

    /**
     * For pages tied to a QR code or an order. openid stays null.
     */
    public PublicConfigCommand(MerchantId merchantId, PayEntry payEntry, StoreId storeId, QrcodeId qrcodeId,
                               String orderNum, BigDecimal amount) {
        this(merchantId, payEntry);
        this.storeId = storeId;
        this.qrcodeId = qrcodeId;
        this.orderNum = orderNum;
        this.amount = amount;
    }
}
