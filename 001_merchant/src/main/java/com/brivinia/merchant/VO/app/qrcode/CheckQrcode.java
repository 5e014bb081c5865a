/*
 * Three fields make up the whole check: the store scope, the name to match, and the code to skip.
 */
package com.brivinia.merchant.VO.app.qrcode;

import lombok.Data;

/**
 * 二维码重名检查: 门店(storeId)里同名(name)的二维码, id 不为空时不算它自己
 */
@Data
public class CheckQrcode {
    private Long id;
    private String name;
    private Long storeId;
}
