package com.brivinia.weixin.pay.protocol;

import lombok.Data;

/**
 * WeChat Pay reverse (cancel) answer.
 */
@Data
public class ReverseResp {
    /**
     * As with the other answers, result_code only counts when return_code is SUCCESS.
     */
    private String return_code;
    private String return_msg;
    private String result_code;
    private String err_code_des;
}
