/*
 * Supplies merchant lookups and a commission split to payment callers. Application keys come from
 * agentMerchantApplicationCommonMapper and must pass checkApplicationStatus before they are
 * returned. Merchant users are matched by openid and merchant id, and getWXIsv maps a merchant's
 * single pay-merchant row to an entry in Dictionary.WXIsv. getCommissionCommon is plain
 * arithmetic: it treats -1.0 in any ratio argument as unset, routes through nested branches, and
 * uses the BigDecimal helpers at the bottom for every sum, difference, product and quotient. No
 * state is kept between calls beyond the injected mappers.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.payment.query.order.dal.mapper.AgentMerchantApplicationCommonMapper;
import com.chuangjiangx.payment.query.order.dto.MerchantApplicationCommon;
import com.brivinia.merchant.VO.CommissionCommon;
import com.brivinia.merchant.dao.MerchantPayOrderCommonMapper;
import com.brivinia.merchant.service.HaiPayService;
import com.brivinia.merchant.service.exception.IllegalDataException;
import com.brivinia.merchant.service.exception.WXIsvNotExistsException;
import com.brivinia.merchant.service.exception.haipay.UnauthorizedException;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class HaiPayServiceImpl implements HaiPayService {

    private static final Logger log = LoggerFactory.getLogger(HaiPayServiceImpl.class);

    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;

    @Autowired
    private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    @Autowired
    private AgentMerchantApplicationCommonMapper agentMerchantApplicationCommonMapper;

    @Value(value = "${wxPay.commitUrl}")
    private String commitUrl;

    @Override
    public MerchantApplicationCommon getMerchantKey(String appId) throws Exception {
        // The status check runs on whatever the mapper returns, so an unknown appId ends in
        // UnauthorizedException rather than a null result.
        MerchantApplicationCommon applicationCommon = agentMerchantApplicationCommonMapper.getMerchantKey(appId);
        checkApplicationStatus(applicationCommon);
        return applicationCommon;
    }


    private MerchantWXIsvCommon getWXIsv(Long merchantId) throws Exception {
        // Exactly one pay-merchant row must exist for the merchant; none or several raise
        // IllegalDataException instead of one being picked.
        AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
        merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentWXPayMerchant> merchantWXPayMerchants = agentWXPayMerchantMapper.selectByExample(merchantWXPayMerchantCriteria);
        if (merchantWXPayMerchants == null || merchantWXPayMerchants.size() != 1) {
            log.info("拿取微信配置...ERROR");
            throw new IllegalDataException();
        }
        AgentWXPayMerchant merchantWXPayMerchant = merchantWXPayMerchants.get(0);
        Long key = merchantWXPayMerchant.getWxIsvId();
        log.info("拿取微信配置...Key：" + key);
        // The row's wxIsvId is the key into Dictionary.WXIsv; an id with no entry there raises
        // WXIsvNotExistsException, so callers never receive null.
        MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(key);
        if (merchantWXIsvCommon == null) {
            throw new WXIsvNotExistsException();
        }
        return merchantWXIsvCommon;
    }

    @Override
    public String getOpenid(Long merchantId) throws BaseException {
        return merchantPayOrderCommonMapper.getOpenid(merchantId);
    }


    /**
     * 获取商户用户
     *
     * @param merchantId 商户Id
     * @param openid     openid
     * @return 该openid在商户中对应的用户，不存在时为null
     * @throws Exception 异常
     */
    @Override
    public AgentMerchantUser getMerchantUser(Long merchantId, String openid) throws Exception {
        // A null openid returns null before any criteria are built or queried.
        if (openid == null) {
            return null;
        }
        AgentMerchantUserCriteria agentMerchantUserCriteria = new AgentMerchantUserCriteria();
        agentMerchantUserCriteria.createCriteria().andOpenidEqualTo(openid).andMerchantIdEqualTo(merchantId);
        List<AgentMerchantUser> merchantUsers = agentMerchantUserMapper.selectByExample(agentMerchantUserCriteria);
        // No match gives null; when several rows share the openid and merchant id, the first one
        // the mapper returns is used.
        if (merchantUsers.size() == 0) {
            return null;
        }
        return merchantUsers.get(0);
    }

    @Override
    public CommissionCommon getCommissionCommon(Double subProrata, Double prorata,
                                                Double ProraraLimit, Double ceiling) throws BaseException {
        CommissionCommon commissionCommon = new CommissionCommon();
        //平台方最低分润比例
        if (ProraraLimit.equals(-1.0)) {
            //代理商分润比例
            if (prorata.equals(-1.0)) {
                //合伙人分润比例
                if (subProrata.equals(-1.0)) {
                    // All three unset: the whole ceiling goes to prorata and subProrata stays
                    // -1.0.
                    commissionCommon.setProrata(ceiling);
                    commissionCommon.setSubProrata(-1.0);
                }
                //合伙人分润比例>平台分润顶线
                else if (subProrata > ceiling) {
                    // subProrata above ceiling makes ceiling minus subProrata negative, so prorata
                    // is clamped to 0.0 and subProrata is cut to ceiling; e.g. ceiling 0.5 and
                    // subProrata 0.6 give 0.0 and 0.5.
                    commissionCommon.setProrata(sub(ceiling, subProrata) < 0.0 ? 0.0 : sub(ceiling, subProrata));
                    commissionCommon.setSubProrata(ceiling);
                } else {
                    // prorata takes what ceiling leaves; e.g. ceiling 0.5 and subProrata 0.3 give
                    // prorata 0.2 and subProrata 0.3.
                    commissionCommon.setProrata(sub(ceiling, subProrata) < 0.0 ? 0.0 : sub(ceiling, subProrata));
                    commissionCommon.setSubProrata(subProrata);
                }

            } else {
                //合伙人分润比例
                if (subProrata.equals(-1.0)) {
                    // Only prorata set: it is capped at ceiling, so 0.7 with ceiling 0.5 yields
                    // 0.5, while 0.4 stays 0.4.
                    if (prorata > ceiling) {
                        commissionCommon.setProrata(ceiling);
                        commissionCommon.setSubProrata(-1.0);
                    } else {
                        commissionCommon.setProrata(prorata);
                        commissionCommon.setSubProrata(-1.0);
                    }
                } else {
                    //合伙人分润比例>平台分润顶线
                    if (subProrata > ceiling) {
                        // With both set, the supplied prorata is never read: here subProrata above
                        // ceiling gives prorata 0.0 and subProrata ceiling; below, prorata is
                        // ceiling minus subProrata.
                        commissionCommon.setProrata(0.0);
                        commissionCommon.setSubProrata(ceiling);
                    }
                    //合伙人分润比例<=平台分润顶线
                    else {
                        commissionCommon.setProrata(sub(ceiling, subProrata) < 0.0 ? 0.0 : sub(ceiling, subProrata));
                        commissionCommon.setSubProrata(subProrata);
                    }
                }
            }

        } else {
            //合伙人分润比例
            if (subProrata.equals(-1.0)) {
                //代理商分润比例
                if (prorata.equals(-1.0)) {
                    // ProraraLimit set and both ratios unset: prorata takes ProraraLimit and
                    // subProrata passes through as -1.0.
                    commissionCommon.setProrata(ProraraLimit);
                    commissionCommon.setSubProrata(subProrata);
                } else {
                    //代理商分润比例<平台分润下线
                    if (ProraraLimit > prorata) {
                        // prorata ends as the smaller of prorata and ProraraLimit; e.g. a limit of
                        // 0.3 keeps a prorata of 0.2 and turns 0.4 into 0.3.
                        commissionCommon.setProrata(prorata);
                        commissionCommon.setSubProrata(subProrata);
                    } else {
                        commissionCommon.setProrata(ProraraLimit);
                        commissionCommon.setSubProrata(subProrata);
                    }
                }

            } else {
                //代理商分润比例
                if (prorata.equals(-1.0)) {
                    // Only subProrata set: below ProraraLimit it is kept and prorata gets the rest
                    // (limit 0.4 and subProrata 0.1 give 0.3). At or above the limit, subProrata
                    // is cut to ProraraLimit and the non-positive difference clamps prorata to
                    // 0.0.
                    if (ProraraLimit > subProrata) {
                        commissionCommon.setProrata(sub(ProraraLimit, subProrata) < 0.0 ? 0.0 : sub(ProraraLimit, subProrata));
                        commissionCommon.setSubProrata(subProrata);
                    } else {
                        commissionCommon.setProrata(sub(ProraraLimit, subProrata) < 0.0 ? 0.0 : sub(ProraraLimit, subProrata));
                        commissionCommon.setSubProrata(ProraraLimit);
                    }
                } else {
                    //大于上限时
                    if (add(prorata, subProrata) > ceiling) {
                        //下级大于上限
                        if (subProrata > ceiling) {
                            // subProrata alone above ceiling: prorata gets 0.0 and subProrata
                            // receives all of ProraraLimit.
                            commissionCommon.setProrata(0.0);
                            commissionCommon.setSubProrata(ProraraLimit);
                        }
                        //下级未超上限
                        else {
                            // prorata is overwritten with ceiling minus subProrata before
                            // ProraraLimit is split in proportion. E.g. ceiling 0.6, limit 0.3,
                            // prorata 0.5, subProrata 0.2: prorata becomes 0.4, div(0.4, 0.6) =
                            // 0.6667 and div(0.2, 0.6) = 0.3333, giving 0.20001 and 0.09999.
                            prorata = sub(ceiling, subProrata);
                            commissionCommon.setProrata(mul(div(prorata, add(prorata, subProrata)), ProraraLimit));
                            commissionCommon.setSubProrata(mul(div(subProrata, add(prorata, subProrata)), ProraraLimit));
                        }
                    }
                    //不大于上限
                    else {
                        // Under the ceiling, the supplied ratios split ProraraLimit as given, with
                        // each share rounded to four places by div before scaling. If prorata and
                        // subProrata are both 0.0, dividing by the zero sum throws
                        // ArithmeticException.
                        commissionCommon.setProrata(mul(div(prorata, add(prorata, subProrata)), ProraraLimit));
                        commissionCommon.setSubProrata(mul(div(subProrata, add(prorata, subProrata)), ProraraLimit));
                    }
                }
            }
        }

        return commissionCommon;
    }

    /**
     * Each helper converts through Double.toString, so BigDecimal works on the short decimal form
     * rather than the exact binary value; sub(0.3, 0.1) returns 0.2, where plain subtraction gives
     * 0.19999999999999998.
     */
    private static double sub(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.subtract(b2).doubleValue();
    }

    private static double add(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
    }

    private static double mul(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Quotients keep four decimal places, so the proportional shares in getCommissionCommon carry
     * that rounding; e.g. div(1, 3) is 0.3333.
     */
    private static double div(double d1, double d2) {
        return div(d1, d2, 4);
    }

    private static double div(double d1, double d2, int scale) {

        // A negative scale is rejected before any BigDecimal is built; a zero divisor instead
        // fails inside divide with ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    @Override
    public void checkApplicationStatus(MerchantApplicationCommon merchantApplicationCommon) throws UnauthorizedException {
        // Only a non-null application whose status equals the byte 2 passes; a null record or a
        // different status raises UnauthorizedException.
        if (merchantApplicationCommon != null && merchantApplicationCommon.getStatus().equals((byte) 2)) {
            return;
        }
        throw new UnauthorizedException();
    }
}
