/*
 * Unlike ResultDistrict, each code here comes with its display name.
 */
package com.brivinia.merchant.VO.app.store;

import lombok.Data;

/**
 * 省市编码和名称
 */
@Data
public class DistrictDto {
    private Integer province;
    private String provinceName;
    private Integer city;
    private String cityName;
}
