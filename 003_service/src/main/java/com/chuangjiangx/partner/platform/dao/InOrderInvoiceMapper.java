/*
 * MyBatis mapper for invoice requests: finds rows by example, inserts one, and updates matching
 * rows; @Param names the record and the example so the mapped statement can refer to each.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.chuangjiangx.partner.platform.model.InOrderInvoice;
import com.chuangjiangx.partner.platform.model.InOrderInvoiceExample;

public interface InOrderInvoiceMapper {
    List<InOrderInvoice> selectByExample(InOrderInvoiceExample example);

    int insert(InOrderInvoice record);

    int updateByExampleSelective(@Param("record") InOrderInvoice record, @Param("example") InOrderInvoiceExample example);
}
