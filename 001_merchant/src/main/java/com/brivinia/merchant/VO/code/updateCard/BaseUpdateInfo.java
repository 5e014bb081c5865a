/*
 * Carries the editable base fields of a card update. date_info reuses the creation-time DateInfo,
 * so its type decides whether the begin/end timestamps or the term fields apply.
 */
package com.brivinia.merchant.VO.code.updateCard;

import com.brivinia.merchant.VO.code.addCode.DateInfo;
import lombok.Data;

/**
 * 修改卡券时的基本信息（base_info），字段名即微信接口的键名
 */
@Data
public class BaseUpdateInfo {
    private String logo_url;
    private String code_type;
    private String notice;
    private String color;
    private String service_phone;
    private String description;
    private Integer get_limit;
    private Boolean can_share;
    private Boolean can_give_friend;
    private DateInfo date_info;
    private String custom_url;
    private String custom_url_name;
    private String custom_url_sub_title;
}
