/*
 * Wraps the list of province and city pairs, with no paging.
 */
package com.brivinia.merchant.VO.app.store;

import java.util.List;
import lombok.Data;

/**
 * 商户门店所在的省市
 */
@Data
public class DistrictDtoVO {
    private List<DistrictDto> districtDto;
}
