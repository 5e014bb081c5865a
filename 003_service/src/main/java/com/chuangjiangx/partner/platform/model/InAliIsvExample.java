package com.chuangjiangx.partner.platform.model;

/**
 * Conditions for queries on in_ali_isv (MyBatis Generator shape). No condition is in use: it selects every row.
 */
public class InAliIsvExample {
}
