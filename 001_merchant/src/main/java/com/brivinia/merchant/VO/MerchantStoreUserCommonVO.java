/*
 * Request and reply share this object: merchantStoreUserCommon filters the staff, and
 * merchantStoreUserCommons returns one page of them.
 */
package com.brivinia.merchant.VO;

import java.util.List;
import lombok.Data;

/**
 * 门店用户查询: 条件(merchantStoreUserCommon)、分页和结果
 */
@Data
public class MerchantStoreUserCommonVO {
    private Page page;
    private MerchantStoreUserCommon merchantStoreUserCommon;
    private List<MerchantStoreUserCommon> merchantStoreUserCommons;
}
