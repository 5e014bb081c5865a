/*
 * Builds the WHERE conditions for invoice queries. Each Criteria method appends one column
 * comparison to its group and returns that same group, so calls can be chained.
 */
package com.chuangjiangx.partner.platform.model;

import com.brivinia.partner.platform.model.GeneratedCriteria;

/**
 * Conditions for queries on in_order_invoice (MyBatis Generator shape; only the conditions in use).
 */
public class InOrderInvoiceExample extends GeneratedCriteria<InOrderInvoiceExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andOrderNumberEqualTo(String value) {
            // The null second value leaves this a single-value comparison; only between conditions
            // fill that slot.
            criteria.add(new Criterion("order_number =", value, null));
            return this;
        }

        public Criteria andSerialNoEqualTo(String value) {
            // The serial number lets an invoice callback find its request without knowing the
            // order number.
            criteria.add(new Criterion("serial_no =", value, null));
            return this;
        }
    }
}
