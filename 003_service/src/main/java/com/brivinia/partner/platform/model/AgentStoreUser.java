package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A member of staff of a store (table agent_store_user). type: Dictionary.TYPE_MANGER (store manager) or
 * Dictionary.TYPE_USER (clerk).
 */
@Data
public class AgentStoreUser {
    private Long id;
    private Long merchantId;
    private Long storeId;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte enable;
    /**
     * Compare this against the Dictionary constants, not raw numbers.
     */
    private Byte type;
    private String portrait;
}
