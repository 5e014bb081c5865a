package com.brivinia.merchant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MerchantApplicationTest {

    @Autowired
    @Qualifier("configProperties")
    private Properties configProperties;

    @Test
    void startLoadsConfigProperties() {
        assertEquals("&response_type=code&scope=snsapi_base&state=STATE#wechat_redirect", configProperties.getProperty("wxPay.sqURL.W"));
    }
}
