/*
 * Wraps the drop-down list in an object and carries no paging.
 */
package com.brivinia.merchant.VO.app.qrcode;

import java.util.List;
import lombok.Data;

/**
 * 二维码名称列表
 */
@Data
public class SearchQrcodeNameDtoVO {
    private List<SearchQrcodeNameDto> searchQrcodeNameDto;
}
