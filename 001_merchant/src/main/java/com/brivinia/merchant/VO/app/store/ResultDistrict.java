/*
 * Holds codes only, without names; DistrictDto carries the named form.
 */
package com.brivinia.merchant.VO.app.store;

import lombok.Data;

/**
 * 商户门店所在的一组省市编码
 */
@Data
public class ResultDistrict {
    private Integer province;
    private Integer city;
}
