package com.brivinia.merchant.service.impl;

import java.lang.reflect.Proxy;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import com.brivinia.merchant.dao.AppStoreUserMapper;
import com.brivinia.merchant.service.AppStoreUserService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;

/**
 * Test scaffold for a branch where AppStoreUserServiceImpl is not joined yet (AppQrcodeServiceImpl injects the
 * service): searchUserRealname as AppStoreUserServiceImpl does it. Steps aside once the real bean exists; delete
 * it then.
 */
@Configuration
class PendingAppStoreUserServiceConfig {

    @Bean
    @ConditionalOnMissingBean(AppStoreUserService.class)
    AppStoreUserService pendingAppStoreUserService(UserService userService, AppStoreUserMapper appStoreUserMapper) {
        return (AppStoreUserService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppStoreUserService.class}, (proxy, method, args) -> {
                    if (!"searchUserRealname".equals(method.getName())) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    MerchantUserCommon muc = userService.getMyInfo((Long) args[0]);
                    if (muc == null) {
                        throw new IllegalAccessErrorException();
                    }
                    if (args[1] == null) {
                        throw new OtherException("门店ID不能为空");
                    }
                    return appStoreUserMapper.searchUserRealname((Long) args[1], muc.getMerchantId());
                });
    }
}
