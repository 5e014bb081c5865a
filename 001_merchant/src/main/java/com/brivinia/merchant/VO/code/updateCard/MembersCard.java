/*
 * Wraps one BaseUpdateInfo under base_info; the getter returns the same reference the setter
 * stored.
 */
package com.brivinia.merchant.VO.code.updateCard;

/**
 * 会员卡设置
 */

public class MembersCard {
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
