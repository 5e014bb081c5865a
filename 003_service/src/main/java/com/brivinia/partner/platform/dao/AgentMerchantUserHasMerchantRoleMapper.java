/*
 * Mapper for the link between merchant users and merchant roles, using a composite Key record. It
 * inserts links and updates the links that match a criteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleKey;
import org.apache.ibatis.annotations.Param;

public interface AgentMerchantUserHasMerchantRoleMapper {

    int insertSelective(AgentMerchantUserHasMerchantRoleKey record);

    int updateByExampleSelective(@Param("record") AgentMerchantUserHasMerchantRoleKey record,
                                 @Param("example") AgentMerchantUserHasMerchantRoleCriteria example);
}
