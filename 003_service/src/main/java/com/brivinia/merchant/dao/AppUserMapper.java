/*
 * MyBatis reads for the app's own-profile view, either for a merchant or for a staff member, plus
 * a username check that leaves out the given user.
 */
package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.app.user.ResultMainSearchMyDetails;
import com.brivinia.partner.platform.model.AgentUser;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface AppUserMapper {

    /** 商户本人的资料 */
    ResultMainSearchMyDetails searchMyDetails(Long merchantId);

    /** 员工本人的资料 */
    ResultMainSearchMyDetails storeSearchMyDetails(Long storeUserId);

    /** 其他帐号已用的用户名 */
    List<AgentUser> checkMerchantUsername(@Param("userId") Long userId, @Param("name") String name);
}
