package com.velritec.fgsdk.module.dev.bean;

/**
 * Plain data holder for device fields; the shown code has no accessors, so nothing in it reads or
 * writes these.
 */
public class DeviceBean {

	private String deviceId; // 设备对应pcb该值用device_id	标识0 是pcb
	private String android_version; // android	系统
	private String phonebrand; // phonebrand 手机品牌
	private String phonemodel; // 手机型号
	private String metrics; // 设备分辨率
	private String simserialNumber; // 运营商标识
	private String phoneno; // 手机号
	private String appName; // 包名

}
