/*
 * Stores customer feedback from an app user in one transaction: it resolves the user through
 * UserService, rejects unknown users, then inserts the title and content under the resolved user's
 * id.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.app.advice.CustomerAdviceCommon;
import com.brivinia.merchant.service.AppAdviceService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.partner.platform.dao.AgentCustomerAdviceMapper;
import com.brivinia.partner.platform.model.AgentCustomerAdvice;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AppAdviceServiceImpl implements AppAdviceService {

    @Autowired
    private UserService userService;

    @Autowired
    private AgentCustomerAdviceMapper customerAdviceMapper;

    @Transactional
    @Override
    public void addCustomerAdvice(Long userId, CustomerAdviceCommon customerAdviceCommon) throws Exception {
        MerchantUserCommon muc = userService.getMyInfo(userId);
        // An unknown user id fails here before anything is written.
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentCustomerAdvice agentCustomerAdvice = new AgentCustomerAdvice();
        // The stored id comes from the resolved user record, not directly from the userId
        // argument.
        agentCustomerAdvice.setMerchantUserId(muc.getId());
        agentCustomerAdvice.setContent(customerAdviceCommon.getContent());
        agentCustomerAdvice.setTitle(customerAdviceCommon.getTitle());
        customerAdviceMapper.insertSelective(agentCustomerAdvice);
    }

}
