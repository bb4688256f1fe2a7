/*
 * Subclass of FGSDKWXEntryActivity that overrides afterOnCreate and afterOnNewIntent with empty
 * bodies, so it adds no work of its own.
 */
package com.raldania.herovsalien.home.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.velritec.fgsdk.tencent.FGSDKWXEntryActivity;

public class WXEntryActivity extends FGSDKWXEntryActivity {
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void afterOnNewIntent(Intent intent) {

    }
}
