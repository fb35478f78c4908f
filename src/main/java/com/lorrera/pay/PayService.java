/*
 * Sends an order to the shop server, asks it for payment parameters and hands them to the WeChat
 * SDK, then reports the outcome to the caller. createOrder posts the order and, once the server
 * accepts it, passes the order to pay, which routes to payWithWX or payWithAli by payment method.
 * payWithWX fetches the signed parameters, and wxPay builds and sends the PayReq. The final result
 * comes back through payOK, payError or payCanceled, which broadcast ACTION_PAY_FINISHED and
 * notify the callback stored by the most recent call. Everything runs on one shared instance, so
 * each new request replaces the callback that the result methods will use.
 */
package com.lorrera.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorrera.model.CreateOrderModel;
import com.lorrera.model.OrderInfoModel;
import com.lorrera.model.WXPayItemModel;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 支付模块
 */
public class PayService {

    /**
     * Single shared instance, created on the first sharedService call and never cleared here.
     */
    private static PayService sInstance;
    private final Context mContext;
    /**
     * Listener that the result methods notify. createOrder, pay and payWithWX overwrite it, so
     * when two payments are in flight only the later caller hears the outcome.
     */
    private PayCallback callback;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /** 支付结果为成功 {@value} */
    public static final int PAY_RESULT_OK = 0;

    /** 支付结果为失败 {@value} */
    public static final int PAY_RESULT_ERROR = -1;

    /** 支付结果为取消支付 {@value} */
    public static final int PAY_RESULT_CANCELED = -2;

    /** 支付结果回调携带的extra信息 {@value} */
    public static final String EXTRA_RESULT =  "Pay.EXTRA_RESULT";

    /** 支付结果回调携带的extra信息，包含支付订单号 {@value} */
    public static final String EXTRA_OREDRNO =  "Pay.EXTRA_OREDRNO";

    /** 支付结果回调携带的extra信息，包含阿里支付订单号 {@value} */
    public static final String EXTRA_ALI_OREDRNO =  "Pay.EXTRA_ALI_OREDRNO";

    /** 支付状态的回调的BroadcastReceiver的ACTION {@value} */
    public static final String ACTION_PAY_FINISHED = "Pay.ACTION_PAY_FINISHED";

    private PayService(Context context) {
        mContext = context;
    }
    /**
     * Synchronized so that concurrent first calls still produce one instance. The context passed
     * on the first call is the one kept, and context arguments on later calls are ignored.
     */
    public synchronized static PayService sharedService(Context context){
        if(sInstance == null) {
            sInstance = new PayService(context);
        }
        return sInstance;
    }

