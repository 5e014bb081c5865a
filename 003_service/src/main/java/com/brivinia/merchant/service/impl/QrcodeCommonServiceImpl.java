/*
 * Manages a merchant's payment QR codes and builds the authorisation redirect link that a scanned
 * code, a pending order or a store user's tip link leads to. Every merchant-side method first
 * resolves the caller through userService.getMyInfo and scopes its query or write to that user's
 * merchant id. Listing and ownership checks read through MerchantQrcodeCommonMapper, while inserts
 * and updates go through AgentQrcodeMapper. commit and commitALiPay collect the merchant, store
 * and amount behind an id, ask PublicConfigApplication for the payment config, and return either
 * its ready-made URL or an OAuth URL assembled from the configured fragments below.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.merchant.model.StoreId;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.payment.qrcode.QrcodeId;
import com.chuangjiangx.domain.shared.model.PayEntry;
import com.chuangjiangx.payment.application.PublicConfigApplication;
import com.chuangjiangx.payment.application.command.PublicConfigCommand;
import com.chuangjiangx.payment.application.result.PublicConfigResult;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.FORM.AddQRCodeForm;
import com.brivinia.merchant.FORM.UpdateQRCodeForm;
import com.brivinia.merchant.VO.MerchantQrcodeCommon;
import com.brivinia.merchant.VO.MerchantQrcodeCommonVO;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.QrcodeName;
import com.brivinia.merchant.dao.MerchantQrcodeCommonMapper;
import com.brivinia.merchant.service.QrcodeCommonService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.IllegalDataException;
import com.brivinia.merchant.service.exception.MerchantNotExistsException;
import com.brivinia.merchant.service.exception.PayOrderNotExistsException;
import com.brivinia.merchant.service.exception.QrcodeAlreadyExistsException;
import com.brivinia.merchant.service.exception.QrcodeNotExistsException;
import com.brivinia.merchant.service.exception.StoreInfoErrorException;
import com.brivinia.merchant.service.exception.WXIsvNotExistsException;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentQrcode;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class QrcodeCommonServiceImpl implements QrcodeCommonService {

    private static final Logger log = LoggerFactory.getLogger(QrcodeCommonServiceImpl.class);

    @Autowired
    private MerchantQrcodeCommonMapper merchantQrcodeCommonMapper;

    @Autowired
    private AgentQrcodeMapper agentQrcodeMapper;
    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;
    @Autowired
    private AgentStoreMapper agentStoreMapper;
    @Autowired
    private UserService userService;
    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    @Autowired
    private PublicConfigApplication publicConfigApplication;

    /**
     * Base of the link attached to each listed code; search appends "id=" and the code id to it.
     */
    @Value("${wxPay.commitUrl}")
    private String commitUrl;

    /**
     * Start of the redirect target used in the OAuth flow; commit and commitALiPay append
     * "flag=id", the browser value and otherParams to it.
     */
    @Value("${wxPay.pageUrl}")
    private String pageUrl;

    /**
     * 支付配置中的公共授权方式，是否使用info模式
     */
    @Value("${pay.oauth.scope:''}")
    private String oauthScope;

    /**
     * Opening part of the WeChat authorisation URL; the public account appId is appended directly
     * after it, followed by "&redirect_uri=".
     */
    @Value("#{configProperties['wxPay.sqURL.T']}")
    private String sqUrlT;

    /**
     * Tail appended to the WeChat URL when oauthScope is not exactly "info".
     */
    @Value("#{configProperties['wxPay.sqURL.W']}")
    private String sqUrlW;

    /**
     * Tail appended to the WeChat URL instead of sqUrlW when oauthScope equals "info".
     */
    @Value("#{configProperties['wxPay.oauth2.getInfo']}")
    private String wxPayOauth2Info;

    /**
     * Opening part of the Alipay authorisation URL, followed directly by the appId.
     */
    @Value("#{configProperties['alipay.frontUrl']}")
    private String alipayCommitFrontUrl;

    /**
     * Middle part placed between the appId and the encoded redirect when oauthScope is "info";
     * alipayCommitMiddleBaseUrl takes its place for any other value, including the default used
     * when the property is absent.
     */
    @Value("#{configProperties['alipay.middleUrl']}")
    private String alipayCommitMiddleUrl;

    @Value("#{configProperties['alipay.middleBaseUrl']}")
    private String alipayCommitMiddleBaseUrl;

    //二维码列表
    @Override
    public MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception{
        // 返回-保存page 与 集合对象
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();

        // 判断是否为null,是则赋值为空对象,避免出现空指针
        vo = vo == null?new MerchantQrcodeCommonVO():vo;

        // 分页处理
        Page page = vo.getPage() == null?new Page():vo.getPage();
        // 条件筛选
        MerchantQrcodeCommon mqc = vo.getMerchantQrcodeCommon() == null?new MerchantQrcodeCommon():vo.getMerchantQrcodeCommon();
        // 用户操作权限
        MerchantUserCommon muc = userService.getMyInfo(userId);

        // 为vo的page赋值
        vo.setPage(page);
        // 为mqc设置商户Id
        mqc.setMerchantId(muc.getMerchantId());
        // 为vo对象的MerchantQrcodeCommon赋值
        vo.setMerchantQrcodeCommon(mqc);
        // 分页处理-查询符合条件的二维码总数
        int totalcount = merchantQrcodeCommonMapper.searchCount(vo);
        // 设置查询到的二维码数量
        page.setTotalCount(totalcount);

        // 设置总和对象
        result.setPage(page);
        // 设置二维码对象的返回类型, 若没有数据则设为空list,避免出现空指针
        List<MerchantQrcodeCommon> mq = new ArrayList<>();

        // 执行查询二维码的sql操作
        if(totalcount != 0) {
            // The row query is skipped when the count is zero, so mq stays an empty list and the
            // loop below does nothing.
            mq = merchantQrcodeCommonMapper.search(vo);
        }

        // for循环遍历数据库操作后的返回值
        for(MerchantQrcodeCommon common : mq){
            // 拼接链接
            String s = commitUrl + "id=" + common.getId();
            // 为二维码对象添加 链接地址
            common.setText(s);
        }

        //写入返回数据
        result.setMerchantQrcodeCommons(mq);
        // The same Page instance is held by vo and result, so the totalCount set above reaches the
        // caller, and the caller's vo is changed too: it now carries that page and a filter forced
        // to the caller's merchant id.
        return result;
    }

    @Override
    @Transactional
    public void add(Long userId,AddQRCodeForm addQRCodeForm) throws Exception {
        // The store must exist and belong to the caller's merchant; a missing or foreign store
        // raises MerchantNotExistsException from the else branch, not a store error.
        MerchantUserCommon muc = userService.getMyInfo(userId);
        AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(addQRCodeForm.getStoreId());
        if(agentStore !=null && muc.getMerchantId().equals(agentStore.getMerchantId())) {
            // A store user is optional, but when given it must exist and belong to the chosen
            // store, so a code can never point at another store's staff.
            if (addQRCodeForm.getStoreUserId() != null) {
                AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(addQRCodeForm.getStoreUserId());
                if (agentStoreUser == null || !agentStore.getId().equals(agentStoreUser.getStoreId())) {
                    throw new StoreInfoErrorException();
                }
            }
            MerchantQrcodeCommon vo = new MerchantQrcodeCommon();
            vo.setMerchantId(muc.getMerchantId());
            vo.setCreateTime(new Date());
            vo.setUpdateTime(new Date());
            vo.setDetail(addQRCodeForm.getDetail());
            vo.setName(addQRCodeForm.getName());
            vo.setAmount(addQRCodeForm.getAmount());
            vo.setStoreId(addQRCodeForm.getStoreId());
            vo.setStoreUserId(addQRCodeForm.getStoreUserId());

            // Any row returned by check counts as a clash; because the method is transactional,
            // the check and the insert run in one transaction.
            List<MerchantQrcodeCommon> check = merchantQrcodeCommonMapper.check(vo);
            if (check.size() != 0) {
                throw new QrcodeAlreadyExistsException();
            }
            agentQrcodeMapper.insertSelective(vo);
        }else{
            throw new MerchantNotExistsException();
        }
    }

    @Override
    @Transactional
    public void edit(Long userId, UpdateQRCodeForm updateQRCodeForm) throws Exception {
        MerchantQrcodeCommon vo = new MerchantQrcodeCommon();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        // Ownership is checked against the stored record before anything is written, and a missing
        // code and a foreign one raise the same exception.
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(updateQRCodeForm.getId());
        if (mqc == null || !muc.getMerchantId().equals(mqc.getMerchantId())) {
            throw new QrcodeNotExistsException();
        }
        vo.setUpdateTime(new Date());
        vo.setId(updateQRCodeForm.getId());
        vo.setName(updateQRCodeForm.getName());
        vo.setDetail(updateQRCodeForm.getDetail());
        vo.setAmount(updateQRCodeForm.getAmount());
        // The store id written here comes from the logged-in user, not from the form, and the
        // clash check below runs with that store id and the new name, detail and amount.
        vo.setStoreId(muc.getStoreId());
        vo.setMerchantId(muc.getMerchantId());

        //查询
        List<MerchantQrcodeCommon> check =merchantQrcodeCommonMapper.check(vo);
        if (check.size()!=0) {
            throw new QrcodeAlreadyExistsException();
        }

        // Only the fields set on vo are passed to the selective update, so create time and status
        // stay as stored.
        agentQrcodeMapper.updateByPrimaryKeySelective(vo);
    }


    @Override
    public MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception {
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
        // A missing code is not an error here: the result simply carries a null record, whereas a
        // code owned by another merchant raises QrcodeNotExistsException.
        if (mqc != null && !muc.getMerchantId().equals(mqc.getMerchantId())) {
            throw new QrcodeNotExistsException();
        }
        result.setMerchantQrcodeCommon(mqc);
        return result;
    }

    /**
     * 1.根据id查询二维码或者订单
     * 2.获取公众号配置
     * 3.返回授权跳转链接
     *
     * @param flag  标识传进来的是二维码id还是订单id还是storeUserId,flag=id,则是二维码,flag=orderId,则是订单，flag=storeUserId，则是storeUserId
     */
    @Override
    public String commit(Long id, String flag, String browser, String otherParams) throws Exception {
        // These start empty and only the matching case fills them: for "storeUserId" the qrcode
        // id, store id and order number stay null and the amount stays zero.
        QrcodeId qrcodeId = null;
        StoreId storeId = null;
        String orderNum = null;
        BigDecimal amount = new BigDecimal(0);
        Long merchantId;
        // Switching on a null flag throws NullPointerException before any case runs; any other
        // unknown value reaches the default case.
        switch (flag) {
            //根据二维码id
            case "id":
                log.info("微信进入二维码ID跳转...ID:" + id);
                qrcodeId = new QrcodeId(id);
                AgentQrcode merchantQrcode = agentQrcodeMapper.selectByPrimaryKey(id);
                if (merchantQrcode != null) {
                    amount = merchantQrcode.getAmount();
                    merchantId = merchantQrcode.getMerchantId();
                    storeId = new StoreId(merchantQrcode.getStoreId());
                    log.info("微信进入二维码ID跳转...END");
                } else {
                    throw new QrcodeNotExistsException();
                }
                break;
            //根据订单id
            case "orderId":
                log.info("微信进入订单ID跳转...ID:" + id);
                AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(id);
                if (agentOrderPayWithBLOBs != null) {
                    // Byte 0 marks the WeChat caller; the order must be under an hour old and
                    // still waiting for payment, otherwise ArgumentFormatWrongException stops the
                    // redirect.
                    payOrderCheck(agentOrderPayWithBLOBs, ((byte) 0));
                    merchantId = agentOrderPayWithBLOBs.getMerchantId();
                    amount = agentOrderPayWithBLOBs.getAmount();
                    orderNum = agentOrderPayWithBLOBs.getOrderNumber();
                    storeId = new StoreId(agentOrderPayWithBLOBs.getStoreId());
                    log.info("微信进入订单ID跳转...END");
                } else {
                    throw new PayOrderNotExistsException();
                }
                break;
            //根据商户用户storeUserId
            case "storeUserId":
                log.info("微信进入商户用户打赏ID跳转...ID:" + id);
                //根据商户用户ID，查询商户ID
                AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(id);
                if (agentStoreUser != null) {
                    merchantId = agentStoreUser.getMerchantId();
                    log.info("微信进入商户用户打赏ID跳转...END");
                } else {
                    throw new StoreInfoErrorException();
                }
                break;
            default:
                log.info("微信-commit-跳转路径错误");
                throw new ArgumentFormatWrongException("微信-flag参数错误");
        }

        //旧聚合支付信息处理
        PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(
                new MerchantId(merchantId), PayEntry.WXPAY, storeId, qrcodeId, orderNum, amount));

        // A config with no URL means the redirect is built locally; a config with a URL is
        // returned as it stands; a null config makes the method return null.
        if (publicConfigResult != null && publicConfigResult.getUrl() == null) {

            //存储旧流程的回调地址
            StringBuilder redirectUrl = new StringBuilder(128);
            // For flag "orderId", id 42, browser "wx" and otherParams "&a=1", this yields pageUrl
            // + "orderId=42&browser=wx&a=1"; a null otherParams would be appended as the text
            // "null".
            redirectUrl.append(pageUrl).append(flag).append("=").append(id).append("&browser=").append(browser).append(otherParams);

            StringBuilder wxStrUrl = new StringBuilder(256);
            // The whole redirect is UTF-8 URL-encoded as one value, so its own "&" and "="
            // characters survive as part of redirect_uri instead of splitting the outer query.
            wxStrUrl.append(sqUrlT).append(publicConfigResult.getAppId()).append("&redirect_uri=")
                    .append(URLEncoder.encode(redirectUrl.toString(), "UTF-8"));
            // Only the exact string "info" picks the info tail; an empty, absent or differently
            // cased value falls back to sqUrlW.
            if ("info".equals(oauthScope)) {
                wxStrUrl.append(wxPayOauth2Info);
            } else {
                wxStrUrl.append(sqUrlW);
            }
            log.info("微信授权URL:" + wxStrUrl);
            return wxStrUrl.toString();
        } else if (publicConfigResult != null && publicConfigResult.getUrl() != null) {
            //跳转聚合支付流程
            log.info("聚合授权url:" + publicConfigResult.getUrl());
            return publicConfigResult.getUrl();
        }
        return null;
    }

    @Override
    public String commitALiPay(Long id, String flag, String browser, String otherParams) throws Exception {
        // Mirrors commit with the Alipay pay entry and byte 1 for the order check; the two differ
        // only in log text and in how the final URL is put together.
        QrcodeId qrcodeId = null;
        StoreId storeId = null;
        String orderNum = null;
        BigDecimal amount = new BigDecimal(0);

        Long merchantId;
        switch (flag) {
            //根据二维码id
            case "id":
                log.info("支付宝进入二维码ID跳转...ID:" + id);
                qrcodeId = new QrcodeId(id);
                AgentQrcode merchantQrcode = agentQrcodeMapper.selectByPrimaryKey(id);
                if (merchantQrcode != null) {
                    merchantId = merchantQrcode.getMerchantId();
                    amount = merchantQrcode.getAmount();
                    storeId = new StoreId(merchantQrcode.getStoreId());
                    log.info("支付宝进入二维码ID跳转...END");
                } else {
                    throw new QrcodeNotExistsException();
                }
                break;
            //根据订单id
            case "orderId":
                log.info("支付宝进入订单ID跳转...ID:" + id);
                AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(id);
                if (agentOrderPayWithBLOBs != null) {
                    payOrderCheck(agentOrderPayWithBLOBs, ((byte) 1));
                    merchantId = agentOrderPayWithBLOBs.getMerchantId();
                    amount = agentOrderPayWithBLOBs.getAmount();
                    storeId = new StoreId(agentOrderPayWithBLOBs.getStoreId());
                    orderNum = agentOrderPayWithBLOBs.getOrderNumber();
                    log.info("支付宝进入订单ID跳转...END");
                } else {
                    throw new PayOrderNotExistsException();
                }
                break;
            //根据storeUserId
            case "storeUserId":
                log.info("支付宝进入打赏跳转...ID:" + id);
                //根据商户用户ID，查询商户ID
                AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(id);
                if (agentStoreUser != null) {
                    merchantId = agentStoreUser.getMerchantId();
                    log.info("支付宝进入打赏跳转...END");
                } else {
                    throw new StoreInfoErrorException();
                }
                break;
            default:
                log.info("支付宝-commit-跳转路径错误");
                throw new ArgumentFormatWrongException("支付宝-flag参数错误");
        }

        //旧聚合支付信息处理
        PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(
                new MerchantId(merchantId), PayEntry.ALIPAY, storeId, qrcodeId, orderNum, amount));

        //用户重定向url（旧聚合）
        StringBuilder aliStrUrl = new StringBuilder(256);
        // The Alipay URL puts the scope-dependent middle part before the encoded redirect, unlike
        // the WeChat one, where the redirect_uri comes first and the scope part is appended last.
        if(publicConfigResult != null && publicConfigResult.getUrl() ==  null){

            StringBuilder redirectUrl = new StringBuilder(128);
            redirectUrl.append(pageUrl).append(flag).append("=").append(id).append("&browser=").append(browser).append(otherParams);
            // aliStrUrl is filled only on this branch; the aggregated-payment branch returns the
            // config URL and never touches it.
            aliStrUrl.append(alipayCommitFrontUrl).append(publicConfigResult.getAppId());

            if ("info".equals(oauthScope)) {
                aliStrUrl.append(alipayCommitMiddleUrl);
            } else {
                aliStrUrl.append(alipayCommitMiddleBaseUrl);
            }
            aliStrUrl.append(URLEncoder.encode(redirectUrl.toString(), "UTF-8"));
            log.info("支付宝授权URL:" + aliStrUrl.toString());
            return aliStrUrl.toString();
        }else if (publicConfigResult != null && publicConfigResult.getUrl() !=  null){
            //跳转聚合支付流程
            log.info("聚合授权url:" + publicConfigResult.getUrl());

            return publicConfigResult.getUrl();
        }
        // Reached only when publicConfig returned null, in which case the caller gets no URL.
        return null;
    }

    /**
     * 作废二维码
     */
    @Override
    public void disable(Long userId, Long id) throws Exception {
        // Only the id and status are set, so the selective update changes nothing else on the row.
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();

        // A null id and a code owned by another merchant both raise QrcodeNotExistsException, so
        // the caller cannot tell which case occurred.
        if(id != null){
            MerchantUserCommon muc = userService.getMyInfo(userId);
            MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
            if(mqc != null && mqc.getMerchantId().equals(muc.getMerchantId())) {
                result.setId(id);
                // Status 1 is written for a voided code; enable writes 0, and both go through the
                // same ownership check.
                result.setStatus((byte) 1);
                agentQrcodeMapper.updateByPrimaryKeySelective(result);
            }else {
                throw new QrcodeNotExistsException();
            }
        }else {
            throw new QrcodeNotExistsException();
        }
    }

    /**
     * 有效二维码
     */
    @Override
    public void enable(Long userId, Long id) throws Exception {
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();
        if(id != null){
            MerchantUserCommon muc = userService.getMyInfo(userId);
            MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
            if(mqc != null && mqc.getMerchantId().equals(muc.getMerchantId())) {
                result.setId(id);
                // Status 0 is the counterpart of the 1 written by disable; the update runs without
                // a transaction, after the ownership read.
                result.setStatus((byte) 0);
                agentQrcodeMapper.updateByPrimaryKeySelective(result);
            }else {
                throw new QrcodeNotExistsException();
            }
        }else {
            throw new QrcodeNotExistsException();
        }
    }


    @Override
    public MerchantQrcodeCommonVO qrcodeName(Long userId) throws Exception {
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        // 得到当前用户的信息
        MerchantUserCommon user = userService.getMyInfo(userId);
        // 初始化一个查询用的类“MerchantQrcodeCommon”
        MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
        // 设置当前用户的商户id
        mqc.setMerchantId(user.getMerchantId());

        // The filter holds only the merchant id, so both name queries below return data for the
        // caller's whole merchant.
        vo.setMerchantQrcodeCommon(mqc);
        // 设置当前商户的名字
        result.setMerchantQrcodeName(merchantQrcodeCommonMapper.qrcodeName(vo));
        // 设置当前用户的姓名
        result.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.qrcodeRealname(vo));
        return result;
    }

    @Override
    /**
     * 商户管理员查询所有门店用户
     */
    public MerchantQrcodeCommonVO allUsers(Long userId) throws Exception {
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        //得到当前用户的信息
        MerchantUserCommon user = userService.getMyInfo(userId);

        //初始化一个查询用的类“MerchantQrcodeCommon”
        MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
        //设置当前用户的商户id
        mqc.setMerchantId(user.getMerchantId());

        // Both queries share one merchant-only filter; the store user list and the store names are
        // set on separate fields of the result.
        vo.setMerchantQrcodeCommon(mqc);
        //设置所有用户
        result.setMerchantQrcodeAllUsers(merchantQrcodeCommonMapper.allUsers(vo));
        //设置门店名称
        result.setMerchantQrcodeStoreName(merchantQrcodeCommonMapper.storeName(vo));

        return result;
    }

    @Override
    /**
     * 门店管理员查询自己门店
     */
    public MerchantQrcodeCommonVO managerAllUsersByUserId(Long userId, Long storeId) throws Exception {
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        //得到当前用户的信息
        MerchantUserCommon user = userService.getMyInfo(userId);

        //初始化一个查询用的类“MerchantQrcodeCommon”
        MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
        //设置当前用户的商户id
        mqc.setMerchantId(user.getMerchantId());
        // The filter combines the merchant id taken from the logged-in user with the store id
        // passed in by the caller; no separate check here confirms that the store belongs to that
        // merchant.
        mqc.setStoreId(storeId);
        vo.setMerchantQrcodeCommon(mqc);
        //设置该门店下用户姓名
        result.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.managerAllUsers(vo));

        return result;
    }

    // 查询
    @Override
    public List<QrcodeName> searchQrcodeName(Long userId,Long storeId) throws Exception {
        // The null store id is rejected before any lookup; then a null user gives
        // IllegalAccessErrorException, and a missing or foreign store gives
        // StoreInfoErrorException.
        if (storeId == null) {
            throw new ArgumentFormatWrongException("门店id不能为空");
        }
        // 获取当前登陆用户信息
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(storeId);
        if (agentStore == null || !muc.getMerchantId().equals(agentStore.getMerchantId())) {
            throw new StoreInfoErrorException();
        }
        // Only this last query depends on the store id; the checks above are what tie it to the
        // caller's merchant.
        return merchantQrcodeCommonMapper.searchQrcodeName(storeId);
    }

    /*
    获取微信商户配置缓存
     */
    private MerchantWXIsvCommon getWXIsv(Long merchantId) throws Exception{

        // Looks up the WeChat pay merchant rows for one merchant id and resolves the ISV config
        // from the Dictionary.WXIsv map by the row's wxIsvId.
        AgentWXPayMerchantCriteria agentWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
        AgentWXPayMerchantCriteria.Criteria _criteria = agentWXPayMerchantCriteria.createCriteria();
        _criteria.andMerchantIdEqualTo(merchantId);

        List<AgentWXPayMerchant> agentWXPayMerchantList = this.agentWXPayMerchantMapper.selectByExample(agentWXPayMerchantCriteria);
        // Exactly one row is required: zero rows, several rows or a null list all raise
        // IllegalDataException, while a key missing from the map raises WXIsvNotExistsException.
        if (agentWXPayMerchantList != null && agentWXPayMerchantList.size() == 1) {
            // 微信支付商户信息
            AgentWXPayMerchant wxPayMerchant = agentWXPayMerchantList.get(0);
            Long key = wxPayMerchant.getWxIsvId();
            log.info("拿取微信配置...Key："+key);
            MerchantWXIsvCommon wxIsvDictionary = Dictionary.WXIsv.get(key);
            if(wxIsvDictionary==null){
                throw new WXIsvNotExistsException();
            }else{
                return wxIsvDictionary;
            }
        } else {
            log.info("拿取微信配置...ERROR");
            throw new IllegalDataException();
        }
    }

    /**
     * 支付前的订单校验
     * @param agentOrderPayWithBLOBs
     * @param type 0 微信 1 支付宝
     * @throws Exception
     */
    private void  payOrderCheck(AgentOrderPayWithBLOBs agentOrderPayWithBLOBs,Byte type) throws Exception {
        //订单是否超时

        Calendar c = Calendar.getInstance();
        // Integer division turns the elapsed milliseconds into whole minutes, so an order 60
        // minutes 59 seconds old gives 60 and passes, while one 61 minutes old gives 61 and is
        // rejected; a create time in the future gives a negative value and passes.
        c.setTime(agentOrderPayWithBLOBs.getCreateTime());
        Date now = new Date();
        long interval  = (now.getTime() - c.getTimeInMillis())/(1000*60);
        if(interval>60){
            log.info("订单超时...END");
            throw new ArgumentFormatWrongException("订单超时");
        }

        //只有状态为0的订单才可以继续支付,其余状态的订单不可支付
        if(!agentOrderPayWithBLOBs.getStatus().equals(Dictionary.PAY_WAIT)){
            log.info("订单不是未支付状态...支付失败...END");
            throw new ArgumentFormatWrongException("订单不是未支付状态,支付失败");
        }
    }
}
