package com.brivinia.merchant.VO.app.analysis;

import lombok.Data;

/**
 * 新老顾客: isOld 1 为老顾客 (付款不止一次), 0 为新顾客; num 为人数
 */
@Data
public class ResultConsumerRatioDto {
    private Integer isOld;
    /**
     * Primitive, so an unset count reads 0 rather than null.
     */
    private int num;
}