    /**
     * Builds the order parameters from the model and posts them, signed, to the create-order
     * endpoint. If the server accepts the order, it continues straight into pay with the model's
     * payment method; a rejected or failed request reports false plus a message to the callback.
     */
    public void createOrder(final CreateOrderModel newCreateOrderModel,final PayCallback callback){
        setCallback(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("totalprice", newCreateOrderModel.totalprice);
        // Balance is sent only when positive, so a zero or negative amount leaves the field out of
        // the request.
        if (newCreateOrderModel.balanceamount > 0) {
            params.put("balanceamount", newCreateOrderModel.balanceamount);
        }
        // The server type is the enum position plus one: the constant declared first is sent as 1,
        // so reordering CreateOrderType changes what the server receives.
        params.put("type", newCreateOrderModel.createOrderType.ordinal()+1);
        // Each order kind adds its own identifiers. A type matched by none of these branches sends
        // only price, balance and type.
        if(CreateOrderModel.CreateOrderType.CreateOrderTypeGoal == newCreateOrderModel.createOrderType){
            params.put("productid", newCreateOrderModel.productid);
            params.put("planid", newCreateOrderModel.planid);
        }else if(CreateOrderModel.CreateOrderType.CreateOrderTypeVip == newCreateOrderModel.createOrderType){
            params.put("vipid", newCreateOrderModel.vipid );
        }else if(CreateOrderModel.CreateOrderType.CreateOrderTypeTrophy == newCreateOrderModel.createOrderType){
            params.put("planid", newCreateOrderModel.planid);
        }

        RequestParams orderReq = SignUtil.getRealParams("https://api.shop.example/api/order/createorder", params);
        x.http().post(orderReq, new Callback.CommonCallback<String>() {
            boolean successed;
            String errorMsg;
            OrderInfoModel orderInfoModel;

            @Override
            public void onSuccess(String result) {
                OrderInfoModel wxPayItemModel = GsonUtils.fromJson(result, new TypeToken<OrderInfoModel>() {
                }.getType());
                // A non-zero errcode means the server refused the order, and a fixed failure
                // message is reported instead.
                if (wxPayItemModel.errcode == 0) {
                    successed = true;
                    orderInfoModel = wxPayItemModel;
                } else {
                    errorMsg = "创建订单失败";
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                errorMsg = ex.getMessage();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                errorMsg = cex.getMessage();
            }

            // Runs after the success, error or cancel callback, so the decision to proceed uses
            // the flags they set. Control moves on to payment only from here.
            @Override
            public void onFinished() {
                if(successed){
                    pay(orderInfoModel,newCreateOrderModel.payMethod,callback);
                }else {
                    finishCreatingOrder(successed,errorMsg,callback);
                }
            }
        });
    }

    /**
     * Reports the create-order outcome directly. successed is false at its only call site, so this
     * path signals only failure.
     */
    private void finishCreatingOrder(boolean success,String errorMsg,PayCallback callback){
        setCallback(callback);
        if(callback!=null) callback.getPayResult(success,errorMsg);
    }

    /**
     * A payment method other than WeChat or Alipay, including null, matches neither branch, and
     * the callback is then never called.
     */
    public void pay(OrderInfoModel orderInfo,PayInfoModel.PayMethod payMethod,PayCallback callback){
        setCallback(callback);
        if(PayInfoModel.PayMethod.PayMethodWX == payMethod){
            payWithWX(orderInfo.orderid,callback);
        }else if(PayInfoModel.PayMethod.PayMethodAli == payMethod){
            payWithAli(orderInfo.orderid,callback);
        }
    }
    /**
     * Asks the server for signed WeChat payment parameters for the order and, if the server
     * returns them, passes them to wxPay.
     */
    public void payWithWX(final long orderId, final PayCallback callback) {
        setCallback(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        RequestParams orderReq = SignUtil.getRealParams("https://api.shop.example/api/order/pay", params);
        x.http().get(orderReq, new Callback.CommonCallback<String>() {
            boolean successed;
            String errorMsg;

            @Override
            public void onSuccess(String result) {
                WXPayItemModel wxPayItemModel = GsonUtils.fromJson(result, new TypeToken<WXPayItemModel>() {
                }.getType());
                if (wxPayItemModel.errcode == 0) {
                    successed = true;
                    wxPay(wxPayItemModel);
                } else {
                    errorMsg = "获取支付报文失败";
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                errorMsg = ex.getMessage();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                errorMsg = cex.getMessage();
            }

            @Override
            public void onFinished() {
                // Only failures are reported here. After a successful fetch, the outcome reaches
                // the callback later through payOK, payError or payCanceled.
                if(!successed && callback != null) callback.getPayResult(successed,errorMsg);
            }
        });
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq and sends it through an API
     * registered with the order's app id. If registration or sending fails, it reports through
     * payError so that the broadcast and the callback still fire.
     */
    public void wxPay(WXPayItemModel item) {
        boolean successed = false;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        if (api.registerApp(item.orderParam.appid)) {
            PayReq req = new PayReq();
            req.appId = item.orderParam.appid;
            req.partnerId = item.paramsRet.partnerid;
            req.prepayId = item.paramsRet.prepayid;
            req.nonceStr = item.paramsRet.noncestr;
            req.timeStamp = item.paramsRet.timestamp;
            req.packageValue = item.paramsRet.packageX;
            req.sign = item.paramsRet.sign;
            req.extData = "";
            successed = api.sendReq(req);
        }
        if(!successed){
            payError();
        }
    }

    /**
     * Starts no payment: it immediately reports failure with a fixed not-yet-available message and
     * leaves the stored callback unchanged.
     */
    public void payWithAli(final long orderId , final PayCallback callback){
        if(callback != null) callback.getPayResult(false,"支付宝支付，敬请期待");
    }


    /** 用于支付成功的处理 */
    public void payWeiXinOK(String orderNo) {
        payOK(null);
    }

    public void payOK(String orderNo){
        finishPay(0, orderNo);
    }
    /** 用于支付失败的处理 */
    public void payError() {
        finishPay(-1);
    }

    /** 用于支付取消的处理 */
    public void payCanceled() {
        finishPay(-2);
    }

    /**
     * The result codes passed through these overloads are the literal values of PAY_RESULT_OK,
     * PAY_RESULT_ERROR and PAY_RESULT_CANCELED.
     */
    private void finishPay(final int resultCode) {
        finishPay(resultCode, null);
    }

    private void finishPay(int resultCode, String orderNo) {
        finishPay(resultCode, orderNo, null);
    }

    private void finishPay(int resultCode, String orderNo, String aliOrderNo) {

        Intent intent = new Intent(ACTION_PAY_FINISHED);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_RESULT, resultCode);
        // Order numbers are added only when non-empty, so receivers must treat these extras as
        // optional.
        if (!TextUtils.isEmpty(orderNo)) {
            intent.putExtra(EXTRA_OREDRNO, orderNo);
        }
        if (!TextUtils.isEmpty(aliOrderNo)) {
            intent.putExtra(EXTRA_ALI_OREDRNO, aliOrderNo);
        }

        mContext.sendBroadcast(intent);
        // Maps the code to the callback arguments: 0 gives success with a null message, and -1 and
        // -2 give the failure and cancel messages. For example, payCanceled gives false plus the
        // cancel text, and any other code gives false with a null message.
        if(this.callback!=null){
            boolean success = resultCode==0;
            String errorMsg =null;
            if(-1 == resultCode){
                errorMsg ="支付失败";
            }else if(-2 == resultCode){
                errorMsg ="支付取消";
            }
            this.callback.getPayResult(success,errorMsg);
        }
    }

    public interface PayCallback{
        void getPayResult(boolean successed, String errorMsg);
    }
}
