/*
 * One object serves both request and reply, and merchantStoreCommons holds only the current page's
 * stores.
 */
package com.brivinia.merchant.VO;

import java.util.List;
import lombok.Data;

/**
 * 门店查询: 条件(merchantStoreCommon)、分页和结果
 */
@Data
public class MerchantStoreCommonVO {
    private Page page;
    private MerchantStoreCommon merchantStoreCommon;
    private List<MerchantStoreCommon> merchantStoreCommons;
}
