package com.brivinia.merchant.VO;

import java.util.Date;

import lombok.Data;

/**
 * An operation (login) log entry of a merchant user (table agent_operation_log).
 */
@Data
public class AgentOperationLogVO {
    private String username;
    private String accountName;
    /**
     * Raw codes, stored as they are in agent_operation_log.
     */
    private Byte status;
    private Byte flag;
    private Byte channel;
    private String ip;
    private Date operTime;
}
