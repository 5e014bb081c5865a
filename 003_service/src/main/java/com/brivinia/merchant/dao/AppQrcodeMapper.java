package com.brivinia.merchant.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.merchant.VO.app.qrcode.CheckQrcode;
import com.brivinia.merchant.VO.app.qrcode.QrcodeSearchCommon;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodInfo;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodeSearch;
import com.brivinia.merchant.VO.app.qrcode.SearchQrcodeNameDto;
import com.brivinia.partner.platform.model.AgentQrcodeTemplate;

/**
 * QR code queries of the app.
 */
public interface AppQrcodeMapper {
    List<SearchQrcodeNameDto> qrcodeName(Long storeId);

    /**
     * The count and the list take the same vo and merchantId, so the total fits the page.
     */
    int searchQrcodeCount(@Param("vo") QrcodeSearchCommon vo, @Param("merchantId") Long merchantId);

    List<ResultQrcodeSearch> searchQrcode(@Param("vo") QrcodeSearchCommon vo, @Param("merchantId") Long merchantId);

    /** QR codes of the store with the same name, other than id. */
    List<CheckQrcode> checkQrcode(CheckQrcode checkQrcode);

    /**
     * Takes a QR code id and returns that code's template.
     */
    AgentQrcodeTemplate checkQrcodeStyle(Long qrcodeId);

    ResultQrcodInfo infoQrcode(@Param("id") Long id, @Param("merchantId") Long merchantId);

    /** The merchant's QR codes, of one store when storeId is not null. */
    List<SearchQrcodeNameDto> clientQrcodeName(@Param("storeId") Long storeId, @Param("merchantId") Long merchantId);
}
