package com.velritec.fgsdk.module.e;

/**
 * Content version type returned by FGSDKApi.getContentVersion; no version is defined yet.
 */
public enum eContentVersion {
}
