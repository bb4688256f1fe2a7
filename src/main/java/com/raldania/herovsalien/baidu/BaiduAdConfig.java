/*
 * Holds the ad seat ID that MainActivity sets on its rewarded-video request.
 */
package com.raldania.herovsalien.baidu;

public class BaiduAdConfig {
    public static final int ADID = 2052452; // 广告ID
}
