package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A follower of a merchant's WeChat official account (table agent_wx_public_fans). isDelete "1" = current,
 * "0" = no longer following.
 */
@Data
public class AgentWXPublicFans {
    private Long id;
    private Long publicUserId;
    /**
     * An openid is only unique within one official account, so lookups pair it with publicUserId.
     */
    private String openid;
    private String isDelete;
    private String nickname;
    private Integer sex;
    private String country;
    private String province;
    private String city;
    private String language;
    private String headimgurl;
    private Integer subscribeTime;
    private String remark;
    private String unionid;
    private Integer groupid;
}
