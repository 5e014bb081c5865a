package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A WeChat sub-merchant application; merchantRemark is its unique remark.
 */
@Data
public class AgentSignWXSubMchManage {
    private Long id;
    private Long merchantId;
    private Byte status;
    private Byte wxStatus;
    /**
     * This is unique per application, so it alone can find a row.
     */
    private String merchantRemark;
}
