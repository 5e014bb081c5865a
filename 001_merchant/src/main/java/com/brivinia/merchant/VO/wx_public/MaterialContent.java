/*
 * Holds a list of material items with their creation and update times.
 */
package com.brivinia.merchant.VO.wx_public;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class MaterialContent {
    private List<MaterialInfo> news_item;
    private Date create_time;
    private Date update_time;
}
