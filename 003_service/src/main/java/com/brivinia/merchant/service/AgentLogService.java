/*
 * Records one operation-log entry from an AgentOperationLogVO, and may throw any Exception.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.AgentOperationLogVO;

public interface AgentLogService {
    void insertUser(AgentOperationLogVO vo) throws Exception;
}
