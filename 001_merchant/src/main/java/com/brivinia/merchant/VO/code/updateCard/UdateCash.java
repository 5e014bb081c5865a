/*
 * Cash section that holds only a BaseUpdateInfo, the same shape as the other Udate wrappers.
 */
package com.brivinia.merchant.VO.code.updateCard;

/**
 * 现金券设置
 */

public class UdateCash {
    /**
     * 基本的卡券数据
     */
    private BaseUpdateInfo base_info;

    public BaseUpdateInfo getBase_info() {
        return base_info;
    }

    public void setBase_info(BaseUpdateInfo base_info) {
        this.base_info = base_info;
    }
}
