/*
 * Reports an image-upload error under code 888888, with a caller-given message or the default
 * "upload image error".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ImageException extends BaseException {

	public ImageException(String message) {
		super("888888", message);
	}
	public ImageException(){
		this("上传图片错误");
	}
}
