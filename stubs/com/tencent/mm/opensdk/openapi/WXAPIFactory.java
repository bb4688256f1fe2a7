// Stand-in for the WeChat open SDK (the WeChat app is not on these machines): plays WeChat, answering through the app's wxapi activities.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.security.SecureRandom;

/**
 * Makes the app's handle on WeChat. The WeChat played here answers as WeChat does: by starting
 * {@code <package>.wxapi.WXEntryActivity} (sign-in: a code {@code <wxuser>.<random>}; share: done)
 * or {@code <package>.wxapi.WXPayEntryActivity} (pay: not paid) with the response in the extras.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPI";
    private static final String PREFS = "wechat_standin";
    private static final String KEY_USER = "user";
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static boolean installed = true;
    private static boolean nextPayPaid;
    private static boolean nextShareCancelled;

    private WXAPIFactory() {
    }

    /**
     * The checkSignature argument is ignored, unlike the WeChat SDK, which uses it to decide
     * whether to verify the signature of the installed WeChat app; whether WeChat is installed
     * comes only from setInstalled.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context, appId);
    }

    /** Test hook: whether WeChat is installed (sticky). */
    public static synchronized void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /** Test hook: the next pay request is paid (one-shot). */
    public static synchronized void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    /** Test hook: the user cancels the next share (one-shot). */
    public static synchronized void setNextShareCancelled(boolean cancelled) {
        nextShareCancelled = cancelled;
    }

    /** Test hook: back to the defaults (installed, pay not paid, share done). */
    public static synchronized void reset() {
        installed = true;
        nextPayPaid = false;
        nextShareCancelled = false;
    }

    private static synchronized boolean isInstalled() {
        return installed;
    }

    private static synchronized boolean takePayPaid() {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        return paid;
    }

    private static synchronized boolean takeShareCancelled() {
        boolean cancelled = nextShareCancelled;
        nextShareCancelled = false;
        return cancelled;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The handle given to the app. */
    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            Log.i(TAG, "registerApp " + id);
            appId = id;
            return isInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return isInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isInstalled()) {
                Log.i(TAG, "sendReq: WeChat is not installed");
                return false;
            }
            if (req instanceof SendAuth.Req) {
                return auth((SendAuth.Req) req);
            }
            if (req instanceof SendMessageToWX.Req) {
                return share((SendMessageToWX.Req) req);
            }
            if (req instanceof PayReq) {
                return pay((PayReq) req);
            }
            Log.i(TAG, "sendReq: unsupported request " + req);
            return false;
        }

        private boolean auth(SendAuth.Req req) {
            if (isEmpty(req.scope)) {
                Log.i(TAG, "sendReq auth: no scope");
                return false;
            }
            // WeChat answers a sign-in only after the user confirms, with an opaque one-time code.
            // This stub answers at once with the install's stored user, a dot and 16 hex digits,
            // e.g. "3fa0c1d2e4b5.0011223344556677", and PlatformServer maps the part before the
            // dot to one WeChat user.
            String code = wxUser() + "." + randomHex(8);
            Log.i(TAG, "sendReq auth appId=" + appId + " scope=" + req.scope + " -> code " + code);
            Intent answer = answer(".wxapi.WXEntryActivity", ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK, req);
            answer.putExtra(EXTRA_AUTH_CODE, code);
            answer.putExtra(EXTRA_AUTH_STATE, req.state);
            context.startActivity(answer);
            return true;
        }

        private boolean share(SendMessageToWX.Req req) {
            WXMediaMessage message = req.message;
            if (message == null || message.mediaObject == null) {
                Log.i(TAG, "sendReq share: no message");
                return false;
            }
            String text = message.mediaObject instanceof WXTextObject
                    ? ((WXTextObject) message.mediaObject).text : String.valueOf(message.mediaObject);
            boolean cancelled = takeShareCancelled();
            Log.i(TAG, "sendReq share scene=" + req.scene + " text=" + text + " description=" + message.description
                    + (cancelled ? " -> cancelled" : " -> shared"));
            int errCode = cancelled ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
            // WeChat has the user confirm a share. This stub answers done at once for any scene,
            // with no user step, unless setNextShareCancelled(true) armed one cancel, which this
            // call clears.
            context.startActivity(answer(".wxapi.WXEntryActivity", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, errCode, req));
            return true;
        }

        private boolean pay(PayReq req) {
            if (isEmpty(req.appId) || isEmpty(req.partnerId) || isEmpty(req.prepayId) || isEmpty(req.packageValue)
                    || isEmpty(req.nonceStr) || isEmpty(req.timeStamp) || isEmpty(req.sign)) {
                Log.i(TAG, "sendReq pay: missing parameters");
                return false;
            }
            boolean paid = takePayPaid();
            Log.i(TAG, "sendReq pay appId=" + req.appId + " partnerId=" + req.partnerId + " prepayId=" + req.prepayId
                    + (paid ? " -> paid" : " -> not paid"));
            // WeChat Pay checks the sign and charges the user. This stub checks only that the
            // seven fields are non-empty. It answers ERR_USER_CANCEL unless setNextPayPaid(true)
            // came before, and this call clears that flag.
            int errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            Intent answer = answer(".wxapi.WXPayEntryActivity", ConstantsAPI.COMMAND_PAY_BY_WX, errCode, req);
            answer.putExtra(EXTRA_PREPAY_ID, req.prepayId);
            context.startActivity(answer);
            return true;
        }

        /** An intent to the app's entry activity carrying the common part of the response. */
        private Intent answer(String activity, int type, int errCode, BaseReq req) {
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            return intent;
        }

        /** The WeChat user of this install, created on first use. */
        private String wxUser() {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String user = prefs.getString(KEY_USER, null);
            if (user == null) {
                user = randomHex(6);
                prefs.edit().putString(KEY_USER, user).commit();
            }
            return user;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                    resp = pay;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            Log.i(TAG, "handleIntent type=" + resp.getType() + " errCode=" + resp.errCode);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
