package com.lorrera.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lorrera.pay.PayService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the result of a payment sent by PayService.wxPay. The result
 * goes to PayService, which broadcasts it and reports it to the waiting PayCallback; the activity
 * shows nothing and finishes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without an app id, as PayService creates its own.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // onResp runs inside handleIntent when the intent carries a result from WeChat.
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 is a completed payment, -2 a payment the user cancelled; any other code is a
     * failure.
     */
    @Override
    public void onResp(BaseResp resp) {
        PayService payService = PayService.sharedService(getApplicationContext());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // WeChat's response carries no order number.
            payService.payWeiXinOK(null);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payService.payCanceled();
        } else {
            payService.payError();
        }
    }
}
