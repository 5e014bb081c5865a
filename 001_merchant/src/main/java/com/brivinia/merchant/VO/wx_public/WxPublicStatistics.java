/*
 * Groups four Integer counters, which can be null because they are boxed types.
 */
package com.brivinia.merchant.VO.wx_public;

import lombok.Data;

@Data
public class WxPublicStatistics {
    private Integer newUser;
    private Integer intPageReadCount;
    private Integer shareCount;
    private Integer cancleUser;
}
