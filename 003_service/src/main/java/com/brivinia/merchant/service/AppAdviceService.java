/*
 * Stores a customer's advice from the app under the given user id.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.app.advice.CustomerAdviceCommon;

public interface AppAdviceService {
    void addCustomerAdvice(Long userId, CustomerAdviceCommon customerAdviceCommon) throws Exception;
}
