/*
 * Mirrors the card JSON's base_info with its snake_case names kept. Unlike the Byte flags of
 * WxAddCard, can_share and can_give_friend are Boolean, and code_type is a string.
 */
package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A WeChat card's base_info.
 */
@Data
public class BaseInfo {
    private String logo_url;
    private String brand_name;
    private String code_type;
    private String title;
    private String color;
    private String notice;
    private String service_phone;
    private String description;
    private DateInfo date_info;
    private Sku sku;
    private Integer get_limit;
    private Boolean can_share;
    private Boolean can_give_friend;
    private String custom_url;
    private String custom_url_name;
    private String custom_url_sub_title;
    private String status;
}
