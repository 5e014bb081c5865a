package com.brivinia.merchant.VO.code;

import com.brivinia.merchant.VO.Page;
import java.util.List;
import lombok.Data;

/**
 * One page of redemption records.
 */
@Data
public class CancelListVO {
    private Page page;
    /**
     * Records of the current page only.
     */
    private List<ResultWxCancelCode> cancelLists;
}
