package com.brivinia.merchant.VO.wx_public;

/**
 * 公众号图文素材中的一篇（news_item）
 */
public class MaterialInfo {
}
