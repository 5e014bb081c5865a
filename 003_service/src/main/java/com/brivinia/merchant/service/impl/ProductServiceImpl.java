/*
 * Turns a user's product application into a pending audit record: the user id is resolved to a
 * merchant, an existing audit for that merchant and product blocks the request, and otherwise a
 * new audit row is inserted.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.dao.AgentProductCommonMapper;
import com.brivinia.merchant.service.ProductService;
import com.brivinia.merchant.service.exception.ProductExistsException;
import com.brivinia.partner.platform.dao.AgentProductAuditMapper;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.service.exception.BaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 产品业务
 */
@Service
public class ProductServiceImpl implements ProductService {

    private static final Logger log = LoggerFactory.getLogger(ProductServiceImpl.class);

    /**
     * Read side: finds any existing audit for a merchant and product pair.
     */
    @Autowired
    private AgentProductCommonMapper agentProductCommonMapper;

    @Autowired
    private UserService userService;
    /**
     * Write side: stores the new audit row.
     */
    @Autowired
    private AgentProductAuditMapper agentProductAuditMapper;

    /* (non-Javadoc)
     * @see com.brivinia.merchant.service.ProductService#productApply(java.lang.Long, java.lang.Long)
     */
    @Override
    public void productApply(Long userId, Long id) throws BaseException {
        log.info("提交产品审核申请...");
        //查询商户的id
        MerchantUserCommon myInfo = userService.getMyInfo(userId);
        // The merchant id, not the user id, keys both the duplicate check and the new record.
        Long merchantId = myInfo.getMerchantId();
        //查询该商户是否已申请此产品
        AgentProductAudit agentProductAudit = agentProductCommonMapper.selectProductAndAuditStatusByMerchantIdAndProductId(merchantId,id);
        // Any existing record counts as a duplicate, whatever its status, so a merchant can apply
        // for a given product only once.
        if (agentProductAudit != null ){
            throw new ProductExistsException();
        }

        //产品审核申请
        agentProductAudit = new AgentProductAudit();
        agentProductAudit.setMerchantId(merchantId);
        agentProductAudit.setProductId(id);
        // New applications always start with status 1.
        agentProductAudit.setStatus((byte) 1);
        agentProductAuditMapper.insertSelective(agentProductAudit);
    }

}
