/*
 * Extends AgentQrcode with the store name, a remark text and a real name for display; Jackson
 * leaves out null properties.
 */
package com.brivinia.merchant.VO;

import com.brivinia.partner.platform.model.AgentQrcode;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantQrcodeCommon extends AgentQrcode {
	/**
     * 收款商店的名字
     */
    private String storeName;
    /**
     * 格式化二维码的备注信息
     */
    private String text;
    /**
     * 真实姓名
     */
    private String realname;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

    /**
     * Returned exactly as set; no formatting happens in this class.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    
    
   
}
