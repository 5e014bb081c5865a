package com.brivinia.merchant.VO.apply;

import lombok.Data;

/**
 * A pay channel of the catalogue; isSigned is 1 once the merchant has applied for it.
 */
@Data
public class ApplyPayChannelDto {
    /**
     * The channel's id in the catalogue.
     */
    private Integer id;
    private String name;
    private Byte isSigned;
}
