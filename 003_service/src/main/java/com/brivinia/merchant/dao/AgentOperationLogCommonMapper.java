/*
 * Inserts one operation log row and returns the affected-row count MyBatis reports.
 */
package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.AgentOperationLogVO;

public interface AgentOperationLogCommonMapper {
    int insertOperationLog(AgentOperationLogVO vo);
}
