/*
 * Shows a checkout screen for an order passed in Intent extras and lets the user choose WeChat or
 * Alipay. The choice is kept in the static PayApi.PAY_TYPE. On confirm, a worker thread posts a
 * signed request for payment parameters. If the reply carries errno 1001 and data, the data goes
 * to the matching payment SDK; otherwise the confirm button is re-enabled and the message is
 * shown. Before handing off, FGSDKApi.option is set to WECHATPAY or ALIPAY, so later code can tell
 * which payment was started. Both the back key and the back image go through the same cancel
 * dialog.
 */
package com.velritec.fgsdk.module.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Checkable;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.pay.PayApi;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibSysUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 收银台：显示商品和价格，选择微信或支付宝，确认后向服务器取支付参数并交给对应的支付SDK。
 * 支付结果由游戏界面 onRestart 时查询订单得到。
 */
public class FGSDKNewPayActivity extends Activity {

    private static final String TAG = "FGSDKNewPayActivity";
    /**
     * Appended to Constants.DOMAIN_URL in requestPayParams.
     */
    private static final String PAY_PARAMS_PATH = "/api/appsdk/payparams";

    /**
     * Order fields copied from the Intent by readExtras. initView and requestPayParams read them
     * later.
     */
    private String order_no;
    private String uid;
    private double money;
    private int goodsnum;
    private String goodsdesc;
    private String goodsname;

    /**
     * Kept as fields so choosePayType can update the radios and showFailure can re-enable the
     * button from the UI thread.
     */
    private View wxPayRb;
    private View alipayRb;
    private View surePayBtn;

