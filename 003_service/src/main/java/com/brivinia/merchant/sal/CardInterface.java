package com.brivinia.merchant.sal;

import com.brivinia.merchant.VO.code.addCode.Code;
import com.brivinia.merchant.VO.code.codeQrcode.CodesQrcode;

/**
 * The WeChat card API. Each call takes the official account's access token and returns WeChat's JSON
 * answer as it comes; errmsg "ok" means success.
 */
public interface CardInterface {
    /** card/code/get: the code's card (card_id, begin_time, end_time), can_consume and user_card_status. */
    String searchCode(String token, String code);

    /** card/code/consume: redeems the code. */
    String cancelCode(String token, String code);

    /** card/get: the card with its card_type part, base_info and advanced_info. */
    String refreshCodes(String token, String cardId);

    /** card/create: answers with the new card_id. */
    String addCard(String token, Code code);

    /** card/qrcode/create: answers with the url of the card's QR code. */
    String createQrcodeUrl(String token, CodesQrcode codesQrcode);
}
