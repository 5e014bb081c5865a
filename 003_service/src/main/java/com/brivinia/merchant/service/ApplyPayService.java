/*
 * All four calls start from the user id. applyPay takes the product as an int, terminal listing
 * pages with Page, and a single terminal is picked by an Integer id.
 */
package com.brivinia.merchant.service;

import java.util.List;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.apply.ApplyPayChannelDto;
import com.brivinia.merchant.VO.apply.ApplyTerminalDto;
import com.brivinia.merchant.VO.apply.ApplyTerminalListDto;

/**
 * A merchant applies for pay channels and looks up its POS terminals.
 */
public interface ApplyPayService {

    /**
     * productId is a primitive int here, so it can never be null.
     */
    void applyPay(Long userId, int productId) throws Exception;

    List<ApplyPayChannelDto> selectPayChannel(Long userId) throws Exception;

    ApplyTerminalListDto selectTerminalList(Long userId, Page page) throws Exception;

    ApplyTerminalDto selectTerminalInfo(Long userId, Integer terminalId) throws Exception;
}