    private FGCustomDialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        setContentView(R.layout.fg_activity_pay_new);
        // Created before initView wires the back image, so the cancel dialog can always be shown.
        dialogUtils = new FGCustomDialogUtils(this);
        // Must run before initView, which reads goodsname, goodsnum, goodsdesc and money.
        readExtras(getIntent());
        initView();
    }

    /**
     * 读取 PayApi 传入的订单信息
     */
    private void readExtras(Intent intent) {
        order_no = intent.getStringExtra("order_no");
        uid = intent.getStringExtra("uid");
        // A missing amount or quantity reads as 0, and the screen then shows that 0.
        money = intent.getDoubleExtra("money", 0);
        goodsnum = intent.getIntExtra("goodsnum", 0);
        goodsdesc = intent.getStringExtra("goodsdesc");
        goodsname = intent.getStringExtra("goodsname");
        Log.i(TAG, "订单：" + order_no + " 用户：" + uid + " 金额：" + money);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        TextView goodsTv = findViewById(R.id.fg_pay_goodsdesc);
        // With a goods name and quantity 3, the line reads "<name> x3". Without a name, the
        // description is shown, or an empty string if there is none.
        if (!LibSysUtils.isEmpty(goodsname)) {
            goodsTv.setText(goodsname + " x" + goodsnum);
        } else {
            goodsTv.setText(goodsdesc == null ? "" : goodsdesc);
        }

        TextView priceTv = findViewById(R.id.fg_pay_price);
        // The amount is formatted by LibSysUtils.toSignMoney, then prefixed with the yuan sign.
        priceTv.setText("¥" + LibSysUtils.toSignMoney(money));

        wxPayRb = findViewById(R.id.fg_wx_pay_rb);
        alipayRb = findViewById(R.id.fg_alipay_rb);

        // Each listener is set on both the whole row and its radio, so tapping either one selects
        // that method.
        View.OnClickListener wxClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayType(ePay.WECHATAPPPAY);
            }
        };
        View.OnClickListener aliClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayType(ePay.ALIPAY);
            }
        };
        findViewById(R.id.fg_wx_pay_item).setOnClickListener(wxClick);
        wxPayRb.setOnClickListener(wxClick);
        findViewById(R.id.fg_alipay_item).setOnClickListener(aliClick);
        alipayRb.setOnClickListener(aliClick);

        // 默认微信支付
        choosePayType(ePay.WECHATAPPPAY);

        findViewById(R.id.fg_pay_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        // surePay disables this button, and only showFailure enables it again, which prevents a
        // second request while one is running.
        surePayBtn = findViewById(R.id.fg_pay_sure_pay_btn);
        surePayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surePay();
            }
        });
    }

    /**
     * 选择支付方式并刷新单选按钮
     */
    private void choosePayType(ePay type) {
        // Written to the static PayApi.PAY_TYPE rather than a field, and surePay reads it from
        // there.
        PayApi.PAY_TYPE = type;
        setRadio(wxPayRb, type == ePay.WECHATAPPPAY);
        setRadio(alipayRb, type == ePay.ALIPAY);
    }

    private void setRadio(View radio, boolean checked) {
        // The radio may be a Checkable, such as a RadioButton, or a plain view. The selected state
        // is set in both cases so either kind of layout shows the choice.
        if (radio instanceof Checkable) {
            ((Checkable) radio).setChecked(checked);
        }
        radio.setSelected(checked);
    }

    /**
     * 确认支付：后台线程取支付参数
     */
    private void surePay() {
        // Any value other than ALIPAY is treated as WeChat. The value is captured here so the
        // worker thread uses the choice made at tap time.
        final ePay payType = PayApi.PAY_TYPE == ePay.ALIPAY ? ePay.ALIPAY : ePay.WECHATAPPPAY;
        surePayBtn.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetRecord record = requestPayParams(payType);
                // A null record gets a fixed message. An errno other than 1001, or missing data,
                // shows the server's own message. Anything else goes to the SDK for the captured
                // type.
                if (record == null) {
                    showFailure("获取支付信息失败，请稍后再试！");
                } else if (record.getErrno() != 1001 || record.getData() == null) {
                    showFailure(record.getMsg());
                } else if (payType == ePay.WECHATAPPPAY) {
                    wechatPay(record.getData());
                } else {
                    aliPay(record.getData());
                }
            }
        }).start();
    }

    /**
     * 向服务器请求支付参数
     *
     * @return 服务器答复，失败时为 null
     */
    private RetRecord requestPayParams(ePay payType) {
        try {
            // Contains sdkappid, order_no, type and api_token. The sign is computed over the JSON
            // built up to that point plus "&key=" and the app key. Any new field must therefore be
            // put before the sign line to be covered by it.
            JSONObject reJson = new JSONObject();
            reJson.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            reJson.put("order_no", order_no);
            reJson.put("type", payType == ePay.ALIPAY ? Constants.ALIPAY_TYPE_VALUE : Constants.WECHAT_PAY_TYPE_VALUE);
            reJson.put("api_token", UserApi.getApi_token());
            reJson.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(reJson) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
            String cont = HttpConnectionUtil.getHttp().postRequest(Constants.DOMAIN_URL + PAY_PARAMS_PATH, reJson);
            return LibDataUtils.JsonStr2RetRecord(cont);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 微信支付：把支付参数交给微信
     */
    private void wechatPay(JSONObject data) {
        // Filled on the worker thread. optString turns a missing key into an empty string rather
        // than throwing.
        final PayReq req = new PayReq();
        req.appId = data.optString("appid");
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // FGSDKWxPayEntryActivity replaces this value with WECHATPAYSUCCESS when WeChat
                // reports success. Until then it records that a WeChat payment was started.
                FGSDKApi.option = eOption.WECHATPAY;
                String appId = FGSDKApi.getConfig("WX_APP_ID");
                IWXAPI api = WXAPIFactory.createWXAPI(FGSDKNewPayActivity.this, appId, false);
                api.registerApp(appId);
                boolean sent = api.sendReq(req);
                Log.i(TAG, "微信支付请求已发送：" + sent);
                // The screen closes whether or not sendReq succeeded. The result is only logged.
                finish();
            }
        });
    }

    /**
     * 支付宝支付：在当前后台线程调起支付宝
     */
    private void aliPay(JSONObject data) {
        // Runs on the worker thread started by surePay, because payV2 blocks until the Alipay flow
        // returns its result map.
        FGSDKApi.option = eOption.ALIPAY;
        PayTask payTask = new PayTask(this);
        Map<String, String> result = payTask.payV2(data.optString("orderinfo"), true);
        // The result map is only logged. The order's outcome is obtained later by querying the
        // order.
        Log.i(TAG, "支付宝支付结果：" + result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 显示失败信息，可以再次确认支付
     */
    private void showFailure(final String msg) {
        Log.i(TAG, "获取支付信息失败：" + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-enabling the button lets the user confirm again after a failure.
                surePayBtn.setEnabled(true);
                LibMessageUtils.showDialogMessage(FGSDKNewPayActivity.this, msg);
            }
        });
    }

    /**
     * 询问是否放弃支付
     */
    private void showCancelDialog() {
        // The confirm button closes the dialog and finishes the screen. The cancel button only
        // closes the dialog, leaving the checkout open.
        dialogUtils.showTwoButtonDialog(getString(R.string.fg_pay_cancle_msg),
                getString(R.string.fg_pay_cancle_sure), getString(R.string.fg_pay_cancle_cancle),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.closeMessageDialog();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtils.closeMessageDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of closing the checkout at once.
        showCancelDialog();
    }
}
