package com.brivinia.merchant.service;

import java.io.IOException;
import java.util.Map;

/**
 * Consumer analysis of a merchant (optionally one store): spend per order, new and returning consumers, and the
 * half-hour slots they pay in.
 */
public interface ConsumerAnalysisService {
    /**
     * Returns a primitive double, so a result for no orders cannot be told apart by null.
     */
    double unitPrice(Long merchantId, Long storeId);

    Map<String, Integer> newAndOldConsumerRatio(Long merchantId, Long storeId);

    Map<Double, Integer> consumeTime(Long merchantId, Long storeId) throws IOException;
}
