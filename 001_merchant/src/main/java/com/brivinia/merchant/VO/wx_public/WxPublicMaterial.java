/*
 * Holds one material's media id, its content and an update time.
 */
package com.brivinia.merchant.VO.wx_public;

import lombok.Data;

import java.util.Date;

@Data
public class WxPublicMaterial {
    private String media_id;
    private MaterialContent content;
    private Date update_time;
}
