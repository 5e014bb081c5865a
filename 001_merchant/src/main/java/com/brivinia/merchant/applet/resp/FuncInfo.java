package com.brivinia.merchant.applet.resp;

/**
 * 授权给第三方平台的权限集（func_info 中的一项）
 */
public class FuncInfo {
}
