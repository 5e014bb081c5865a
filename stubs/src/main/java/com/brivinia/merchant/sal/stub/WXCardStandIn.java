/*
 * Keeps cards and codes only in this bean's memory, so they are gone when it is. Unlike WeChat, a
 * new card is approved at once (CARD_STATUS_VERIFY_OK) instead of waiting for review, and that
 * status is written into the caller's own Card object.
 */
package com.brivinia.merchant.sal.stub;

import com.alibaba.fastjson.JSON;
import com.brivinia.merchant.VO.code.addCode.BaseInfo;
import com.brivinia.merchant.VO.code.addCode.Card;
import com.brivinia.merchant.VO.code.addCode.Code;
import com.brivinia.merchant.VO.code.addCode.DateInfo;
import com.brivinia.merchant.VO.code.codeQrcode.CodesQrcode;
import com.brivinia.merchant.sal.CardInterface;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import net.sf.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the WeChat card API (card/create, card/get, card/qrcode/create, card/code/get,
 * card/code/consume). Cards and their codes are kept in memory per access token, and every answer is
 * worked out from them. {@link #receive} is a WeChat user receiving a card, which gives a new code.
 */
@Component
public class WXCardStandIn implements CardInterface {

    private static class StoredCard {
        String token;
        Card card;
    }

    private static class IssuedCode {
        String token;
        String cardId;
        String openid;
        long begin;
        long end;
        boolean consumed;
    }

    private final Map<String, StoredCard> cards = new ConcurrentHashMap<>();
    private final Map<String, IssuedCode> codes = new ConcurrentHashMap<>();

    @Override
    public String addCard(String token, Code code) {
        StoredCard stored = new StoredCard();
        stored.token = token;
        stored.card = code.getCard();
        baseInfo(stored.card).setStatus("CARD_STATUS_VERIFY_OK");
        String cardId = "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        cards.put(cardId, stored);
        return ok().element("card_id", cardId).toString();
    }

    @Override
    public String refreshCodes(String token, String cardId) {
        StoredCard stored = card(token, cardId);
        if (stored == null) {
            return error(40073, "invalid card id");
        }
        return ok().element("card", JSONObject.fromObject(JSON.toJSONString(stored.card))).toString();
    }

    @Override
    public String createQrcodeUrl(String token, CodesQrcode codesQrcode) {
        String cardId = codesQrcode.getAction_info().getCard().getCard_id();
        if (card(token, cardId) == null) {
            return error(40073, "invalid card id");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        return ok().element("ticket", ticket).element("url", "http://weixin.qq.com/q/" + ticket).toString();
    }

    /** A WeChat user (a new openid) receives the card; returns the code WeChat gives it. */
    public String receive(String token, String cardId) {
        StoredCard stored = card(token, cardId);
        if (stored == null) {
            throw new IllegalArgumentException("invalid card id " + cardId);
        }
        DateInfo date = baseInfo(stored.card).getDate_info();
        IssuedCode issued = new IssuedCode();
        issued.token = token;
        issued.cardId = cardId;
        issued.openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        if ("DATE_TYPE_FIX_TERM".equals(date.getType())) {
            issued.begin = System.currentTimeMillis() / 1000 + date.getFixed_begin_term() * 86400L;
            issued.end = issued.begin + date.getFixed_term() * 86400L;
        } else {
            issued.begin = date.getBegin_timestamp();
            issued.end = date.getEnd_timestamp();
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextLong(100000000000L, 1000000000000L));
        codes.put(code, issued);
        return code;
    }

    @Override
    public String searchCode(String token, String code) {
        IssuedCode issued = codes.get(code);
        String failure = failure(token, issued);
        if (failure != null) {
            return failure;
        }
        String status = System.currentTimeMillis() / 1000 > issued.end ? "EXPIRE" : "NORMAL";
        JSONObject card = new JSONObject().element("card_id", issued.cardId)
                .element("begin_time", issued.begin).element("end_time", issued.end);
        return ok().element("card", card).element("openid", issued.openid)
                .element("can_consume", "NORMAL".equals(status)).element("user_card_status", status).toString();
    }

    @Override
    public synchronized String cancelCode(String token, String code) {
        IssuedCode issued = codes.get(code);
        String failure = failure(token, issued);
        if (failure != null) {
            return failure;
        }
        if (System.currentTimeMillis() / 1000 > issued.end) {
            return error(40127, "invalid user-card status");
        }
        issued.consumed = true;
        return ok().element("card", new JSONObject().element("card_id", issued.cardId))
                .element("openid", issued.openid).toString();
    }

    /** The card of the account of this token, or null. */
    private StoredCard card(String token, String cardId) {
        StoredCard stored = cards.get(cardId);
        return stored != null && stored.token.equals(token) ? stored : null;
    }

    private static String failure(String token, IssuedCode issued) {
        if (issued == null || !issued.token.equals(token)) {
            return error(40056, "invalid serial code");
        }
        return issued.consumed ? error(40099, "invalid code, this code has consumed.") : null;
    }

    private static BaseInfo baseInfo(Card card) {
        switch (card.getCard_type()) {
            case "GROUPON":
                return card.getGroupon().getBase_info();
            case "CASH":
                return card.getCash().getBase_info();
            case "GIFT":
                return card.getGift().getBase_info();
            case "DISCOUNT":
                return card.getDiscount().getBase_info();
            default:
                return card.getGeneral_coupon().getBase_info();
        }
    }

    private static JSONObject ok() {
        return new JSONObject().element("errcode", 0).element("errmsg", "ok");
    }

    private static String error(int errcode, String errmsg) {
        return new JSONObject().element("errcode", errcode).element("errmsg", errmsg).toString();
    }
}
