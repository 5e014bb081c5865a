package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * The look of a pay QR code (table agent_qrcode_template): a template style or a logo, one row per QR code.
 */
@Data
public class AgentQrcodeTemplate {
    private Long id;
    /**
     * There is one row per QR code, linked here by qrcodeId.
     */
    private Long qrcodeId;
    private Byte templateStyle;
    private String logoUrl;
}
