/*
 * Computes consumer analytics for a merchant, optionally narrowed to a store: the average unit
 * price, counts of returning versus new customers, and a consumption histogram in half-hour slots.
 * Each method asserts merchantId > 0 through Spring's Assert, which throws
 * IllegalArgumentException. It then reads rows from AppConsumerAnalysisMapper and shapes them into
 * a number or map.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.VO.app.analysis.ResultConsumeTimeDto;
import com.brivinia.merchant.VO.app.analysis.ResultConsumerRatioDto;
import com.brivinia.merchant.dao.AppConsumerAnalysisMapper;
import com.brivinia.merchant.service.ConsumerAnalysisService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class ConsumerAnalysisServiceImpl implements ConsumerAnalysisService {

    private AppConsumerAnalysisMapper appConsumerAnalysisMapper;

    @Autowired
    public ConsumerAnalysisServiceImpl(AppConsumerAnalysisMapper appConsumerAnalysisMapper) {
        this.appConsumerAnalysisMapper = appConsumerAnalysisMapper;
    }

    @Override
    public double unitPrice(Long merchantId,Long storeId){
        Assert.isTrue(merchantId>0,"商户id不能为空");
        // A null query result is reported as 0 instead of being unboxed.
        if (appConsumerAnalysisMapper.findUnitPrice(merchantId,storeId) == null) {
            return 0;
        }
        return appConsumerAnalysisMapper.findUnitPrice(merchantId,storeId);
    }

    @Override
    public Map<String, Integer> newAndOldConsumerRatio(Long merchantId,Long storeId) {
        Assert.isTrue(merchantId>0,"商户id不能为空");
        List<ResultConsumerRatioDto> consumerRatio = appConsumerAnalysisMapper.findConsumerRatio(merchantId,storeId);

        // At most two rows are expected, one per isOld value, so more than two is treated as bad
        // data.
        if (consumerRatio.size() > 2) {
            throw new IllegalArgumentException("数据异常");
        }

        Map<String, Integer> map = new HashMap<>();
        String oldKey = "oldConsumer";
        String newKey = "newConsumer";
        int oldNum = 0;
        int newNum = 0;
        if (consumerRatio.size() > 0) {
            for (ResultConsumerRatioDto dto : consumerRatio) {
                // isOld == 1 counts as returning; any other value counts as new. If two rows share
                // a flag, the later one wins. Example: rows (isOld 1, num 30) and (isOld 0, num
                // 12) give {oldConsumer=30, newConsumer=12}. No rows give 0 for both.
                if (dto.getIsOld() == 1) {
                    oldNum = dto.getNum();
                    continue;
                }
                newNum = dto.getNum();
            }
        }
        map.put(oldKey,oldNum);
        map.put(newKey,newNum);

        return map;
    }

    @Override
    public Map<Double, Integer> consumeTime(Long merchantId,Long storeId) throws IOException {
        Assert.isTrue(merchantId>0,"商户id不能为空");
        List<ResultConsumeTimeDto> consumeTimes = appConsumerAnalysisMapper.findConsumeTime(merchantId, storeId);

        //获取Map
        Map<Double, Integer> map = new HashMap<>(48);

        //初始化map
        initMap(map);

        // Mapper rows overwrite the zeroed slots. A row whose time is 13.5 with amount 7 sets key
        // 13.5 to 7, while a time that is not a multiple of 0.5 adds an extra key.
        for (ResultConsumeTimeDto consumeTime : consumeTimes) {
            //填充Map
            map.put(consumeTime.getTime(), consumeTime.getAmount());
        }

        return map;
    }

    /**
     * 初始化48个时间段
     */
    private void initMap(Map<Double, Integer> map) {
        // Steps of 0.5 are exact in binary floating point. So the keys are exactly 0.0, 0.5, …
        // 23.5, 48 in all, and they match Double times from the mapper.
        for (double i = 0; i < 24; i = i+0.5d) {
            map.put(i,0);
        }
    }
}
