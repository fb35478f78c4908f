/*
 * Collects a phone number, asks the server to send a verification code to it, and on success
 * closes itself and opens VerifyCodeActivity with the server's reply. The confirm button drives
 * getVerifyCode. Its request callback records the outcome and message in its own fields, and
 * onFinished reads them once the request ends to either show the error or call startVerifyCode.
 * The reply model, with the entered number added, is kept in getVerifyCodeResultMode and passed to
 * the next screen as an intent extra.
 */
package com.lorrera.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.model.BaseModel;
import com.lorrera.model.GetVerifyCodeResultMode;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton backIB;
    @BindView(R.id.et_phone)
    EditText phoneET;
    @BindView(R.id.button_confirm)
    Button confirmButton;

    /**
     * Reply from the last successful code request, with Phone set to the entered number; it stays
     * null until then, and startVerifyCode leaves out the extra while it is null.
     */
    private GetVerifyCodeResultMode getVerifyCodeResultMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        hideStatusBar();
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; initView then relies on the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        backIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode(phoneET.getText().toString());
            }
        });
    }

    private void getVerifyCode(final String phone) {
        // Blank input stops here with a toast, so no request is sent and no loading indicator is
        // started.
        if (!TextUtil.isTextValid(phone)) {
            showToast("请输入手机号");
            return;
        }

        startLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // SignUtil builds the request from the endpoint and the parameter map; only the mobile
        // number is passed.
        RequestParams httpParams = SignUtil.getRealParams("https://api.service.example/api/user/getMobileCode", params);

        org.xutils.x.http().get(httpParams, new Callback.CommonCallback<String>() {
            // Per-request state: the flag and the message start at failure values, are overwritten
            // by whichever outcome callback runs, and are read in onFinished.
            Boolean successed = false;
            String errMsg = "获取验证码失败";

            @Override
            public void onSuccess(String result) {
                BaseModel<GetVerifyCodeResultMode> res = GsonUtils.fromJson(result, new TypeToken<BaseModel<GetVerifyCodeResultMode>>() {
                }.getType());
                // errcode 0 marks success, but the message is taken from the response either way,
                // so a rejected request shows the server's message instead of the default.
                if (res.errcode == 0) {
                    getVerifyCodeResultMode = res.data;
                    successed = true;

                    if (getVerifyCodeResultMode != null) {
                        // The entered number is stored on the model so VerifyCodeActivity can show
                        // it and send it along with the code.
                        getVerifyCodeResultMode.Phone = phone;
                    }
                }
                errMsg = res.getErrorMessage();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                errMsg = ex.getMessage();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                errMsg = cex.getMessage();
            }

            @Override
            public void onFinished() {
                stopLoading();
                // onFinished follows success, error or cancel, so the loading indicator is cleared
                // here in every case and one toast is shown.
                if (successed) {
                    showToast("验证码发送成功");
                    startVerifyCode();
                } else {
                    showToast(errMsg);
                }
            }
        });
    }

    private void startVerifyCode() {
        // This screen closes before the next one starts, so going back from the code screen does
        // not return to phone entry.
        finish();
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        if (getVerifyCodeResultMode != null) {
            intent.putExtra("GET_VERIFY_CODE_RESULT_MODEL_KEY", getVerifyCodeResultMode);
        }
        startActivity(intent);
    }
}
