/*
 * Answers with a Boolean about the merchant application status of the given user id.
 */
package com.brivinia.merchant.service;

public interface PayOrderService {

    Boolean merchantApplicationStatus(Long userId) throws Exception;
}
