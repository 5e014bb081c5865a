package com.brivinia.merchant.VO.code.codeQrcode;

import lombok.Data;

/**
 * A WeChat card QR code request (action_name QR_CARD).
 */
@Data
public class CodesQrcode {
    /**
     * action_info carries the card to put in the code. The names are the JSON keys.
     */
    private String action_name;
    private ActionInfo action_info;
}
