/*
 * Builds the WHERE conditions for in_sign_lkl_poly_merchant queries. newCriteria supplies this
 * Criteria type to the generic base, whose groups collect the conditions.
 */
package com.chuangjiangx.partner.platform.model;

import com.brivinia.partner.platform.model.GeneratedCriteria;

/**
 * Conditions on in_sign_lkl_poly_merchant, in the shape MyBatis Generator gives them (createCriteria().andXxxEqualTo(..)).
 */
public class InSignLklPolyMerchantExample extends GeneratedCriteria<InSignLklPolyMerchantExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andMerchantIdEqualTo(Long value) {
            // merchant_id is the only filter here; the null second value marks a single-value
            // comparison.
            criteria.add(new Criterion("merchant_id =", value, null));
            return this;
        }
    }
}
