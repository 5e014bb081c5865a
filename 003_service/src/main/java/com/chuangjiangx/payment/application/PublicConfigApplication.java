package com.chuangjiangx.payment.application;

import com.brivinia.merchant.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.shared.model.PayEntry;
import com.chuangjiangx.payment.application.command.PublicConfigCommand;
import com.chuangjiangx.payment.application.result.PublicConfigResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.List;

/**
 * 公众号/生活号配置：商户的付款人用哪个应用登录（微信公众号或支付宝应用），取自商户签约的服务商
 */
@Component
public class PublicConfigApplication {

    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;

    @Autowired
    private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;

    /**
     * The app of the service provider the merchant is signed with for the wallet: WeChat appId and
     * secret (exactly one WeChat signing), Alipay appId and keys. null when the merchant has no such
     * signing or its provider is not loaded. No aggregated-pay page is configured here, so url stays
     * null and the callers build the sign-in URL from appId.
     */
    public PublicConfigResult publicConfig(PublicConfigCommand command) {
        // getMerchantId() must not be null: it is dereferenced here without a check.
        Long merchantId = command.getMerchantId().getId();
        // Built before the branch, but returned only when a provider was found. Otherwise the
        // method returns null, not an empty result.
        PublicConfigResult result = new PublicConfigResult();
        // Any entry other than WXPAY takes the else branch.
        if (command.getPayEntry() == PayEntry.WXPAY) {
            AgentWXPayMerchantCriteria criteria = new AgentWXPayMerchantCriteria();
            criteria.createCriteria().andMerchantIdEqualTo(merchantId);
            List<AgentWXPayMerchant> signings = agentWXPayMerchantMapper.selectByExample(criteria);
            // When there is no WeChat signing, or more than one, the result is null; the method
            // never picks one. A wxIsvId that Dictionary does not hold is also null.
            MerchantWXIsvCommon isv = signings.size() == 1 ? Dictionary.WXIsv.get(signings.get(0).getWxIsvId()) : null;
            if (isv == null) {
                return null;
            }
            result.setAppId(isv.getAppId());
            result.setSecret(isv.getAppSecret());
        } else {
            // For Alipay the single signing is read directly. A missing signing or an aliIsvId
            // unknown to Dictionary both give null.
            AgentAliPayMerchant signing = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
            AgentAliIsvCommon isv = signing == null ? null : Dictionary.AliIsv.get(signing.getAliIsvId());
            if (isv == null) {
                return null;
            }
            result.setAppId(isv.getAppid());
            result.setAliKey(isv.getAliKey());
            result.setPublicKey(isv.getPublicKey());
            result.setSignType(isv.getSignType());
        }
        return result;
    }
}
