/*
 * Subclass that adds no members, so it behaves exactly as FGSDKWxPayEntryActivity.
 */
package com.raldania.herovsalien.home.wxapi;

import com.velritec.fgsdk.module.pay.ui.FGSDKWxPayEntryActivity;

public class WXPayEntryActivity extends FGSDKWxPayEntryActivity {
}
