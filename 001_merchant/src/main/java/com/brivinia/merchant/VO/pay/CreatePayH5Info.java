package com.brivinia.merchant.VO.pay;

import lombok.Data;

import java.math.BigDecimal;

/**
 * A request for an H5 pay page link: the merchant user it is paid to, amount and channel.
 */
@Data
public class CreatePayH5Info {
    private Long userId;
    /**
     * BigDecimal keeps the amount's decimal places exact, with no binary rounding.
     */
    private BigDecimal totalFee;
    private Integer channel;
}
