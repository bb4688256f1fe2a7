package com.velritec.fgsdk.module.e;

/**
 * Payment channels; OTHER_1 and OTHER_2 hold positions, so removing them would shift the ordinals
 * of every later constant.
 */
public enum ePay {
    H5PAY,
    ALIPAY,         // 支付宝
    WECHATSCANPAY,  // 微信扫码
    WECHATSPUBILCPAY,// 微信公号
    YYBPAY,         // 应用宝
    WECHATAPPPAY,   // 微信APP
    SAMSUNGPAY,     // 三星
    ANZHIPAY,       // 安智
    HAOYOUPAY,      // 豪游
    OTHER_1,
    OTHER_2,
    OPPOPAY,        // OPPO
    VIVOPAY,        // VIVO
    XIAOMIPAY,      // 小米
    HUAWEIPAY,      // 华为
    MEIZUPAY,       // 魅族
    ALIJYPAY,       // 阿里九游
    BAIDUPAY,       // 百度
    QIHOOPAY,       // 奇虎
    TTPAY,          // 头条
}
