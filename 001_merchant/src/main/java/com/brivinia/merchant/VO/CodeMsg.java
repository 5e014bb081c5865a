package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * The template parameters of an SMS, sent as JSON.
 */
@Data
public class CodeMsg {
    /**
     * Serialised to JSON, so this field name is the template parameter's key.
     */
    private String code;
}
