/*
 * Drives payment: it gets an order number from the server, then opens the pay screen. One
 * nativePay overload creates an order from a PayBean, and the other looks up an existing order by
 * number. Each does its network call on a new thread, stores the returned number in the static
 * order_no, and starts FGSDKNewPayActivity from the UI thread. Server failures reach the
 * PayListener on the UI thread, while a missing Activity or input is reported at once on the
 * caller's thread. A 401 while creating starts a fresh login, after which the create flow runs
 * again.
 */
package com.velritec.fgsdk.module.pay;

import android.app.Activity;
import android.content.Intent;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.OrderListener;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.pay.ui.FGSDKNewPayActivity;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    /**
     * Number of the last order created or queried with errno 1001. getPayResult falls back to it
     * when given an empty number, so it is shared by all callers.
     */
    private static String order_no;
    public static ePay PAY_TYPE = ePay.WECHATAPPPAY;
    private static PayMode payMode = PayMode.NATIVE;

    public enum PayMode{ H5Pay, NATIVE, THIRD }

    /**
     * 查询订单情况
     * @param order_no
     * @param type
     * @param listener
     */
    public static void getPayResult(String order_no, ePay type, PayListener listener){
        String url =  Constants.DOMAIN_URL + "/api/appsdk/getorder";
        HttpConnectionUtil reqhc = HttpConnectionUtil.getHttp();
        JSONObject reJson = new JSONObject();
        try {
            String orderNo = LibSysUtils.isEmpty(order_no) ? PayApi.order_no : order_no;
            reJson.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            reJson.put("order_no", orderNo);
            // A null type puts null, which org.json treats as removing the key, so the request
            // then carries no type field.
            reJson.put("type", type==null ? null : type.ordinal()+"");
            reJson.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(reJson) + "&key="+FGSDKApi.getConfig("FG_APP_KEY")));
        } catch (JSONException e) {  e.printStackTrace(); }
        String cont = reqhc.postRequest(url, reJson);
        RetRecord retRecord = null;
        // The parsed record goes to runMThread together with the listener. If parsing fails, a
        // failure record with codes 0 and 302 is sent the same way instead.
        try {
            retRecord = LibDataUtils.JsonStr2RetRecord(cont);
            FGSDKApi.runMThread.execute(retRecord, listener);
        } catch (Exception e) {
            e.printStackTrace();
            FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "获取订单失败请稍后再试！", 302, null), listener);
        }
    }

    /**
     * 创建订单
     * @param act
     * @param bean
     * @param orderListener
     */
    private static void createPlatformOrder(final Activity act, PayBean bean, OrderListener orderListener) {
        RetRecord record = null;
        JSONObject reJson = new JSONObject();
        try {
            reJson.put("orderid", bean.getOrderid());
            reJson.put("money", LibSysUtils.toSignMoney(bean.getMoney()));
            reJson.put("uid", UserApi.getUsername());
            reJson.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            // The sign is computed while reJson holds only orderid, money, uid and sdkappid;
            // channel_id and the goods fields are put afterwards, so they are not in the signed
            // string.
            reJson.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(reJson) + "&key="+FGSDKApi.getConfig("FG_APP_KEY")));
            reJson.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            reJson.put("goodsname", bean.getGoodsname());
            reJson.put("goodsnum", bean.getGoodsnum());
            reJson.put("goodsdesc", bean.getGoodsdesc());
        } catch (JSONException e) { e.printStackTrace(); }
        if (bean != null) {
            String cont =  HttpConnectionUtil.getHttp().postRequest(Constants.DOMAIN_URL + "/api/appsdk/createorder", reJson);
            try {
                record = LibDataUtils.str2RetRecord(cont);
                // The listener gets the record even when the server reports failure; a parse error
                // shows a toast and reaches it as a failure record (0, 302).
                orderListener.onCreate(record);
            } catch (Exception e) {
                e.printStackTrace();
                LibMessageUtils.showToastMessageLong(act, "创建订单失败请稍后再试", false);
                orderListener.onCreate(LibDataUtils.buildRetRecord(0, "创建订单失败请稍后再试", 302, null));
            }
        } else {
            // In this branch only a toast is shown and orderListener is not called, so nativePay's
            // thread ends with no callback.
            LibMessageUtils.showToastMessageLong(act, "创建订单失败请稍后再试", false);
        }
    }


    /**
     * 账号在其它端登录 token失效
     * @param act
     * @param bean
     * @param payListener
     */
    private static void repeatLogin401(Activity act, final PayBean bean, final PayListener payListener){
        // The global option is set before the login starts and is not reset here, whether the
        // login succeeds or not.
        FGSDKApi.option = eOption.SWITCHACCOUNT;
        UserApi._doNewLogin(act, new UserListener() {
            @Override
            public void afterAuth(RetRecord retRecord) {
                // The order is retried only after a successful re-login. Any other result goes to
                // payListener.
                if(retRecord.getErrno()==1001 && retRecord.getStatusCode()==200){
                    // The retry calls the PayBean overload again, which sends a new create request
                    // with the same bean and can lead back here on another 401.
                    nativePay(act, bean, payListener);
                }else{
                    payListener.onPay(retRecord);
                }
            }
            @Override
            public void doAuth() { }
            @Override
            public void beforeAuth() {  }
        });
    }

    /**
     * 原生支付-查询订单
     * @param act
     * @param order_id
     * @param payListener
     */
    public static void nativePay(final Activity act, final String order_id, final PayListener payListener){
        // Input errors are reported on the caller's thread before any thread is started.
        if(act == null || LibSysUtils.isEmpty(order_id)){
            payListener.onPay(LibDataUtils.buildRetRecord(
                    0, "未传入订单信息PayBean或当前场景Activity", 3001, new JSONObject()
            ));
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null type leaves the type out of the query, as getPayResult shows.
                    getPayResult(order_id, null,new PayListener(){
                        @Override
                        public void onPay(RetRecord retRecord) {
                            // A null record ends the flow with no callback. errno 1001 opens the
                            // pay screen, and any other errno goes to payListener on the UI
                            // thread.
                            if(retRecord!=null){
                                if(retRecord.getErrno()==1001){
                                    try {
                                        // If order_no is missing from the data, nothing is stored,
                                        // nothing opens and payListener is not called.
                                        String queried_no = retRecord.getData().getString("order_no");
                                        final JSONObject data_obj = retRecord.getData();
                                        // The queried number replaces the remembered order number
                                        // before the pay screen opens, which gets this number.
                                        PayApi.order_no = queried_no;
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Intent intent = new Intent(act, FGSDKNewPayActivity.class);
                                                intent.putExtra("order_no", queried_no);
                                                intent.putExtra("uid", UserApi.getUsername());
                                                // Money and goods come from the server's order data.
                                                // The first missing or mistyped field stops the
                                                // remaining extras, but the activity is still
                                                // started.
                                                try {
                                                    intent.putExtra("money", data_obj.getDouble("money"));
                                                    intent.putExtra("goodsnum", data_obj.getInt("goodsnum"));
                                                    intent.putExtra("goodsdesc", data_obj.getString("goodsdesc"));
                                                    intent.putExtra("goodsname", data_obj.getString("goodsname"));
                                                } catch (JSONException e) { e.printStackTrace(); }
                                                act.startActivity(intent);
                                            }
                                        });

                                    } catch (JSONException e) { e.printStackTrace(); }
                                }else{  act.runOnUiThread(new Runnable() { @Override public void run() {  payListener.onPay(retRecord); }  });  }
                            }
                        }
                    });
                }
            }).start();
        }
    }
    /**
     * 原生支付-创建订单
     * @param act
     * @param bean
     */
    public static void nativePay(final Activity act, final PayBean bean, final PayListener payListener){
        if(act == null || bean==null){
            payListener.onPay(LibDataUtils.buildRetRecord(
                    0, "未传入订单信息PayBean或当前场景Activity", 3001, new JSONObject()
            ));
        }else{
            // Order creation runs on a new thread. Starting the activity and reporting a failure
            // switch to the UI thread with runOnUiThread, but the 401 branch calls repeatLogin401
            // from this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    createPlatformOrder(act, bean, new OrderListener(){
                        @Override
                        public void onCreate(final RetRecord retRecord) {
                            if(retRecord!=null){
                                // errno is checked before the status code, so a 401 leads to
                                // re-login only when errno is not 1001.
                                if(retRecord.getErrno()==1001){
                                    // The server's order number is stored in the static field, and
                                    // the intent gets this order's own number.
                                    try { final String created_no = retRecord.getData().getString("order_no");
                                        order_no = created_no;
                                        act.runOnUiThread(new Runnable() { @Override public void run() {
                                            Intent intent = new Intent(act, FGSDKNewPayActivity.class);
                                            intent.putExtra("order_no", created_no);
                                            intent.putExtra("uid", UserApi.getUsername());
                                            // Unlike the lookup overload, money and goods come
                                            // from the caller's bean rather than from the server's
                                            // response.
                                            intent.putExtra("money", bean.getMoney());
                                            intent.putExtra("goodsnum", bean.getGoodsnum());
                                            intent.putExtra("goodsdesc", bean.getGoodsdesc());
                                            intent.putExtra("goodsname", bean.getGoodsname());
                                            act.startActivity(intent);
                                        }});
                                    } catch (JSONException e) { e.printStackTrace();}
                                }else if(retRecord.getStatusCode()==401){ repeatLogin401(act, bean, payListener); }
                                else {  act.runOnUiThread(new Runnable() { @Override public void run() {  payListener.onPay(retRecord); }  }); }
                            }
                        }
                    });
                }
            }).start();
        }
    }

}
