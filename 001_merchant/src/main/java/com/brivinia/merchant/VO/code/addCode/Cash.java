package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A cash card, amounts in fen.
 */
@Data
public class Cash {
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    /**
     * Both values are in fen. For example, least_cost 10000 with reduce_cost 1000 is 10 yuan off a
     * spend of 100 yuan.
     */
    private Integer least_cost;
    private Integer reduce_cost;
}
