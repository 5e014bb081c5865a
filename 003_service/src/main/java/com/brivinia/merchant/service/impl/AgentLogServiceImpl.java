/*
 * Writes an agent operation log entry: it copies selected fields from the given VO into a new one,
 * stamps the current time and inserts it through the mapper.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.VO.AgentOperationLogVO;
import com.brivinia.merchant.dao.AgentOperationLogCommonMapper;
import com.brivinia.merchant.service.AgentLogService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AgentLogServiceImpl implements AgentLogService {

	@Autowired
	private AgentOperationLogCommonMapper agentOperationLogCommonMapper;

	@Override
	public void insertUser(AgentOperationLogVO vo) throws Exception {
		try {
			// A null VO is ignored and nothing is inserted.
			if (vo != null) {
				// A fresh object is built so only these five fields and the time reach the insert;
				// the username is stored as the account name.
				AgentOperationLogVO  agentvo= new AgentOperationLogVO();
				agentvo.setAccountName(vo.getUsername());
				agentvo.setStatus(vo.getStatus());
				agentvo.setFlag(vo.getFlag());
				agentvo.setChannel(vo.getChannel());
				agentvo.setIp(vo.getIp());
				agentvo.setOperTime(new Date());
				agentOperationLogCommonMapper.insertOperationLog(agentvo);
			}
		} catch (Exception e) {
			// Insert failures are printed, then rethrown unchanged to the caller.
			e.printStackTrace();
			throw e;
		}

	}

}
