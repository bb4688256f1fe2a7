package com.velritec.fgsdk.module.e;

/**
 * Share target type taken by FGSDKApi.shared; no target is defined yet.
 */
public enum eShare {
}
