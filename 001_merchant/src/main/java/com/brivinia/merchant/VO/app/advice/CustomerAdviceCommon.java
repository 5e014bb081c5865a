package com.brivinia.merchant.VO.app.advice;

import lombok.Data;

/**
 * Feedback sent from the app.
 */
@Data
public class CustomerAdviceCommon {
    /**
     * Short subject; content holds the text.
     */
    private String title;
    private String content;
}
