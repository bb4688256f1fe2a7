/*
 * Holds the SDK's server base address, which can be replaced at run time, the key names used to
 * read configuration values, and a few fixed protocol values.
 */
package com.velritec.fgsdk.module.e;

public class Constants {


    public static String DOMAIN_URL = "https://api.gameplatform.example";



    /**
     * A null url is ignored and the previous address stays. GameRoleApi builds its URLs from
     * DOMAIN_URL when its class loads, so call this before that.
     */
    public static void setDomainUrl(String url)
    {
        if (url != null)
        {
            DOMAIN_URL = url;
        }
    }


    /**
     * SDK提供固定变量
     */
    public static final class ConfigParamsName {
        /**
         * Keys passed to FGSDKApi.getConfig; GameRoleApi reads SDK_APP_ID and FG_APP_KEY for
         * signing.
         */
        public static final String FG_GAME_TYPE = "FG_GAME_TYPE";
        public static final String CHANNEL_ID = "CHANNEL_ID";
        public static final String FG_APP_KEY = "FG_APP_KEY";
        public static final String SDK_APP_ID = "SDK_APP_ID";

        public static final String QQ_APP_ID = "QQ_APP_ID";
        public static final String WX_APP_ID = "WX_APP_ID";
        public static final String WX_APP_SECRET = "WX_APP_SECRET";
    }

    public static final String PLATFORM_VERSION_VALUE = "100";
    public static final String ROLE_USER_VALUE = "2";
    public static final int WECHAT_PAY_TYPE_VALUE = 5;
    public static final int ALIPAY_TYPE_VALUE = 4;
}
