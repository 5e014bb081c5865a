/*
 * Reads the pay channel catalogue, a merchant's channels and its signing record. It also reads,
 * per merchant and channel id, the merchant's existing signing rows, with one query for each
 * record table.
 */
package com.brivinia.merchant.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.merchant.VO.apply.ApplyPayChannelDto;
import com.brivinia.partner.platform.model.AgentSignLaCara;
import com.brivinia.partner.platform.model.AgentSignXingYeAccount;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantDetail;

/**
 * The pay channel catalogue and the merchant's channel applications.
 */
public interface ApplyPayMapper {

    List<ApplyPayChannelDto> payChannelList();

    List<ApplyPayChannelDto> selectPayChannel(Long merchantId);

    AgentSignLaCara getSignLaCaraInfoByMerchantId(Long merchantId);

    /**
     * payChannelId is a primitive int, so these checks cannot be called with a null channel.
     */
    List<AgentSignLaCara> checkLkalaRepeat(@Param("merchantId") Long merchantId, @Param("payChannelId") int payChannelId);

    /**
     * The three checks that follow each query a different table: merchant detail, account and
     * merchant.
     */
    List<AgentSignXingYeMerchantDetail> checkXYBankRepeat(@Param("merchantId") Long merchantId, @Param("payChannelId") int payChannelId);

    List<AgentSignXingYeAccount> checkXYBankAccountRepeat(@Param("merchantId") Long merchantId, @Param("payChannelId") int payChannelId);

    List<AgentSignXingYeMerchant> checkXYBankMerchantRepeat(@Param("merchantId") Long merchantId, @Param("payChannelId") int payChannelId);
}
