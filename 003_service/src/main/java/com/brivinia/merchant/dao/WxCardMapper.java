/*
 * Every query is keyed by merchantId. The redemption queries also pass storeId and storeUserId.
 * cancelListCount and cancelList take the same filter arguments, and the list adds a Page, so the
 * total and the page come from one set of conditions. The start and end times go in as Strings,
 * not Dates.
 */
package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.code.CardShelves;
import com.brivinia.merchant.VO.code.ResultWxCancelCode;
import com.brivinia.partner.platform.model.AgentDiscountCardWithBLOBs;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * Queries of the WeChat card pages: the merchant's official account, its cards, redemption records and
 * the card product's audit.
 */
public interface WxCardMapper {
    AgentWXPublicUserInfo queryTokenInfo(Long merchantId);

    /**
     * cardId is the String card id, and isDelete is passed as a String to pick which deletion
     * state to match.
     */
    AgentDiscountCardWithBLOBs infoByCardId(@Param("merchantId") Long merchantId, @Param("cardId") String cardId,
                                            @Param("isDelete") String isDelete);

    /**
     * Finds one redemption row by its code string within the given merchant, store and store user.
     */
    ResultWxCancelCode cardInfo(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
                                @Param("storeUserId") Long storeUserId, @Param("code") String code);

    /**
     * Takes the numeric discount card id, not the String cardId used by infoByCardId.
     */
    int discountCardGal(Long discountCardId);

    /**
     * Must get the same arguments as cancelList, minus page, so the count matches the rows that
     * are listed.
     */
    int cancelListCount(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
                        @Param("storeUserId") Long storeUserId, @Param("name") String name, @Param("codeType") Byte codeType,
                        @Param("startTime") String startTime, @Param("endTime") String endTime,
                        @Param("publicNameId") String publicNameId);

    /**
     * page selects the slice of rows, and publicNameId narrows the records further.
     */
    List<ResultWxCancelCode> cancelList(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
                                        @Param("storeUserId") Long storeUserId, @Param("name") String name,
                                        @Param("codeType") Byte codeType, @Param("startTime") String startTime,
                                        @Param("endTime") String endTime, @Param("page") Page page,
                                        @Param("publicNameId") String publicNameId);

    /**
     * The same parameters as AgentProductAuditService.find: a merchant and a product.
     */
    AgentProductAudit checkProductAudit(@Param("merchantId") Long merchantId, @Param("productId") Long productId);

    /**
     * The shelf settings of a merchant, returned as one CardShelves.
     */
    CardShelves shelvesInfo(Long merchantId);
}
