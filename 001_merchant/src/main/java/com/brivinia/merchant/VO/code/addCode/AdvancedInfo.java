/*
 * Field names use WeChat's snake_case keys, so the object maps directly onto the card JSON.
 */
package com.brivinia.merchant.VO.code.addCode;

import java.util.List;
import lombok.Data;

/**
 * A WeChat card's advanced_info.
 */
@Data
public class AdvancedInfo {
    private UseCondition use_condition;
    private List<String> business_service;
    private List<TimeLimit> time_limit;
}
