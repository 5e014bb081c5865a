package com.brivinia.merchant.VO.apply;

import java.util.List;

import com.brivinia.merchant.VO.Page;

import lombok.Data;

/**
 * One page of the merchant's POS terminals.
 */
@Data
public class ApplyTerminalListDto {
    private Page page;
    /**
     * Terminals of the current page only.
     */
    private List<ApplyTerminalDto> applyTerminalDtos;
}
