/*
 * Reports whether the merchant of a given merchant user has at least one application whose status
 * is 2. An unknown user id throws MerchantUserNotExistsException. An empty application list gives
 * false.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.payment.query.order.dal.mapper.AgentMerchantApplicationCommonMapper;
import com.chuangjiangx.payment.query.order.dto.MerchantApplicationCommon;
import com.brivinia.merchant.service.PayOrderService;
import com.brivinia.merchant.service.exception.MerchantUserNotExistsException;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayOrderServiceImpl implements PayOrderService {

    @Autowired
    private AgentMerchantUserMapper userMapper;

    @Autowired
    private AgentMerchantApplicationCommonMapper agentMerchantApplicationCommonMapper;

    @Override
    public Boolean merchantApplicationStatus(Long userId) throws Exception {
        AgentMerchantUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            throw new MerchantUserNotExistsException();
        }
        Long merchantId = user.getMerchantId();
        // Applications are fetched by the user's merchant id, not by the user id.
        List<MerchantApplicationCommon> merchantApplicationCommons = agentMerchantApplicationCommonMapper.merchantApplicationStatus(merchantId);
        boolean check = false;
        for (MerchantApplicationCommon merchantApplicationCommon : merchantApplicationCommons) {
            // Status is compared as the Byte value 2. The first match ends the loop with true, and
            // no match leaves false.
            if (merchantApplicationCommon.getStatus().equals((byte)2)) {
                check = true;
                break;
            }
        }
        return check;
    }
}
