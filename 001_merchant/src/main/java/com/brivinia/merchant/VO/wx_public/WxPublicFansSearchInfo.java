/*
 * Carries fan search filters by tag id, user id and nickname, plus a page, and can be built empty
 * or with all fields.
 */
package com.brivinia.merchant.VO.wx_public;

import com.brivinia.merchant.VO.Page;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxPublicFansSearchInfo  {
    private Long publicTagId;
    private Long publicUserId;
    private String nickname;
    private Page page;
}
