package com.velritec.fgsdk.module.e;

/**
 * Login channels; if ordinal or name is persisted or sent, keep existing constants in place and
 * append new ones at the end.
 */
public enum eLogin {
    GUEST,      //游客
    QQ,         //QQ授权
    WX,         //微信授权
    PHONE,      //手机号授权
    VELRITEC,   //平台账号授权
    SAMSUNG, // 三星
    ANZHI,   // 安智
    HAOYOU,  // 豪游
    WXSMALLPROJECT,// 微信小游戏
    OPPO,   // OPPO
    VIVO,      // VIVO
    MI,      // 小米
    HUAWEI,  // 华为
    MEIZU,   // 魅族
    ALIJIUYOU,// 阿里九游
    BAIDU,    // 百度
    QIHOO,    // 奇虎
    TT,       // 头条
    MOVEMM,   // 移动MM
    LEHAIHAI
}
