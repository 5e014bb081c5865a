package com.brivinia.partner.platform.model;

/**
 * 代理商（AgentCommon 的父类）
 */
public class Agent {
}
