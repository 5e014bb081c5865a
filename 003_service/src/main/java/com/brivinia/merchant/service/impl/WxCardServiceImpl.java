/*
 * Manages merchant discount cards held on a remote card service. It signs the JS config for a
 * page, looks up and redeems card codes, lists redemption records at merchant, store or clerk
 * scope, and reports a product's audit state. The lookup, redemption and listing operations
 * resolve the caller through userService into merchant, store and store-user ids, then call
 * checkToken for the authorizer access token that cardInterface needs. Remote replies are JSON
 * text whose errmsg must equal "ok". Private helpers turn request objects into card payloads, copy
 * remote card definitions into local rows, and convert stored date, time-limit and service JSON
 * back and forth.
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSON;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.code.CancelListVO;
import com.brivinia.merchant.VO.code.CardShelves;
import com.brivinia.merchant.VO.code.CardShelvesList;
import com.brivinia.merchant.VO.code.ConfigCard;
import com.brivinia.merchant.VO.code.ResultWxCancelCode;
import com.brivinia.merchant.VO.code.TimeInfoList;
import com.brivinia.merchant.VO.code.WxAddCard;
import com.brivinia.merchant.VO.code.WxCancelCode;
import com.brivinia.merchant.VO.code.WxUpdateCard;
import com.brivinia.merchant.VO.code.addCode.AdvancedInfo;
import com.brivinia.merchant.VO.code.addCode.BaseInfo;
import com.brivinia.merchant.VO.code.addCode.Card;
import com.brivinia.merchant.VO.code.addCode.Cash;
import com.brivinia.merchant.VO.code.addCode.Code;
import com.brivinia.merchant.VO.code.addCode.DateInfo;
import com.brivinia.merchant.VO.code.addCode.Discount;
import com.brivinia.merchant.VO.code.addCode.GeneralCoupon;
import com.brivinia.merchant.VO.code.addCode.Gift;
import com.brivinia.merchant.VO.code.addCode.Groupon;
import com.brivinia.merchant.VO.code.addCode.Sku;
import com.brivinia.merchant.VO.code.addCode.TimeLimit;
import com.brivinia.merchant.VO.code.addCode.UseCondition;
import com.brivinia.merchant.VO.code.codeQrcode.ActionInfo;
import com.brivinia.merchant.VO.code.codeQrcode.CardQrcode;
import com.brivinia.merchant.VO.code.codeQrcode.CodesQrcode;
import com.brivinia.merchant.VO.code.updateCard.BaseUpdateInfo;
import com.brivinia.merchant.common.DateUtils;
import com.brivinia.merchant.common.RandomDigital;
import com.brivinia.merchant.common.SHAUtil;
import com.brivinia.merchant.dao.WxCardMapper;
import com.brivinia.merchant.sal.CardInterface;
import com.brivinia.merchant.service.WxCardService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.haipay.ParameterException;
import com.brivinia.partner.platform.dao.AgentDecryptDiscountCardMapper;
import com.brivinia.partner.platform.dao.AgentDiscountCardMapper;
import com.brivinia.partner.platform.model.AgentDecryptDiscountCardWithBLOBs;
import com.brivinia.partner.platform.model.AgentDiscountCardWithBLOBs;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Holds no per-request state. Every instance field is an injected collaborator or a configuration
 * value, so methods share only the database and the remote service.
 */
@Service
public class WxCardServiceImpl implements WxCardService {

    private static final Logger log = LoggerFactory.getLogger(WxCardServiceImpl.class);

    /**
     * Resolves a userId into MerchantUserCommon. Its merchant id, store id and store-user id scope
     * the lookups, the redemption record and the three list variants.
     */
    @Autowired
    private UserService userService;
    /**
     * Used for primary-key reads and for selective inserts and updates of local discount-card
     * rows, by the shelf, sync, save, update and QR-code helpers.
     */
    @Autowired
    private AgentDiscountCardMapper agentDiscountCardMapper;
    /**
     * Runs the custom queries: card row by remote card id, code lookup when the remote search is
     * not ok, redemption counts and pages, product audit, shelf config, authorizer token, and the
     * counter update after a redemption.
     */
    @Autowired
    private WxCardMapper wxCardMapper;
    /**
     * Writes one redemption record per successful cancelCode call.
     */
    @Autowired
    private AgentDecryptDiscountCardMapper agentDecryptDiscountCardMapper;
    /**
     * Makes the remote card calls. Each returns a JSON string, and callers treat a call as
     * successful only when its errmsg field equals "ok".
     */
    @Autowired
    private CardInterface cardInterface;

    @Value("${wx.cardURL}")
    private String cardURL;

    /**
     * Prefix for the shelf preview link. getCardShelves appends the merchant id directly with no
     * separator, so the property must end where the id belongs.
     */
    @Value("${wx.card.shelvesUrl}")
    private String shelvesUrl;

    /**
     * 获取微信js相关参数
     */
    @Override
    public ConfigCard config(String appid, String jsapiTicket, String url) throws Exception {
        // Builds the config a page needs to call the card JS API. Timestamp, nonce, url and ticket
        // are filled in first because confirmToMap reads them by reflection to form the signed
        // text; the signature is set only afterwards.
        ConfigCard configCard = new ConfigCard();
        configCard.setAppid(appid);
        // Seconds since the epoch as text: 1234567890123 ms becomes "1234567890".
        configCard.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        configCard.setNoncestr(RandomDigital.randomNumber(29));
        configCard.setUrl(url);
        configCard.setJsapi_ticket(jsapiTicket);

        // The TreeMap keeps keys in ascending string order, and that order is the key order of the
        // signed text. appid and signature are left out, so neither affects the hash.
        Map<String, String> confirm = confirmToMap(configCard);

        //排序
        StringBuilder signatureString = new StringBuilder();
        // Joins the sorted entries as key=value pairs, each followed by &.
        for (Map.Entry<String, String> entry : confirm.entrySet()) {
            signatureString.append(entry.getKey());
            signatureString.append("=");
            signatureString.append(entry.getValue());
            signatureString.append("&");
        }
        // Drops the trailing &. The length guard keeps deleteCharAt from throwing
        // StringIndexOutOfBoundsException when no field was collected.
        if (signatureString.length() > 0) {
            signatureString.deleteCharAt(signatureString.length() - 1);
        }
        log.info("排序：" + confirm.keySet());
        // The signed text has the form "jsapi_ticket=...&noncestr=...&timestamp=...&url=...",
        // hashed with SHA-1 through SHAUtil.
        String sign = SHAUtil.SHAOne(signatureString.toString());
        log.info("签名：" + sign);
        configCard.setSignature(sign);
        if (configCard == null) {
            throw new ParameterException("参数异常");
        }
        return configCard;
    }

