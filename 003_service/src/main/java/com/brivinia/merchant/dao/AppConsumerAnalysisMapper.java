package com.brivinia.merchant.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.merchant.VO.app.analysis.ResultConsumeTimeDto;
import com.brivinia.merchant.VO.app.analysis.ResultConsumerRatioDto;

/**
 * Consumer figures from the paid orders of a merchant, of one store when storeId is given. A consumer is the
 * WeChat openid or the Alipay buyer id of the order's pay record.
 */
public interface AppConsumerAnalysisMapper {
    /** The average amount of a paid order, null when there is none. */
    Double findUnitPrice(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId);

    /** The number of consumers that paid once (isOld 0) and more than once (isOld 1). */
    List<ResultConsumerRatioDto> findConsumerRatio(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId);

    /** Paid orders per half-hour slot of the pay time. */
    List<ResultConsumeTimeDto> findConsumeTime(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId);
}
