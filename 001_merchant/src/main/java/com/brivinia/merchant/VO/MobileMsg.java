package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * An SMS job queued for the SMS sender.
 */
@Data
public class MobileMsg {
    private Integer type;
    private String rec_num;
    private String[] message;
    private String sms_param;
}
