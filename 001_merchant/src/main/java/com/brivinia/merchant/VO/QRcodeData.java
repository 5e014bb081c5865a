package com.brivinia.merchant.VO;

import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentStore;
import lombok.Data;

import java.math.BigDecimal;

/**
 * What the pay page of a QR code (or of a pre-created order) shows: store, merchant, the code's name and
 * detail, and the amount (null for a code without a fixed amount).
 */
@Data
public class QRcodeData {
    /**
     * The full store record, not just its id.
     */
    private AgentStore merchantStore;
    private AgentMerchant merchant;
    /**
     * The QR code's name.
     */
    private String onlyName;
    private String detail;
    private BigDecimal amount;
}
