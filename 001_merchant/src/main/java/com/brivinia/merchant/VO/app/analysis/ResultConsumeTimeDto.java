package com.brivinia.merchant.VO.app.analysis;

import lombok.Data;

/**
 * 消费时段: time 为半小时时段的起点 (0.0 到 23.5), amount 为该时段的付款笔数
 */
@Data
public class ResultConsumeTimeDto {
    /**
     * For example, 13.5 is the slot from 13:30 to 14:00.
     */
    private Double time;
    private Integer amount;
}
