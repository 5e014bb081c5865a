package com.brivinia.partner.platform.dao;

/**
 * Refund orders of the cashier's order views. The cashier service holds it but calls nothing on it yet, so it has
 * no statements.
 */
public interface AgentOrderRefundMapper {
}
