package com.brivinia.merchant.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Hands the OSS settings to AliyunOssUtils' default client at start: the endpoint as a host
 * (without its scheme, as the utility's own default is written) and the key pair.
 */
@Component
public class AliyunOssSettings {

    public AliyunOssSettings(@Value("${aliyun.oss.endpoint}") String endpoint,
                             @Value("${aliyun.accesskey.id}") String accessKeyId,
                             @Value("${aliyun.accesskey.secret}") String accessKeySecret) {
        AliyunOssUtils.ENDPOINT = endpoint.replaceFirst("^https?://", "");
        AliyunOssUtils.ACCESS_KEY_ID = accessKeyId;
        AliyunOssUtils.ACCESS_KEY_SECRET = accessKeySecret;
    }
}
