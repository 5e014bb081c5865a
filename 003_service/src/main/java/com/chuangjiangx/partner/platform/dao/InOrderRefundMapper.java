/*
 * MyBatis mapper for refund rows: lists them by example conditions and updates one row chosen by
 * its primary key.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import com.chuangjiangx.partner.platform.model.InOrderRefund;
import com.chuangjiangx.partner.platform.model.InOrderRefundExample;

public interface InOrderRefundMapper {
    List<InOrderRefund> selectByExample(InOrderRefundExample example);

    int updateByPrimaryKeySelective(InOrderRefund record);
}
