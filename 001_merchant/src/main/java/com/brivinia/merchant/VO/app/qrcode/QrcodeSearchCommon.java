/*
 * Paging plus an optional store filter for the app's QR code list.
 */
package com.brivinia.merchant.VO.app.qrcode;

import com.brivinia.merchant.VO.Page;
import lombok.Data;

/**
 * 二维码列表查询条件(APP); storeId 为空时查商户全部门店
 */
@Data
public class QrcodeSearchCommon {
    private Page page;
    private Long storeId;
}
