/*
 * Shared constants: the token lifetime, cache key parts, a key for the current login user, login
 * error messages, and two enums that pair a display name with a string code. ATTEMPT_LIMIT is a
 * template that combines an error message with the number of remaining tries.
 */
package com.brivinia.merchant.common;

import java.util.concurrent.TimeUnit;

public class Constants {
    /**
     * Read together with BASE_TOKEN_TIMEOUT, this gives a lifetime of 30 of this unit, that is 30
     * days.
     */
    public static final TimeUnit APP_TOKEN_TIME_UNIT=TimeUnit.DAYS;
    //token验证期限，单位天
    public static final int BASE_TOKEN_TIMEOUT=30;

    public final static String REDIS_LOGIN_ERRORS_SUFFIX_KEY="_MERCHANT_ERROR";
    public final static String REDIS_FIRST_ERROR_TIME_SUFFIX_KEY="_MERCHANT_ERROR_TIME";
    public final static String REDIS_LOCK_KEY_SUFFIX_KEY="_MERCHANT_LOCKED";

    public final static String REDIS_KCAPTCHA_KEY="MERCHANT_KCAPTCHA_";

    //缓存自助点单商户菜单
    public final static String REDIS_COMPONENLIST_KEY="COMPONENLIST-";

    //判断单据是否为小程序调用
    public final static String REDIS_IS_NEW_APP_KEY="MERCHANT_IS_NEW_APP_";

    public final static String CURRENT_LOGIN_USER_KEY="current_login_user_key";

    public final static String USERNAME_OR_PASSWORD_ERROR = "用户名或密码错误";
    public final static String KCAPTCHA_ERROR = "验证码错误";
    public final static String KCAPTCHA_INVALID = "验证码过期";
    public final static String LOCKED_ERROR = "账号已锁定，请30分钟后再尝试";
    /**
     * Formats with two %s: String.format(ATTEMPT_LIMIT, USERNAME_OR_PASSWORD_ERROR, 3) gives
     * "用户名或密码错误,您还可以尝试3次".
     */
    public final static String ATTEMPT_LIMIT = "%s,您还可以尝试%s次";


    /**
     * 交易类型
     */
    public static enum TradeType {

        PAYMENT("收款", "1"),
        REFUND("退款","2"),
        TRANSFER("转账","3");

        private TradeType(String name, String code) {
            this.name = name;
            this.code = code;
        }
        private String name;
        private String code;
        /**
         * Scans the three constants in turn; an unknown or null code returns null, so callers must
         * check the result before use.
         */
        public static TradeType getByCode(String code){
            for(TradeType type : values()){
                if(type.code.equals(code)){
                    return type;
                }
            }
            return null;
        }
        public String getName() {
            return name;
        }
        public String getCode() {
            return code;
        }
    }

    /**
     * 是否开启语音播报
     */
    public static enum SoundSwitch {
        /**
         * Unlike TradeType, there is no lookup by code; the codes are "0" and "1".
         */
        CLOSE("关", "0"),
        OPEN("开","1");
        private SoundSwitch(String name, String code) {
            this.name = name;
            this.code = code;
        }
        private String name;
        private String code;

        public String getName() {
            return name;
        }
        public String getCode() {
            return code;
        }
    }
}