    /**
     * Reads each field declared directly on ConfigCard through reflection, skipping nulls,
     * signature and appid. String values go in as they are and Integer values go through
     * String.valueOf; any other type is dropped without notice. Inherited fields are not seen,
     * since getDeclaredFields covers only the class itself.
     */
    private static Map<String, String> confirmToMap(ConfigCard configCard) {
        Map<String, String> map = new TreeMap<String, String>();
        Field[] fields = ConfigCard.class.getDeclaredFields();

        for (Field field : fields) {
            // 获取权限
            field.setAccessible(true);
            // Private fields need setAccessible before Field.get. An IllegalAccessException is
            // printed and only that field is skipped.
            try {
                Object value = field.get(configCard);
                if (value == null || field.getName().equals("signature") || field.getName().equals("appid")) {
                    continue;
                }

                if (value instanceof String) {
                    map.put(field.getName(), (String) value);
                } else if (value instanceof Integer) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    public WxCancelCode searchCode(Long userId, String code, String type) throws Exception {
        // Looks up one code, and the remote search decides the branch. On errmsg "ok" the result
        // is built from the remote reply plus the merchant's local card row. On any other errmsg
        // it falls back to the local record for that code, which is always reported as not
        // consumable.
        if (code == null || "".equals(code)) {
            throw new ParameterException("卡券号不能为空");
        }
        // A user unknown to userService is rejected before any remote call.
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // checkToken raises OtherException when the merchant has no authorization row or its state
        // is "0", so the token below is read from an existing row.
        AgentWXPublicUserInfo agentWXPublicUserInfo = this.checkToken(muc.getMerchantId());
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();
        String result = cardInterface.searchCode(token, code);
        JSONObject jsonObject = JSONObject.fromObject(result);

        // With json-lib, getString throws JSONException when the key is absent, so a reply without
        // errmsg ends the call with that exception.
        String checkCard = jsonObject.getString("errmsg");
        WxCancelCode wxCancelCode = new WxCancelCode();
        if (checkCard != null && "ok".equals(checkCard)) {
            String card = jsonObject.getString("card");
            JSONObject cardJson = JSONObject.fromObject(card);

            // begin_time and end_time are epoch seconds inside the nested card object. Each is
            // multiplied by 1000 for Date and shown as yyyy-MM-dd in the JVM's default time zone.
            // Locale.CHINA only affects locale-sensitive symbols, not the zone.
            String beginTime = cardJson.getString("begin_time");
            if (beginTime != null && !"".equals(beginTime)) {
                Long begin = Long.parseLong(beginTime) * 1000;
                String beginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(begin));
                wxCancelCode.setBeginTime(beginDate);
            }
            String endTime = cardJson.getString("end_time");
            if (endTime != null && !"".equals(endTime)) {
                Long end = Long.parseLong(endTime) * 1000;
                String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
                wxCancelCode.setEndTime(endDate);
            }

            String canConsume = jsonObject.getString("can_consume");
            // Encodes consumability as a byte: "true" becomes 0, and any other text, "false"
            // included, becomes 1. The fallback branch below uses 1 for the same field.
            wxCancelCode.setCanConsume("true".equals(canConsume) ? (byte) 0 : 1);
            //用户卡券状态
            String userCardStatus = jsonObject.getString("user_card_status");
            wxCancelCode.setUserCardStatus(userCardStatus);

            // card_id names the card definition, while code is the individual code the user holds.
            // The definition id finds the local row, and the entered code is echoed back as
            // discountNumber.
            String cardNumber = cardJson.getString("card_id");
            wxCancelCode.setDiscountNumber(code);
            // 根据卡券id查询卡券的相关信息
            AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(), cardNumber, null);
            // The lookup is limited to the caller's merchant. A card under another merchant, or
            // one not yet synced into the local table, ends here with a request to sync.
            if (agentDiscountCardWithBLOBs == null) {
                throw new ParameterException("无该卡券，请核对卡券编号或同步后台列表数据后操作");
            }

            // From here the result is filled from the local card row. Type codes follow the
            // mapping written by refreshCodes: 1 general coupon, 2 gift, 3 discount, 4 cash with
            // least and reduce cost, 5 groupon. Any other value raises ParameterException.
            // getCodeType must not be null, since equals is called on it.
            wxCancelCode.setTitle(agentDiscountCardWithBLOBs.getTitle());
            wxCancelCode.setLogoUrl(agentDiscountCardWithBLOBs.getLogoUrl());
            wxCancelCode.setCodeType(agentDiscountCardWithBLOBs.getCodeType());
            wxCancelCode.setCanUseWithOtherDiscount(agentDiscountCardWithBLOBs.getCanUseWithOtherDiscount());

            //判断卡券金额、类型
            if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 1)) {
                wxCancelCode.setDefaultDetail(agentDiscountCardWithBLOBs.getDefaultDetail());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 2)) {
                wxCancelCode.setGift(agentDiscountCardWithBLOBs.getGift());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 3)) {
                wxCancelCode.setDiscount(agentDiscountCardWithBLOBs.getDiscount());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 4)) {
                wxCancelCode.setLeastCost(agentDiscountCardWithBLOBs.getLeastCost());
                wxCancelCode.setReduceCost(agentDiscountCardWithBLOBs.getReduceCost());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 5)) {
                wxCancelCode.setDealDetail(agentDiscountCardWithBLOBs.getDealDetail());
            } else {
                log.info("卡券信息有误,请联系管理员(错误)：" + checkCard);
                throw new ParameterException("卡券信息有误,请联系管理员");
            }

            wxCancelCode.setDescription(agentDiscountCardWithBLOBs.getDescription());
            //时间限制
            String timeInfo = agentDiscountCardWithBLOBs.getTimeLimit();
            // Time limits are stored as a JSON array of TimeLimit, as written by refreshCodes and
            // saveDiscountCard. Each entry becomes HH:mm text through timeFormatting; for example,
            // begin_hour 9 and begin_minute 5 give "09:05". An entry lacking an hour or a minute
            // keeps that bound null. With no stored text the list field is left unset rather than
            // set to an empty list.
            List<TimeInfoList> timeInfoLists = new ArrayList<>();
            if (timeInfo != null && !"".equals(timeInfo)) {
                List<TimeLimit> timeLimits = JSON.parseArray(timeInfo, TimeLimit.class);
                for (TimeLimit timeLimit : timeLimits) {
                    TimeInfoList timeInfoList = new TimeInfoList();
                    timeInfoList.setTimeType(timeLimit.getType());
                    if (timeLimit.getBegin_hour() != null && timeLimit.getBegin_minute() != null) {
                        timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour()) + ":" + timeFormatting(timeLimit.getBegin_minute()));
                    }
                    if (timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null) {
                        timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour()) + ":" + timeFormatting(timeLimit.getEnd_minute()));
                    }
                    timeInfoLists.add(timeInfoList);
                }
                wxCancelCode.setTimeInfoLists(timeInfoLists);
            }
            return wxCancelCode;
        }
        // 判断是否是未导入的卡券
        else if (checkCard != null && !"ok".equals(checkCard)) {
            // Reached when the remote service answers with an errmsg other than "ok". cardInfo
            // then looks for a local record of this exact code within the merchant; that record
            // also supplies the cancel time and note.
            ResultWxCancelCode resultWxCancelCode = wxCardMapper.cardInfo(muc.getMerchantId(), null, null, code);
            if (resultWxCancelCode == null) {
                throw new ParameterException("无法查到相关信息，请仔细核对并重新输入");
            }
            wxCancelCode.setNote(resultWxCancelCode.getNote());

            wxCancelCode.setCanUseWithOtherDiscount(resultWxCancelCode.getCanUseWithOtherDiscount());
            //用户卡券状态
            wxCancelCode.setUserCardStatus(resultWxCancelCode.getUserCardStatus());
            wxCancelCode.setDiscountNumber(resultWxCancelCode.getDiscountNumber());
            //不可核销
            wxCancelCode.setCanConsume((byte) 1);
            wxCancelCode.setTitle(resultWxCancelCode.getTitle());
            wxCancelCode.setLogoUrl(resultWxCancelCode.getLogoUrl());
            wxCancelCode.setCodeType(resultWxCancelCode.getCodeType());
            wxCancelCode.setCancelTime(resultWxCancelCode.getCancelTime());

            //判断卡券金额、类型
            if (resultWxCancelCode.getCodeType().equals((byte) 1)) {
                wxCancelCode.setDefaultDetail(resultWxCancelCode.getDefaultDetail());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 2)) {
                wxCancelCode.setGift(resultWxCancelCode.getGift());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 3)) {
                wxCancelCode.setDiscount(resultWxCancelCode.getDiscount());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 4)) {
                wxCancelCode.setLeastCost(resultWxCancelCode.getLeastCost());
                wxCancelCode.setReduceCost(resultWxCancelCode.getReduceCost());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 5)) {
                wxCancelCode.setDealDetail(resultWxCancelCode.getDealDetail());
            } else {
                log.info("卡券信息有误,请联系管理员(错误)：" + checkCard);
                throw new ParameterException("卡券信息有误,请联系管理员");
            }
            wxCancelCode.setDescription(resultWxCancelCode.getDescription());
            //时间限制
            String timeInfo = resultWxCancelCode.getTimeLists();
            // Time limits come from getTimeLists here, but are parsed and formatted exactly as in
            // the remote branch.
            List<TimeInfoList> timeInfoLists = new ArrayList<>();
            if (timeInfo != null && !"".equals(timeInfo)) {
                List<TimeLimit> timeLimits = JSON.parseArray(timeInfo, TimeLimit.class);
                for (TimeLimit timeLimit : timeLimits) {
                    TimeInfoList timeInfoList = new TimeInfoList();
                    timeInfoList.setTimeType(timeLimit.getType());
                    if (timeLimit.getBegin_hour() != null && timeLimit.getBegin_minute() != null) {
                        timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour()) + ":" + timeFormatting(timeLimit.getBegin_minute()));
                    }
                    if (timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null) {
                        timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour()) + ":" + timeFormatting(timeLimit.getEnd_minute()));
                    }
                    timeInfoLists.add(timeInfoList);
                }
                wxCancelCode.setTimeInfoLists(timeInfoLists);
            }
            return wxCancelCode;
        } else {
            log.info("无法查到相关信息，请仔细核对并重新输入(错误)：" + checkCard);
            throw new ParameterException("无法查到相关信息或已核销，请仔细核对并重新输入");
        }
    }

    @Override
    public void cancelCode(Long userId, String code, String note) throws Exception {
        // Redeems a code in two remote steps, a status check and then the consume. The local
        // record is written only after both return ok. A code whose user status is not NORMAL is
        // never sent to the consume call.
        if (code == null || "".equals(code)) {
            throw new ParameterException("卡券号不能为空");
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = this.checkToken(muc.getMerchantId());
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();
        // The same search as searchCode. Its reply is kept because the card_id used later is read
        // from it, not from the consume reply.
        String result = cardInterface.searchCode(token, code);
        JSONObject jsonObject = JSONObject.fromObject(result);

        String checkCard = jsonObject.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {
            //用户卡券状态
            String userCardStatus = jsonObject.getString("user_card_status");
            // Only NORMAL codes go on. Any other status text raises ParameterException before the
            // consume call.
            if ("NORMAL".equals(userCardStatus)) {
                String codeinfo = cardInterface.cancelCode(token, code);
                JSONObject codeInfojson = JSONObject.fromObject(codeinfo);
                String checkCardErrmsg = codeInfojson.getString("errmsg");
                if (checkCardErrmsg != null && "ok".equals(checkCardErrmsg)) {
                    String card = jsonObject.getString("card");
                    JSONObject cardJson = JSONObject.fromObject(card);

                    String cardNumber = cardJson.getString("card_id");
                    // 根据卡券id查询卡券的相关信息
                    AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(), cardNumber, null);
                    if (agentDiscountCardWithBLOBs == null) {
                        throw new ParameterException("请同步信息后继续操作");
                    }
                    // The record ties the consumed code to its card row and to the caller's
                    // merchant, store and store-user ids. These are the same ids the three list
                    // methods pass as filters.
                    AgentDecryptDiscountCardWithBLOBs agentDecryptDiscountCardWithBLOBs = new AgentDecryptDiscountCardWithBLOBs();
                    agentDecryptDiscountCardWithBLOBs.setNote(note);
                    agentDecryptDiscountCardWithBLOBs.setDescription(agentDiscountCardWithBLOBs.getDescription());
                    agentDecryptDiscountCardWithBLOBs.setStatus("CONSUMED");
                    agentDecryptDiscountCardWithBLOBs.setDiscountNumber(code);
                    agentDecryptDiscountCardWithBLOBs.setDiscountCardId(agentDiscountCardWithBLOBs.getId());
                    agentDecryptDiscountCardWithBLOBs.setStoreId(muc.getStoreId());
                    agentDecryptDiscountCardWithBLOBs.setMerchantId(muc.getMerchantId());
                    agentDecryptDiscountCardWithBLOBs.setStoreUserId(muc.getStoreUserId());

                    // The insert runs before discountCardGal, so the counters are raised only
                    // after the record is written. If the insert throws, the counter update is not
                    // reached.
                    agentDecryptDiscountCardMapper.insertSelective(agentDecryptDiscountCardWithBLOBs);

                    //商户券增加已领和已用数量
                    wxCardMapper.discountCardGal(agentDiscountCardWithBLOBs.getId());
                } else {
                    log.info("核销失败(错误)：" + checkCardErrmsg);
                    throw new ParameterException("核销失败");
                }
            } else {
                throw new ParameterException("卡券状态异常,请确认用户卡券状态");
            }


        } else {
            log.info("核销失败(错误)：" + checkCard);
            throw new ParameterException("核销失败");
        }
    }

    /**
     * Builds the base_info for an update of an existing card and checks the requested dates
     * against the date info stored on the local row. Share and give-friend flags map null or 0 to
     * true and 1 to false; other values leave the flag unset. A null get limit defaults to 1, and
     * that default is also written back into wxUpdateCard.
     */
    private BaseUpdateInfo getBaseUpdateInfo(WxUpdateCard wxUpdateCard, AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs) throws Exception {
        BaseUpdateInfo baseInfo = new BaseUpdateInfo();

        baseInfo.setLogo_url(wxUpdateCard.getLogoUrl());
        baseInfo.setCode_type(wxUpdateCard.getBaseCodeType());
        baseInfo.setNotice(wxUpdateCard.getNotice());
        baseInfo.setColor(wxUpdateCard.getColor());
        baseInfo.setService_phone(wxUpdateCard.getServicePhone());
        baseInfo.setDescription(wxUpdateCard.getDescription());

        if (wxUpdateCard.getGetLimit() == null || "".equals(wxUpdateCard.getGetLimit())) {
            wxUpdateCard.setGetLimit(1);
        }
        baseInfo.setGet_limit(wxUpdateCard.getGetLimit());

        if (wxUpdateCard.getCanShare() == null || wxUpdateCard.getCanShare().equals((byte) 0)) {
            baseInfo.setCan_share(true);
        } else if (wxUpdateCard.getCanShare() != null && wxUpdateCard.getCanShare().equals((byte) 1)) {
            baseInfo.setCan_share(false);
        }

        if (wxUpdateCard.getCanGiveFriend() == null || wxUpdateCard.getCanGiveFriend().equals((byte) 0)) {
            baseInfo.setCan_give_friend(true);
        } else if (wxUpdateCard.getCanGiveFriend() != null && wxUpdateCard.getCanGiveFriend().equals((byte) 1)) {
            baseInfo.setCan_give_friend(false);
        }

        // checkTime below raises when the end falls on an earlier day than the start. It does
        // nothing when either timestamp is missing.
        DateInfo dateInfo = new DateInfo();
        // 检查没有结束时间或结束时间不能小于开始时间
        checkTime(wxUpdateCard.getBeginTimestamp(), wxUpdateCard.getEndTimestamp());

        String beginTime = "";
        String endTime = "";
        // For any stored type other than DATE_TYPE_FIX_TERM, the stored begin and end must both be
        // present, and the period may only widen. With stored begin 1000 and end 5000, a request
        // for 900 to 6000 passes, while a begin of 1100 or an end of 4000 is rejected. For
        // DATE_TYPE_FIX_TERM no date_info is set on the result at all.
        String dateInfoJson = agentDiscountCardWithBLOBs.getDateInfo();
        JSONObject jsonObject = JSONObject.fromObject(dateInfoJson);
        if (jsonObject.getString("type") != null && !"DATE_TYPE_FIX_TERM".equals(jsonObject.getString("type"))) {
            // Unlike getString, get returns null for a missing key. String.valueOf over the
            // ternary then turns it into "", which the checks below reject.
            beginTime = String.valueOf(jsonObject.get("begin_timestamp") == null ? "" : jsonObject.get("begin_timestamp"));
            endTime = String.valueOf(jsonObject.get("end_timestamp") == null ? "" : jsonObject.get("end_timestamp"));
            if (beginTime == null || "".equals(beginTime)) {
                throw new ParameterException("开始时间不能为空");
            }
            if (endTime == null || "".equals(endTime)) {
                throw new ParameterException("结束时间不能为空");
            }
            if (wxUpdateCard.getBeginTimestamp() > Long.parseLong(beginTime)) {
                throw new ParameterException("开始时间只能修改为提前的时间");
            }
            if (wxUpdateCard.getEndTimestamp() < Long.parseLong(endTime)) {
                throw new ParameterException("结束时间只能修改为往后的时间");
            }
            //有效日期
            dateInfo.setType(wxUpdateCard.getDateType());
            dateInfo.setBegin_timestamp(wxUpdateCard.getBeginTimestamp());
            dateInfo.setEnd_timestamp(wxUpdateCard.getEndTimestamp());
            // date_info is attached only after both widening checks have passed.
            baseInfo.setDate_info(dateInfo);
        }

        baseInfo.setCustom_url(wxUpdateCard.getCustomUrl());
        baseInfo.setCustom_url_name(wxUpdateCard.getCustomUrlName());
        baseInfo.setCustom_url_sub_title(wxUpdateCard.getCustomUrlSubTitle());
        return baseInfo;
    }

    @Override
    public CancelListVO cancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        // Lists redemptions merchant-wide, with null store and store-user filters. The count runs
        // first with the same filters as the page query, and the page query runs only when the
        // count is non-zero, so an empty result has a Page with total 0 and no list. The returned
        // Page carries only the total, not the caller's paging values.
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = this.checkToken(muc.getMerchantId());
        // 该商户的publicId
        String publicNameId = agentWXPublicUserInfo.getUserName();

        int totalcount = wxCardMapper.cancelListCount(muc.getMerchantId(), null, null, name, codeType, startTime, endTime, publicNameId);

        Page resultPage = new Page();
        resultPage.setTotalCount(totalcount);
        result.setPage(resultPage);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelList(muc.getMerchantId(), null, null, name, codeType, startTime, endTime, page, publicNameId));
        }
        return result;
    }

    @Override
    public CancelListVO storeCancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        // Same steps as cancelList, narrowed to the caller's store.
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = this.checkToken(muc.getMerchantId());
        // 该商户的publicId
        String publicNameId = agentWXPublicUserInfo.getUserName();

        int totalcount = wxCardMapper.cancelListCount(muc.getMerchantId(), muc.getStoreId(), null, name, codeType, startTime, endTime, publicNameId);

        Page resultPage = new Page();
        resultPage.setTotalCount(totalcount);
        result.setPage(resultPage);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelList(muc.getMerchantId(), muc.getStoreId(), null, name, codeType, startTime, endTime, page, publicNameId));
        }
        return result;
    }

    @Override
    public CancelListVO clerkCancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        // Same steps as cancelList, narrowed to the caller's store and to the caller as store
        // user.
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = this.checkToken(muc.getMerchantId());
        // 该商户的publicId
        String publicNameId = agentWXPublicUserInfo.getUserName();

        int totalcount = wxCardMapper.cancelListCount(muc.getMerchantId(), muc.getStoreId(), muc.getStoreUserId(), name, codeType, startTime, endTime, publicNameId);

        Page resultPage = new Page();
        resultPage.setTotalCount(totalcount);
        result.setPage(resultPage);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelList(muc.getMerchantId(), muc.getStoreId(), muc.getStoreUserId(), name, codeType, startTime, endTime, page, publicNameId));
        }
        return result;
    }

    @Override
    public Integer check(Long userId, Long productId) throws Exception {
        // Returns 0 only when the merchant has an audit row for the product with status 3. A
        // missing row or any other status gives 1. The status must be non-null when a row exists,
        // since equals is called on it.
        if (productId == null || "".equals(productId)) {
            throw new ParameterException("产品id不能为空");
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // 该商户对该产品审核状态的信息
        AgentProductAudit agentProductAudit = wxCardMapper.checkProductAudit(muc.getMerchantId(), productId);

        if (agentProductAudit != null) {
            if (agentProductAudit.getStatus().equals((byte) 3)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    ///////////////////////////////////私有方法//////////////////////////////

    private CardShelves getCardShelves(Long merchantId) {
        // Loads the merchant's shelf config and expands its comma-separated discount-card ids into
        // list items, reading each by primary key. Returns null when the merchant has no shelf
        // row; an empty id string yields an empty list. Each id must parse as a Long and name an
        // existing row, since the row is used without a null check.
        CardShelves cardShelves = wxCardMapper.shelvesInfo(merchantId);
        String cardIds = "";
        List<CardShelvesList> cardShelvesLists = new ArrayList<>();
        if (cardShelves != null) {
            cardShelves.setPreviewUrl(shelvesUrl + merchantId);
            cardIds = cardShelves.getDiscountCardId();
            if (cardIds != null && !"".equals(cardIds)) {
                String[] str = cardIds.split(",");
                for (int i = 0; i < str.length; i++) {
                    CardShelvesList cardShelvesList = new CardShelvesList();
                    AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = agentDiscountCardMapper.selectByPrimaryKey(Long.valueOf(str[i]));
                    cardShelvesList.setId(Long.valueOf(str[i]));
                    cardShelvesList.setTitle(agentDiscountCardWithBLOBs.getTitle());
                    //判断卡券金额、类型
                    if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 1)) {
                        cardShelvesList.setDefaultDetail(agentDiscountCardWithBLOBs.getDefaultDetail());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 2)) {
                        cardShelvesList.setGift(agentDiscountCardWithBLOBs.getGift());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 3)) {
                        cardShelvesList.setDiscount(agentDiscountCardWithBLOBs.getDiscount());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 4)) {
                        cardShelvesList.setReduceCost(agentDiscountCardWithBLOBs.getReduceCost());
                        cardShelvesList.setLeastCost(agentDiscountCardWithBLOBs.getLeastCost());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 5)) {
                        cardShelvesList.setDealDetail(agentDiscountCardWithBLOBs.getDealDetail());
                    }
                    cardShelvesList.setCodeType(agentDiscountCardWithBLOBs.getCodeType());

                    String dateInfo = agentDiscountCardWithBLOBs.getDateInfo();
                    JSONObject dateInfoJson = JSONObject.fromObject(dateInfo);
                    String type = dateInfoJson.getString("type");
                    cardShelvesList.setDateType(type);
                    // A fixed range needs both begin_timestamp and end_timestamp present and
                    // parseable as Integer. DATE_TYPE_FIX_TERM needs both term fields, while
                    // end_timestamp is optional. Any other type leaves all date fields of the item
                    // unset.
                    if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
                        String beginTimestamp = dateInfoJson.getString("begin_timestamp");
                        cardShelvesList.setBeginTimestamp(Integer.valueOf(beginTimestamp));

                        String endTimestamp = dateInfoJson.getString("end_timestamp");
                        cardShelvesList.setEndTimestamp(Integer.valueOf(endTimestamp));
                    } else if (type != null && "DATE_TYPE_FIX_TERM".equals(type)) {
                        String fixedBeginTerm = dateInfoJson.getString("fixed_begin_term");
                        cardShelvesList.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));

                        String fixedTerm = dateInfoJson.getString("fixed_term");
                        cardShelvesList.setFixedTerm(Integer.valueOf(fixedTerm));


                        // get returns null for a missing key, unlike getString. String.valueOf
                        // here then yields "", and the end is skipped.
                        String endTimestamp = String.valueOf(dateInfoJson.get("end_timestamp") == null ? "" : dateInfoJson.get("end_timestamp"));
                        // 结束时间
                        if (endTimestamp != null && !"".equals(endTimestamp)) {
                            cardShelvesList.setEndTimestamp(Integer.valueOf(endTimestamp));
                        }
                    }
                    cardShelvesLists.add(cardShelvesList);
                }
            }
            cardShelves.setCardShelvesList(cardShelvesLists);
            return cardShelves;
        }
        return null;
    }

    /**
     * Copies remote card definitions into local rows one card id at a time: fetch, map the type
     * and fields, then insert when the merchant has no row for that id or update the existing row.
     * Any exception, including the ParameterException raised for a non-ok reply, is caught per
     * card and printed. One failing id therefore skips only that card, and the loop continues.
     */
    private void refreshCodes(List<String> cardIds, AgentWXPublicUserInfo agentWXPublicUserInfo, MerchantUserCommon muc) {
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();
        for (int i = 0; i < cardIds.size(); i++) {
            try {
                String cardId = cardIds.get(i);
                String result = cardInterface.refreshCodes(token, cardId);
                JSONObject jsonObject = JSONObject.fromObject(result);
                String checkCard = jsonObject.getString("errmsg");
                if (checkCard == null || !"ok".equals(checkCard)) {
                    log.info("卡券id有误(错误)：" + checkCard);
                    throw new ParameterException("卡券id有误");
                }
                String cardInfo = "";
                String card = jsonObject.getString("card");
                // String.replace changes every occurrence of abstract in the raw text, keys and
                // values alike, before either parser sees it.
                card = card.replace("abstract", "abstracts");
                JSONObject jsonBean = JSONObject.fromObject(card);
                String cardType = jsonBean.getString("card_type");
                // Only these five card types are copied; any other type is passed over without a
                // write.
                if ("GROUPON".equals(cardType) || "DISCOUNT".equals(cardType) || "GIFT".equals(cardType)
                        || "CASH".equals(cardType) || "GENERAL_COUPON".equals(cardType)) {
                    // json-lib maps the reply into Card here only to read the type-specific detail
                    // fields.
                    Card cardBean = (Card) JSONObject.toBean(jsonBean, Card.class);

                    // Looked up before the new row is built. Whether a row is found decides
                    // between insert and update at the end.
                    AgentDiscountCardWithBLOBs discountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(), cardId, null);

                    AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
                    if ("GENERAL_COUPON".equals(cardBean.getCard_type())) {
                        // The general coupon text already uses the general_coupon key, so it is
                        // parsed as is.
                        agentDiscountCardWithBLOBs.setCodeType((byte) 1);
                        agentDiscountCardWithBLOBs.setDefaultDetail(cardBean.getGeneral_coupon().getDefault_detail());
                        cardInfo = card;
                    } else if ("GIFT".equals(cardBean.getCard_type())) {
                        agentDiscountCardWithBLOBs.setCodeType((byte) 2);
                        agentDiscountCardWithBLOBs.setGift(cardBean.getGift().getGift());
                        // The type-specific key is renamed to "general_coupon" so that one parse
                        // path below can read base_info and advanced_info for all five card types.
                        // Only the quoted key is replaced, so a title or description containing
                        // "gift" stays as it is.
                        cardInfo = card.replace("\"gift\"", "\"general_coupon\"");
                    } else if ("DISCOUNT".equals(cardBean.getCard_type())) {
                        agentDiscountCardWithBLOBs.setCodeType((byte) 3);
                        agentDiscountCardWithBLOBs.setDiscount(cardBean.getDiscount().getDiscount());
                        cardInfo = card.replace("\"discount\"", "\"general_coupon\"");
                    } else if ("CASH".equals(cardBean.getCard_type())) {
                        agentDiscountCardWithBLOBs.setCodeType((byte) 4);
                        agentDiscountCardWithBLOBs.setLeastCost(cardBean.getCash().getLeast_cost());
                        agentDiscountCardWithBLOBs.setReduceCost(cardBean.getCash().getReduce_cost());
                        cardInfo = card.replace("\"cash\"", "\"general_coupon\"");
                    } else if ("GROUPON".equals(cardBean.getCard_type())) {
                        agentDiscountCardWithBLOBs.setCodeType((byte) 5);
                        agentDiscountCardWithBLOBs.setDealDetail(cardBean.getGroupon().getDeal_detail());
                        cardInfo = card.replace("\"groupon\"", "\"general_coupon\"");
                    }
                    // After the renaming, fastjson reads base_info and advanced_info through
                    // getGeneral_coupon whatever the card type.
                    Card info = JSON.parseObject(cardInfo, Card.class);

                    // time_limit is pulled out with json-lib and re-serialized through fastjson
                    // into a TimeLimit array, the shape searchCode and conversionWxAddCard parse.
                    // A reply without advanced_info or time_limit makes getString throw, and the
                    // catch skips the card.
                    JSONObject cardJson = JSONObject.fromObject(cardInfo);
                    String generalCoupon = cardJson.getString("general_coupon");
                    JSONObject generalCouponJson = JSONObject.fromObject(generalCoupon);
                    String advancedInfoString = generalCouponJson.getString("advanced_info");
                    JSONObject advancedInfoJson = JSONObject.fromObject(advancedInfoString);
                    String timeLimitJson = advancedInfoJson.getString("time_limit");
                    List<TimeLimit> timeLimits = JSON.parseArray(timeLimitJson, TimeLimit.class);
                    String timeLimitString = JSON.toJSONString(timeLimits);
                    agentDiscountCardWithBLOBs.setTimeLimit(timeLimitString);

                    BaseInfo baseInfo = info.getGeneral_coupon().getBase_info();
                    AdvancedInfo advancedInfo = info.getGeneral_coupon().getAdvanced_info();


                    // Both counts come from the remote sku, so the stored quantity reflects the
                    // remote stock at sync time.
                    agentDiscountCardWithBLOBs.setQuantity(baseInfo.getSku().getQuantity());
                    agentDiscountCardWithBLOBs.setTotalQuantity(baseInfo.getSku().getTotal_quantity());
                    agentDiscountCardWithBLOBs.setGetLimit(baseInfo.getGet_limit());
                    agentDiscountCardWithBLOBs.setLogoUrl(baseInfo.getLogo_url());
                    agentDiscountCardWithBLOBs.setBaseCodeType(baseInfo.getCode_type());

                    agentDiscountCardWithBLOBs.setBrandName(baseInfo.getBrand_name());
                    agentDiscountCardWithBLOBs.setTitle(baseInfo.getTitle());

                    // Maps the remote hex color to a ColorNNN name. The comparisons are
                    // case-sensitive, so "#63B359" matches nothing. An unmatched color leaves the
                    // row's color unset.
                    if ("#63b359".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color010");
                    } else if ("#2c9f67".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color020");
                    } else if ("#509fc9".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color030");
                    } else if ("#5885cf".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color040");
                    } else if ("#9062c0".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color050");
                    } else if ("#d09a45".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color060");
                    } else if ("#e4b138".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color070");
                    } else if ("#ee903c".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color080");
                    } else if ("#f08500".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color081");
                    } else if ("#a9d92d".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color082");
                    } else if ("#dd6549".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color090");
                    } else if ("#cc463d".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color100");
                    } else if ("#cf3e36".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color101");
                    } else if ("#5E6671".equals(baseInfo.getColor())) {
                        agentDiscountCardWithBLOBs.setColor("Color102");
                    }
                    agentDiscountCardWithBLOBs.setNotice(baseInfo.getNotice());
                    agentDiscountCardWithBLOBs.setDescription(baseInfo.getDescription());

                    DateInfo dateInfo = new DateInfo();
                    dateInfo.setType(baseInfo.getDate_info().getType());
                    dateInfo.setBegin_timestamp(baseInfo.getDate_info().getBegin_timestamp());
                    dateInfo.setEnd_timestamp(baseInfo.getDate_info().getEnd_timestamp());
                    dateInfo.setFixed_term(baseInfo.getDate_info().getFixed_term());
                    dateInfo.setFixed_begin_term(baseInfo.getDate_info().getFixed_begin_term());

                    // Only a fixed range stores a begin Date; an end Date is stored whenever
                    // end_timestamp is present, for either type. The cast to long comes before the
                    // multiplication, because 1500000000 * 1000 in int arithmetic would overflow
                    // past 2147483647.
                    if ("DATE_TYPE_FIX_TIME_RANGE".equals(dateInfo.getType())) {
                        agentDiscountCardWithBLOBs.setBeginTimestamp(new Date((long) dateInfo.getBegin_timestamp() * 1000));
                    }
                    if (dateInfo.getEnd_timestamp() != null) {
                        agentDiscountCardWithBLOBs.setEndTimestamp(new Date((long) dateInfo.getEnd_timestamp() * 1000));
                    }
                    // The DateInfo copy is stored as JSON text. getCardShelves,
                    // conversionWxAddCard and getBaseUpdateInfo read its type and timestamps back.
                    String date = JSON.toJSONString(dateInfo);
                    agentDiscountCardWithBLOBs.setDateInfo(date);

                    List<String> businessServices = advancedInfo.getBusiness_service();
                    String business = JSON.toJSONString(businessServices);
                    agentDiscountCardWithBLOBs.setBusinessService(business);

                    // Remote booleans become bytes, true as 0 and false as 1, the encoding that
                    // getBaseInfo and getAdvancedInfo read back. A null leaves the column unset.
                    if (advancedInfo.getUse_condition() != null) {
                        if (advancedInfo.getUse_condition().getCan_use_with_other_discount() != null) {
                            agentDiscountCardWithBLOBs.setCanUseWithOtherDiscount(advancedInfo.getUse_condition().getCan_use_with_other_discount() ? (byte) 0 : 1);
                        }
                    }
                    if (baseInfo.getCan_share() != null) {
                        agentDiscountCardWithBLOBs.setCanShare(baseInfo.getCan_share() ? (byte) 0 : 1);
                    }
                    if (baseInfo.getCan_give_friend() != null) {
                        agentDiscountCardWithBLOBs.setCanGiveFriend(baseInfo.getCan_give_friend() ? (byte) 0 : 1);
                    }
                    agentDiscountCardWithBLOBs.setServicePhone(baseInfo.getService_phone());
                    // Deleted cards become 3, and verified or dispatched cards become 1. Any other
                    // remote status leaves the status unset.
                    if ("CARD_STATUS_DELETE".equals(baseInfo.getStatus())) {
                        agentDiscountCardWithBLOBs.setStatus((byte) 3);
                    } else if ("CARD_STATUS_VERIFY_OK".equals(baseInfo.getStatus())
                            || "CARD_STATUS_DISPATCH".equals(baseInfo.getStatus())) {
                        agentDiscountCardWithBLOBs.setStatus((byte) 1);
                    }
                    agentDiscountCardWithBLOBs.setCustomUrl(baseInfo.getCustom_url());
                    agentDiscountCardWithBLOBs.setCustomUrlName(baseInfo.getCustom_url_name());
                    agentDiscountCardWithBLOBs.setCustomUrlSubTitle(baseInfo.getCustom_url_sub_title());
                    // Here discountNumber holds the remote card id, whereas the redemption record
                    // in cancelCode stores the individual code under the same name.
                    agentDiscountCardWithBLOBs.setDiscountNumber(cardId);
                    agentDiscountCardWithBLOBs.setMerchantId(muc.getMerchantId());

                    // A new row gets a freshly generated QR link and the public account name. An
                    // existing row keeps its link unless the stored link is exactly "" and its
                    // quantity is not 0; a null link is not regenerated. Both paths set isDelete
                    // to "1".
                    if (discountCardWithBLOBs == null) {
                        String url = createQrcodeUrl(token, cardId);
                        agentDiscountCardWithBLOBs.setQrcodeUrl(url);
                        agentDiscountCardWithBLOBs.setPublicNameId(agentWXPublicUserInfo.getUserName());
                        agentDiscountCardWithBLOBs.setIsDelete("1");
                        agentDiscountCardMapper.insertSelective(agentDiscountCardWithBLOBs);
                    } else {
                        if ("".equals(discountCardWithBLOBs.getQrcodeUrl()) && discountCardWithBLOBs.getQuantity() != 0) {
                            String url = createQrcodeUrl(token, cardId);
                            agentDiscountCardWithBLOBs.setQrcodeUrl(url);
                        }
                        agentDiscountCardWithBLOBs.setId(discountCardWithBLOBs.getId());
                        agentDiscountCardWithBLOBs.setIsDelete("1");
                        agentDiscountCardMapper.updateByPrimaryKeySelective(agentDiscountCardWithBLOBs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a GROUPON add-card request: checks the deal detail, attaches base_info from
     * getBaseInfo and advanced_info from getAdvancedInfo, wraps them in Card and Code, and returns
     * the raw addCard reply without reading it. cash, gift, generalCoupon and discount follow the
     * same steps for their own types.
     */
    private String groupon(String token, WxAddCard wxAddCard) throws Exception {
        Code code = new Code();
        Card card = new Card();
        card.setCard_type("GROUPON");
        Groupon groupon = new Groupon();

        if (wxAddCard.getDealDetail() == null || "".equals(wxAddCard.getDealDetail())) {
            throw new ParameterException("团购详情为空");
        }
        groupon.setDeal_detail(wxAddCard.getDealDetail());

        BaseInfo baseInfo = getBaseInfo(wxAddCard);
        groupon.setBase_info(baseInfo);

        AdvancedInfo advancedInfo = getAdvancedInfo(wxAddCard);
        groupon.setAdvanced_info(advancedInfo);

        card.setGroupon(groupon);
        code.setCard(card);
        return cardInterface.addCard(token, code);
    }

    /**
     * Both least_cost and reduce_cost must be given; the message asks for 0 when there is no
     * minimum spend.
     */
    private String cash(String token, WxAddCard wxAddCard) throws Exception {
        Code code = new Code();
        Card card = new Card();
        card.setCard_type("CASH");
        Cash cash = new Cash();

        if (wxAddCard.getLeastCost() == null || "".equals(wxAddCard.getLeastCost())) {
            throw new ParameterException("起用金额不能为空,如无起用门槛则填0");
        }
        if (wxAddCard.getReduceCost() == null || "".equals(wxAddCard.getReduceCost())) {
            throw new ParameterException("减免金额不能为空");
        }
        cash.setLeast_cost(wxAddCard.getLeastCost());
        cash.setReduce_cost(wxAddCard.getReduceCost());

        BaseInfo baseInfo = getBaseInfo(wxAddCard);
        cash.setBase_info(baseInfo);

        AdvancedInfo advancedInfo = getAdvancedInfo(wxAddCard);
        cash.setAdvanced_info(advancedInfo);

        card.setCash(cash);
        code.setCard(card);
        return cardInterface.addCard(token, code);
    }

    /**
     * The exchanged item text must be present before the GIFT request is built.
     */
    private String gift(String token, WxAddCard wxAddCard) throws Exception {
        Code code = new Code();
        Card card = new Card();
        card.setCard_type("GIFT");
        Gift gift = new Gift();

        if (wxAddCard.getGift() == null || "".equals(wxAddCard.getGift())) {
            throw new ParameterException("兑换内容不能为空");
        }
        gift.setGift(wxAddCard.getGift());

        BaseInfo baseInfo = getBaseInfo(wxAddCard);
        gift.setBase_info(baseInfo);

        AdvancedInfo advancedInfo = getAdvancedInfo(wxAddCard);
        gift.setAdvanced_info(advancedInfo);

        card.setGift(gift);
        code.setCard(card);
        return cardInterface.addCard(token, code);
    }

    /**
     * The default detail text must be present before the GENERAL_COUPON request is built.
     */
    private String generalCoupon(String token, WxAddCard wxAddCard) throws Exception {
        Code code = new Code();
        Card card = new Card();
        card.setCard_type("GENERAL_COUPON");
        GeneralCoupon generalCoupon = new GeneralCoupon();

        if (wxAddCard.getDefaultDetail() == null || "".equals(wxAddCard.getDefaultDetail())) {
            throw new ParameterException("优惠详情不能为空");
        }
        generalCoupon.setDefault_detail(wxAddCard.getDefaultDetail());

        BaseInfo baseInfo = getBaseInfo(wxAddCard);
        generalCoupon.setBase_info(baseInfo);

        AdvancedInfo advancedInfo = getAdvancedInfo(wxAddCard);
        generalCoupon.setAdvanced_info(advancedInfo);

        card.setGeneral_coupon(generalCoupon);
        code.setCard(card);
        return cardInterface.addCard(token, code);
    }

    /**
     * A discount value must be present before the DISCOUNT request is built.
     */
    private String discount(String token, WxAddCard wxAddCard) throws Exception {
        Code code = new Code();
        Card card = new Card();
        card.setCard_type("DISCOUNT");
        Discount discount = new Discount();

        if (wxAddCard.getDiscount() == null || "".equals(wxAddCard.getDiscount())) {
            throw new ParameterException("打折额度不能为空");
        }
        discount.setDiscount(wxAddCard.getDiscount());

        BaseInfo baseInfo = getBaseInfo(wxAddCard);
        discount.setBase_info(baseInfo);

        AdvancedInfo advancedInfo = getAdvancedInfo(wxAddCard);
        discount.setAdvanced_info(advancedInfo);

        card.setDiscount(discount);
        code.setCard(card);
        return cardInterface.addCard(token, code);
    }

    /**
     * Requests a QR_CARD code for one card id. A non-ok reply is logged and "" is returned instead
     * of raising, and refreshCodes later treats that "" as needing a new link.
     */
    private String createQrcodeUrl(String token, String cardId) throws Exception {
        CodesQrcode codeQrcode = new CodesQrcode();
        codeQrcode.setAction_name("QR_CARD");
        ActionInfo actionInfo = new ActionInfo();
        String qrcodeUrl = "";
        CardQrcode card = new CardQrcode();
        card.setCard_id(cardId);
        actionInfo.setCard(card);
        codeQrcode.setAction_info(actionInfo);
        String result = cardInterface.createQrcodeUrl(token, codeQrcode);
        JSONObject resultJson = JSONObject.fromObject(result);
        String checkCard = resultJson.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {
            qrcodeUrl = resultJson.getString("url");
        } else {
            log.info("卡券url生成失败(错误)：" + checkCard);
        }
        return qrcodeUrl;
    }

    /**
     * Builds a row that holds only the id and qrcodeUrl and passes it to
     * updateByPrimaryKeySelective.
     */
    private void updateQrcodeUrl(Long cardId, String url) throws Exception {
        AgentDiscountCardWithBLOBs discountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
        discountCardWithBLOBs.setId(cardId);
        discountCardWithBLOBs.setQrcodeUrl(url);
        agentDiscountCardMapper.updateByPrimaryKeySelective(discountCardWithBLOBs);
    }

    /**
     * Turns a stored card row back into the WxAddCard request shape, reversing saveDiscountCard.
     * The type-specific detail follows the code type, date fields come from the date info JSON,
     * time limits become HH:mm text, and business services are joined with commas. A date type
     * other than the two handled ones raises ParameterException.
     */
    private WxAddCard conversionWxAddCard(AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs) throws Exception {
        WxAddCard wxAddCard = new WxAddCard();
        wxAddCard.setCodeType(agentDiscountCardWithBLOBs.getCodeType());
        if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 1)) {
            wxAddCard.setDefaultDetail(agentDiscountCardWithBLOBs.getDefaultDetail());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 2)) {
            wxAddCard.setGift(agentDiscountCardWithBLOBs.getGift());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 3)) {
            wxAddCard.setDiscount(agentDiscountCardWithBLOBs.getDiscount());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 4)) {
            wxAddCard.setLeastCost(agentDiscountCardWithBLOBs.getLeastCost());
            wxAddCard.setReduceCost(agentDiscountCardWithBLOBs.getReduceCost());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 5)) {
            wxAddCard.setDealDetail(agentDiscountCardWithBLOBs.getDealDetail());
        }

        wxAddCard.setQuantity(agentDiscountCardWithBLOBs.getQuantity());
        wxAddCard.setGetLimit(agentDiscountCardWithBLOBs.getGetLimit());
        wxAddCard.setLogoUrl(agentDiscountCardWithBLOBs.getLogoUrl());
        wxAddCard.setBaseCodeType(agentDiscountCardWithBLOBs.getBaseCodeType());
        wxAddCard.setBrandName(agentDiscountCardWithBLOBs.getBrandName());
        wxAddCard.setTitle(agentDiscountCardWithBLOBs.getTitle());
        wxAddCard.setColor(agentDiscountCardWithBLOBs.getColor());
        wxAddCard.setNotice(agentDiscountCardWithBLOBs.getNotice());
        wxAddCard.setDescription(agentDiscountCardWithBLOBs.getDescription());

        String dateInfo = agentDiscountCardWithBLOBs.getDateInfo();
        JSONObject dateInfoJson = JSONObject.fromObject(dateInfo);
        String type = dateInfoJson.getString("type");
        wxAddCard.setDateType(type);
        // A fixed range needs both timestamps present and parseable as Integer. A fixed term needs
        // both term values, while end_timestamp is optional.
        if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
            String beginTimestamp = dateInfoJson.getString("begin_timestamp");
            wxAddCard.setBeginTimestamp(Integer.valueOf(beginTimestamp));

            String endTimestamp = dateInfoJson.getString("end_timestamp");
            wxAddCard.setEndTimestamp(Integer.valueOf(endTimestamp));
        } else if (type != null && "DATE_TYPE_FIX_TERM".equals(type)) {
            String fixedTerm = dateInfoJson.getString("fixed_term");
            wxAddCard.setFixedTerm(Integer.valueOf(fixedTerm));

            String fixedBeginTerm = dateInfoJson.getString("fixed_begin_term");
            wxAddCard.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));

            String endTimestamp = String.valueOf(dateInfoJson.get("end_timestamp") == null ? "" : dateInfoJson.get("end_timestamp"));
            // 结束时间
            if (endTimestamp != null && !"".equals(endTimestamp)) {
                wxAddCard.setEndTimestamp(Integer.valueOf(endTimestamp));
            }
        } else {
            throw new ParameterException("时间参数有误");
        }

        // 时间限制
        String timeInfo = agentDiscountCardWithBLOBs.getTimeLimit();
        List<TimeInfoList> timeInfoLists = new ArrayList<>();
        if (timeInfo != null && !"".equals(timeInfo)) {
            List<TimeLimit> timeLimits = JSON.parseArray(timeInfo, TimeLimit.class);
            for (TimeLimit timeLimit : timeLimits) {
                TimeInfoList timeInfoList = new TimeInfoList();
                if (timeLimit.getBegin_hour() != null && timeLimit.getBegin_minute() != null) {
                    timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour()) + ":" + timeFormatting(timeLimit.getBegin_minute()));
                }
                if (timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null) {
                    timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour()) + ":" + timeFormatting(timeLimit.getEnd_minute()));
                }
                timeInfoList.setTimeType(timeLimit.getType());
                timeInfoLists.add(timeInfoList);
            }
            wxAddCard.setTimeInfoLists(timeInfoLists);
        }

        // 业务服务
        String businessService = agentDiscountCardWithBLOBs.getBusinessService();
        // Joins the stored JSON array with commas and no spaces; for example, ["A","B","C"] gives
        // "A,B,C", the form getBusinessService splits again.
        List<String> businessServices = JSON.parseArray(businessService, String.class);
        String business = "";
        for (int i = 0; i < businessServices.size(); i++) {
            business = business + businessServices.get(i);
            if (i < businessServices.size() - 1) {
                business = business + ",";
            }
        }
        wxAddCard.setBusinessService(business);

        wxAddCard.setCanUseWithOtherDiscount(agentDiscountCardWithBLOBs.getCanUseWithOtherDiscount());
        wxAddCard.setCanShare(agentDiscountCardWithBLOBs.getCanShare());
        wxAddCard.setCanGiveFriend(agentDiscountCardWithBLOBs.getCanGiveFriend());
        wxAddCard.setServicePhone(agentDiscountCardWithBLOBs.getServicePhone());
        wxAddCard.setCustomUrl(agentDiscountCardWithBLOBs.getCustomUrl());
        wxAddCard.setCustomUrlSubTitle(agentDiscountCardWithBLOBs.getCustomUrlSubTitle());
        wxAddCard.setCustomUrlName(agentDiscountCardWithBLOBs.getCustomUrlName());

        return wxAddCard;
    }

    /**
     * Zero-pads values below 10 to two characters: 7 gives "07" and 15 gives "15". The argument is
     * unboxed, so each caller here checks for null before calling.
     */
    private String timeFormatting(Integer time) {
        String timeString = "";
        if (time < 10) {
            timeString = "0" + time;
        } else {
            timeString = "" + time;
        }
        return timeString;
    }

    /**
     * Attaches a use_condition whose can_use_with_other_discount is true for null or 0 and false
     * for 1. Another value leaves the flag unset, but the condition is still attached. Business
     * services and time limits come from the two helpers below.
     */
    private AdvancedInfo getAdvancedInfo(WxAddCard wxAddCard) throws Exception {
        AdvancedInfo advancedInfo = new AdvancedInfo();
        UseCondition useCondition = new UseCondition();
        if (wxAddCard.getCanUseWithOtherDiscount() == null || wxAddCard.getCanUseWithOtherDiscount().equals((byte) 0)) {
            useCondition.setCan_use_with_other_discount(true);
        } else if (wxAddCard.getCanUseWithOtherDiscount() != null && wxAddCard.getCanUseWithOtherDiscount().equals((byte) 1)) {
            useCondition.setCan_use_with_other_discount(false);
        }
        advancedInfo.setUse_condition(useCondition);

        // 字符串转数组
        List<String> businessService = getBusinessService(wxAddCard.getBusinessService());
        advancedInfo.setBusiness_service(businessService);

        List<TimeLimit> timeLimits = getTimeLimit(wxAddCard);
        advancedInfo.setTime_limit(timeLimits);
        return advancedInfo;
    }

    /**
     * Splits on commas without trimming. "A,B" gives [A, B], and "A, B" keeps the leading space on
     * " B". Trailing empty pieces are dropped, so "A,B," also gives two items. Null or empty text
     * gives an empty list.
     */
    private List<String> getBusinessService(String businessServiceText) throws Exception {
        List<String> businessService = new ArrayList<>();
        if (businessServiceText != null && !"".equals(businessServiceText)) {
            String[] str = businessServiceText.split(",");
            Collections.addAll(businessService, str);
        }
        return businessService;
    }

    /**
     * 将 HH:mm 格式的时间段转换为 TimeLimit 列表
     */
    private List<TimeLimit> getTimeLimit(WxAddCard wxAddCard) throws Exception {
        // Each time is parsed with HH:mm and formatted back with %tH and %tM to read the hour and
        // minute, so "09:05" gives 9 and 5. SimpleDateFormat is lenient by default, so "25:00"
        // rolls over and yields hour 1. Text that does not parse throws ParseException to the
        // caller. A missing start or end leaves that pair null.
        List<TimeLimit> timeLimits = new ArrayList<>();
        SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
        if (wxAddCard.getTimeInfoLists() != null) {
            for (TimeInfoList timeInfoList : wxAddCard.getTimeInfoLists()) {
                TimeLimit timeLimit = new TimeLimit();
                if (timeInfoList.getStartTime() != null) {
                    timeLimit.setBegin_hour(Integer.valueOf((String.format("%tH", hourMinuteFormat.parse(timeInfoList.getStartTime())))));
                    timeLimit.setBegin_minute(Integer.valueOf((String.format("%tM", hourMinuteFormat.parse(timeInfoList.getStartTime())))));
                }
                if (timeInfoList.getEndTime() != null) {
                    timeLimit.setEnd_hour(Integer.valueOf(String.format("%tH", hourMinuteFormat.parse(timeInfoList.getEndTime()))));
                    timeLimit.setEnd_minute(Integer.valueOf(String.format("%tM", hourMinuteFormat.parse(timeInfoList.getEndTime()))));
                }
                timeLimit.setType(timeInfoList.getTimeType());
                timeLimits.add(timeLimit);
            }
        }
        return timeLimits;

    }

    /**
     * 获取 BaseInfo
     */
    private BaseInfo getBaseInfo(WxAddCard wxAddCard) throws Exception {
        // Builds and validates base_info for a new card. A null get limit becomes 1 and is written
        // back into wxAddCard. Share and give-friend flags map null or 0 to true and 1 to false.
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setLogo_url(wxAddCard.getLogoUrl());
        baseInfo.setBrand_name(wxAddCard.getBrandName());
        baseInfo.setCode_type(wxAddCard.getBaseCodeType());
        baseInfo.setTitle(wxAddCard.getTitle());
        baseInfo.setNotice(wxAddCard.getNotice());
        baseInfo.setColor(wxAddCard.getColor());
        baseInfo.setService_phone(wxAddCard.getServicePhone());
        baseInfo.setDescription(wxAddCard.getDescription());

        if (wxAddCard.getGetLimit() == null || "".equals(wxAddCard.getGetLimit())) {
            wxAddCard.setGetLimit(1);
        }
        baseInfo.setGet_limit(wxAddCard.getGetLimit());

        if (wxAddCard.getCanShare() == null || wxAddCard.getCanShare().equals((byte) 0)) {
            baseInfo.setCan_share(true);
        } else if (wxAddCard.getCanShare() != null && wxAddCard.getCanShare().equals((byte) 1)) {
            baseInfo.setCan_share(false);
        }

        if (wxAddCard.getCanGiveFriend() == null || wxAddCard.getCanGiveFriend().equals((byte) 0)) {
            baseInfo.setCan_give_friend(true);
        } else if (wxAddCard.getCanGiveFriend() != null && wxAddCard.getCanGiveFriend().equals((byte) 1)) {
            baseInfo.setCan_give_friend(false);
        }

        // checkTime runs before the type checks, so a reversed range is rejected whatever the date
        // type. A fixed range then needs both timestamps, and a fixed term needs fixedTerm of at
        // least 1 and fixedBeginTerm of at least 0. A null or unknown type is rejected.
        DateInfo dateInfo = new DateInfo();
        // 检查没有结束时间或结束时间不能小于开始时间
        checkTime(wxAddCard.getBeginTimestamp(), wxAddCard.getEndTimestamp());
        dateInfo.setType(wxAddCard.getDateType());
        if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TIME_RANGE".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getBeginTimestamp() == null || wxAddCard.getEndTimestamp() == null) {
                throw new ParameterException("有效时间不能为空");
            }
        } else if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TERM".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getFixedBeginTerm() == null || wxAddCard.getFixedTerm() == null) {
                throw new ParameterException("有效/生效时间不能为空");
            }
            if (wxAddCard.getFixedTerm() <= 0) {
                throw new ParameterException("自领取后多少天内有效，不支持填写0");
            }
            if (wxAddCard.getFixedBeginTerm() < 0) {
                throw new ParameterException("自领取后多少天开始生效，领取后当天生效填写0");
            }
        } else {
            throw new ParameterException("有效时间状态错误");
        }

        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //有效日期
        dateInfo.setBegin_timestamp(wxAddCard.getBeginTimestamp());
        dateInfo.setFixed_begin_term(wxAddCard.getFixedBeginTerm());
        if (wxAddCard.getEndTimestamp() != null && !"".equals(wxAddCard.getEndTimestamp())) {
            // Moves the end to 23:59:59 of its own day in the JVM's default time zone: the time is
            // formatted as yyyy-MM-dd, the clock time is appended, and the text is parsed back. An
            // end at 10:00:00 local time gains 50399 seconds. The multiplication by 1000L is done
            // in long, so large second values do not overflow.
            String timeEnd = simpleDateFormatEnt.format(new Long(wxAddCard.getEndTimestamp() * 1000L)) + " " + "23:59:59";
            dateInfo.setEnd_timestamp((int) (simpleDateFormat.parse(timeEnd).getTime() / 1000));
        }
        dateInfo.setFixed_term(wxAddCard.getFixedTerm());
        baseInfo.setDate_info(dateInfo);

        Sku sku = new Sku();
        // Stock must lie between 0 and 100000000 inclusive, and null is rejected too.
        // total_quantity starts equal to quantity.
        if (wxAddCard.getQuantity() == null || wxAddCard.getQuantity() < 0 || wxAddCard.getQuantity() > 100000000) {
            throw new ParameterException("库存必须大于等于0并且小于等于100000000");
        }
        sku.setQuantity(wxAddCard.getQuantity());
        sku.setTotal_quantity(wxAddCard.getQuantity());
        baseInfo.setSku(sku);
        baseInfo.setCustom_url(wxAddCard.getCustomUrl());
        baseInfo.setCustom_url_name(wxAddCard.getCustomUrlName());
        baseInfo.setCustom_url_sub_title(wxAddCard.getCustomUrlSubTitle());
        return baseInfo;
    }

    /**
     * 获取修改 BaseInfo
     */
    private BaseInfo getWxUpdateCard(WxUpdateCard wxUpdateCard) throws Exception {
        // Builds update base_info straight from the request, without the date checks of
        // getBaseUpdateInfo. Date info is copied as given, without moving the end to the end of
        // its day, and an empty Sku is attached.
        BaseInfo baseInfo = new BaseInfo();

        baseInfo.setLogo_url(wxUpdateCard.getLogoUrl());
        baseInfo.setCode_type(wxUpdateCard.getBaseCodeType());
        baseInfo.setNotice(wxUpdateCard.getNotice());
        baseInfo.setColor(wxUpdateCard.getColor());
        baseInfo.setService_phone(wxUpdateCard.getServicePhone());
        baseInfo.setDescription(wxUpdateCard.getDescription());

        if (wxUpdateCard.getGetLimit() == null || "".equals(wxUpdateCard.getGetLimit())) {
            wxUpdateCard.setGetLimit(1);
        }
        baseInfo.setGet_limit(wxUpdateCard.getGetLimit());

        if (wxUpdateCard.getCanShare() == null || wxUpdateCard.getCanShare().equals((byte) 0)) {
            baseInfo.setCan_share(true);
        } else if (wxUpdateCard.getCanShare() != null && wxUpdateCard.getCanShare().equals((byte) 1)) {
            baseInfo.setCan_share(false);
        }

        if (wxUpdateCard.getCanGiveFriend() == null || wxUpdateCard.getCanGiveFriend().equals((byte) 0)) {
            baseInfo.setCan_give_friend(true);
        } else if (wxUpdateCard.getCanGiveFriend() != null && wxUpdateCard.getCanGiveFriend().equals((byte) 1)) {
            baseInfo.setCan_give_friend(false);
        }

        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(wxUpdateCard.getDateType());
        dateInfo.setBegin_timestamp(wxUpdateCard.getBeginTimestamp());
        dateInfo.setEnd_timestamp(wxUpdateCard.getEndTimestamp());
        baseInfo.setDate_info(dateInfo);

        Sku sku = new Sku();
        baseInfo.setSku(sku);
        baseInfo.setCustom_url(wxUpdateCard.getCustomUrl());
        baseInfo.setCustom_url_name(wxUpdateCard.getCustomUrlName());
        baseInfo.setCustom_url_sub_title(wxUpdateCard.getCustomUrlSubTitle());
        return baseInfo;
    }

    private AgentDiscountCardWithBLOBs saveDiscountCard(WxAddCard wxAddCard, Long merchantId, String cardId, Byte status, AgentWXPublicUserInfo agentWXPublicUserInfo) throws Exception {
        // Writes a new local card row for a card already created remotely under cardId, repeating
        // getBaseInfo's date validation. All five type-specific fields are copied whatever the
        // code type. Date info, time limits and business services are stored as JSON text in the
        // shapes that searchCode, getCardShelves and conversionWxAddCard read. The row passed to
        // insertSelective is returned.
        AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
        agentDiscountCardWithBLOBs.setMerchantId(merchantId);
        agentDiscountCardWithBLOBs.setDiscountNumber(cardId);

        agentDiscountCardWithBLOBs.setCodeType(wxAddCard.getCodeType());
        agentDiscountCardWithBLOBs.setDealDetail(wxAddCard.getDealDetail());
        agentDiscountCardWithBLOBs.setLeastCost(wxAddCard.getLeastCost());
        agentDiscountCardWithBLOBs.setReduceCost(wxAddCard.getReduceCost());
        agentDiscountCardWithBLOBs.setDiscount(wxAddCard.getDiscount());
        agentDiscountCardWithBLOBs.setGift(wxAddCard.getGift());
        agentDiscountCardWithBLOBs.setDefaultDetail(wxAddCard.getDefaultDetail());

        agentDiscountCardWithBLOBs.setQuantity(wxAddCard.getQuantity());
        agentDiscountCardWithBLOBs.setTotalQuantity(wxAddCard.getQuantity());
        agentDiscountCardWithBLOBs.setGetLimit(wxAddCard.getGetLimit());
        agentDiscountCardWithBLOBs.setLogoUrl(wxAddCard.getLogoUrl());
        agentDiscountCardWithBLOBs.setBaseCodeType(wxAddCard.getBaseCodeType());
        agentDiscountCardWithBLOBs.setBrandName(wxAddCard.getBrandName());
        agentDiscountCardWithBLOBs.setTitle(wxAddCard.getTitle());
        agentDiscountCardWithBLOBs.setColor(wxAddCard.getColor());
        agentDiscountCardWithBLOBs.setNotice(wxAddCard.getNotice());
        agentDiscountCardWithBLOBs.setDescription(wxAddCard.getDescription());

        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(wxAddCard.getDateType());

        checkTime(wxAddCard.getBeginTimestamp(), wxAddCard.getEndTimestamp());
        if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TIME_RANGE".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getBeginTimestamp() == null || "".equals(wxAddCard.getBeginTimestamp())) {
                throw new ParameterException("开始时间不能为空");
            }
            if (wxAddCard.getEndTimestamp() == null || "".equals(wxAddCard.getEndTimestamp())) {
                throw new ParameterException("结束时间不能为空");
            }
        } else if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TERM".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getFixedBeginTerm() == null || "".equals(wxAddCard.getFixedBeginTerm()) || wxAddCard.getFixedTerm() == null || "".equals(wxAddCard.getFixedTerm())) {
                throw new ParameterException("有效/生效时间不能为空");
            }
            if (wxAddCard.getFixedTerm() <= 0) {
                throw new ParameterException("自领取后多少天内有效，不支持填写0");
            }
            if (wxAddCard.getFixedBeginTerm() < 0) {
                throw new ParameterException("自领取后多少天开始生效，领取后当天生效填写0");
            }
        } else {
            throw new ParameterException("有效时间状态错误");
        }

        dateInfo.setFixed_begin_term(wxAddCard.getFixedBeginTerm());
        dateInfo.setFixed_term(wxAddCard.getFixedTerm());

        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //有效日期
        dateInfo.setBegin_timestamp(wxAddCard.getBeginTimestamp());
        if (wxAddCard.getEndTimestamp() != null && !"".equals(wxAddCard.getEndTimestamp())) {
            // Uses the same end-of-day adjustment as getBaseInfo, so the stored end matches the
            // one sent remotely when both come from the same request.
            String timeEnd = simpleDateFormatEnt.format(new Long(wxAddCard.getEndTimestamp() * 1000L)) + " " + "23:59:59";
            dateInfo.setEnd_timestamp((int) (simpleDateFormat.parse(timeEnd).getTime() / 1000));
        }
        String date = JSON.toJSONString(dateInfo);
        agentDiscountCardWithBLOBs.setDateInfo(date);


        // Time limits go through getTimeLimit, so the HH:mm text of the request is stored as hour
        // and minute numbers.
        List<TimeLimit> timeLimits = getTimeLimit(wxAddCard);
        // 将list转字符串
        String timeLimit = JSON.toJSONString(timeLimits);
        agentDiscountCardWithBLOBs.setTimeLimit(timeLimit);

        // 字符串转数组
        List<String> businessServices = getBusinessService(wxAddCard.getBusinessService());
        // 将list转字符串
        String business = JSON.toJSONString(businessServices);
        agentDiscountCardWithBLOBs.setBusinessService(business);

        agentDiscountCardWithBLOBs.setCanUseWithOtherDiscount(wxAddCard.getCanUseWithOtherDiscount());
        agentDiscountCardWithBLOBs.setCanShare(wxAddCard.getCanShare());
        agentDiscountCardWithBLOBs.setCanGiveFriend(wxAddCard.getCanGiveFriend());
        agentDiscountCardWithBLOBs.setServicePhone(wxAddCard.getServicePhone());

        agentDiscountCardWithBLOBs.setStatus(status);
        agentDiscountCardWithBLOBs.setCustomUrl(wxAddCard.getCustomUrl());
        agentDiscountCardWithBLOBs.setCustomUrlName(wxAddCard.getCustomUrlName());
        agentDiscountCardWithBLOBs.setCustomUrlSubTitle(wxAddCard.getCustomUrlSubTitle());
        // Stores the same user name that the list methods take from checkToken as publicNameId.
        agentDiscountCardWithBLOBs.setPublicNameId(agentWXPublicUserInfo.getUserName());
        agentDiscountCardMapper.insertSelective(agentDiscountCardWithBLOBs);
        return agentDiscountCardWithBLOBs;
    }

    private void updateCard(WxUpdateCard wxUpdateCard) throws Exception {
        // Applies a partial update to a local card row by id. Date info is rebuilt only for a
        // fixed range, with the end moved to 23:59:59 of its day as in getBaseInfo, and that
        // branch needs a non-null end timestamp. For other types no date info is set on the row.
        AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
        agentDiscountCardWithBLOBs.setId(wxUpdateCard.getId());
        agentDiscountCardWithBLOBs.setGetLimit(wxUpdateCard.getGetLimit());
        agentDiscountCardWithBLOBs.setLogoUrl(wxUpdateCard.getLogoUrl());
        agentDiscountCardWithBLOBs.setBaseCodeType(wxUpdateCard.getBaseCodeType());
        agentDiscountCardWithBLOBs.setColor(wxUpdateCard.getColor());
        agentDiscountCardWithBLOBs.setNotice(wxUpdateCard.getNotice());
        agentDiscountCardWithBLOBs.setDescription(wxUpdateCard.getDescription());

        DateInfo dateInfo = new DateInfo();
        if (wxUpdateCard.getDateType() != null && "DATE_TYPE_FIX_TIME_RANGE".equals(wxUpdateCard.getDateType())) {
            checkTime(wxUpdateCard.getBeginTimestamp(), wxUpdateCard.getEndTimestamp());
            dateInfo.setType(wxUpdateCard.getDateType());
            dateInfo.setBegin_timestamp(wxUpdateCard.getBeginTimestamp());

            SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
            String timeEnd = simpleDateFormatEnt.format(new Long(wxUpdateCard.getEndTimestamp() * 1000L)) + " " + "23:59:59";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateInfo.setEnd_timestamp((int) (simpleDateFormat.parse(timeEnd).getTime() / 1000));

            String date = JSON.toJSONString(dateInfo);
            agentDiscountCardWithBLOBs.setDateInfo(date);
        }

        // Flags are stored as the request's raw bytes, not converted the way getBaseInfo converts
        // them for the remote payload.
        agentDiscountCardWithBLOBs.setCanShare(wxUpdateCard.getCanShare());
        agentDiscountCardWithBLOBs.setCanGiveFriend(wxUpdateCard.getCanGiveFriend());
        agentDiscountCardWithBLOBs.setServicePhone(wxUpdateCard.getServicePhone());
        agentDiscountCardWithBLOBs.setCustomUrl(wxUpdateCard.getCustomUrl());
        agentDiscountCardWithBLOBs.setCustomUrlName(wxUpdateCard.getCustomUrlName());
        agentDiscountCardWithBLOBs.setCustomUrlSubTitle(wxUpdateCard.getCustomUrlSubTitle());
        agentDiscountCardMapper.updateByPrimaryKeySelective(agentDiscountCardWithBLOBs);
    }

    /**
     * Returns the merchant's authorization row, which holds the access token and the public
     * account name. A missing row or state "0" raises OtherException asking for authorization. The
     * state must be non-null, since equals is called on it.
     */
    private AgentWXPublicUserInfo checkToken(Long merchantId) throws Exception {
        AgentWXPublicUserInfo agentWXPublicUserInfo = wxCardMapper.queryTokenInfo(merchantId);
        if (agentWXPublicUserInfo != null && !agentWXPublicUserInfo.getState().equals("0")) {
            return agentWXPublicUserInfo;
        } else {
            throw new OtherException("请授权后操作");
        }
    }

    /**
     * Returns the day count from DateUtils.daysBetween, or null when either timestamp is missing;
     * a negative count raises OtherException. Multiplying by 1000L widens to long first, so a
     * seconds value such as 1500000000 does not overflow int.
     */
    private Integer checkTime(Integer beginTimestamp, Integer endTimestamp) throws Exception {
        if (beginTimestamp != null && endTimestamp != null) {
            Date start = new Date(beginTimestamp * 1000L);
            Date end = new Date(endTimestamp * 1000L);
            int days = DateUtils.daysBetween(start, end);
            if (days < 0) {
                throw new OtherException("结束时间不能小于开始时间");
            }
            return days;
        } else {
            return null;
        }
    }
}
