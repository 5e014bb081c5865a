package com.brivinia.merchant.VO.wx_public;

import java.util.List;
import lombok.Data;

/**
 * A fan as WeChat's user/info answers it (names as in WeChat's JSON). subscribe 1 follows the account,
 * 0 does not; tagid_list holds WeChat tag ids.
 */
@Data
public class WxPublicFansFromWxInfo {
    /**
     * Names must stay exactly as WeChat's keys, snake case included, or a field will not bind from
     * the JSON.
     */
    private Integer subscribe;
    private String openid;
    private String nickname;
    private Integer sex;
    private String city;
    private String province;
    private String country;
    private String language;
    private String headimgurl;
    private Integer subscribe_time;
    private String remark;
    private String unionid;
    private Integer groupid;
    private List<String> tagid_list;
}
