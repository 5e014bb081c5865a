/*
 * Carries one QR code search both ways: the request fills page and the merchantQrcodeCommon
 * filter, and the reply adds the matching page of codes plus four drop-down lists, all built from
 * the same element type.
 */
package com.brivinia.merchant.VO;

import java.util.List;
import lombok.Data;

/**
 * 二维码查询: 条件(merchantQrcodeCommon)、分页和结果. 下拉框列表的元素只填所需字段:
 * merchantQrcodeName(id, name), merchantQrcodeRealname 与 merchantQrcodeAllUsers(storeUserId, realname, storeId),
 * merchantQrcodeStoreName(storeId, storeName).
 */
@Data
public class MerchantQrcodeCommonVO {
    private Page page;
    private MerchantQrcodeCommon merchantQrcodeCommon;
    private List<MerchantQrcodeCommon> merchantQrcodeCommons;
    private List<MerchantQrcodeCommon> merchantQrcodeName;
    private List<MerchantQrcodeCommon> merchantQrcodeRealname;
    private List<MerchantQrcodeCommon> merchantQrcodeAllUsers;
    private List<MerchantQrcodeCommon> merchantQrcodeStoreName;
}
