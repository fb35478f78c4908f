/*
 * Takes the verification code sent to the number entered in BindPhoneActivity and submits it to
 * bind that mobile to the account. The model passed in the intent supplies the phone number for
 * the hint and for the request, and when the model is present a 60-second countdown starts at
 * once. The countdown is a Runnable reposted on the main-thread Handler each second, with
 * currentSeconds as the shared state, and a tap on the countdown label restarts it only after it
 * reaches zero. On a successful bind the screen closes and the in-memory user data takes the new
 * mobile.
 */
package com.lorrera.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.context.UserService;
import com.lorrera.model.BaseModel;
import com.lorrera.model.GetVerifyCodeResultMode;
import com.lorrera.model.UserData;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VerifyCodeActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton backIB;
    @BindView(R.id.tv_verify_code_send_hint)
    TextView verifyCodeSendHintTV;
    @BindView(R.id.et_verify_code)
    EditText verifyCodeET;
    @BindView(R.id.tv_count_down)
    TextView countDownTV;
    @BindView(R.id.button_confirm)
    Button confirmButton;

    private GetVerifyCodeResultMode getVerifyCodeResultMode;

    /**
     * Created on the activity's thread, so countdown ticks run on the UI thread and can update
     * views.
     */
    private Handler mHandler = new Handler();
    private CountDownRunnable countDownRunnable;
    /**
     * Seconds left; zero or less means no countdown is running and a tap may start one.
     */
    private int currentSeconds = 0;

    /**
     * Example: setCountDown(60) schedules the first tick one second later, while a value of 0 or
     * less only cancels any pending tick.
     */
    private void setCountDown(int seconds) {
        currentSeconds = seconds;
        if (currentSeconds > 0) {
            startCountDown();
        } else {
            stopCountDown();
        }
    }

    private void startCountDown() {
        // Cancelling first keeps at most one runnable posted, so repeated starts do not make the
        // countdown run faster.
        stopCountDown();

        if (countDownRunnable == null) {
            countDownRunnable = new CountDownRunnable();
        }
        mHandler.postDelayed(countDownRunnable, 1000);
    }

    private void stopCountDown() {
        if (countDownRunnable != null) {
            mHandler.removeCallbacks(countDownRunnable);
            // Clearing the field makes the next start create a fresh runnable.
            countDownRunnable = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);

        // Null when the activity is launched without the extra; every later use checks for that.
        getVerifyCodeResultMode = (GetVerifyCodeResultMode) getIntent().getSerializableExtra("GET_VERIFY_CODE_RESULT_MODEL_KEY");

        hideStatusBar();
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the runnable from touching views after the activity is
        // destroyed.
        stopCountDown();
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
                confirm(verifyCodeET.getText().toString());
            }
        });

        countDownTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a countdown is running are ignored.
                if (currentSeconds <= 0) {
                    setCountDown(60);
                }
            }
        });

        if (getVerifyCodeResultMode != null) {
            setCountDown(60);

            if (TextUtil.isTextValid(getVerifyCodeResultMode.Phone)) {
                verifyCodeSendHintTV.setText("验证码已发送至手机：" + getVerifyCodeResultMode.Phone);
            }
        }
    }

    private void confirm(String code) {
        if (!TextUtil.isTextValid(code)) {
            showToast("请输入验证码");
            return;
        }

        startLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // The mobile parameter is sent only when a model with a valid phone arrived; otherwise the
        // request carries just the code.
        if ((getVerifyCodeResultMode != null) && TextUtil.isTextValid(getVerifyCodeResultMode.Phone)) {
            params.put("mobile", getVerifyCodeResultMode.Phone);
        }
        RequestParams httpParams = SignUtil.getRealParams("https://api.service.example/api/user/bindmobile", params);

        org.xutils.x.http().get(httpParams, new Callback.CommonCallback<String>() {
            Boolean successed = false;
            String errMsg = "绑定失败";

            @Override
            public void onSuccess(String result) {
                // Parsed as a raw BaseModel because only errcode and the message are read.
                BaseModel res = GsonUtils.fromJson(result, new TypeToken<BaseModel>() {
                }.getType());
                if (res.errcode == 0) {
                    successed = true;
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
                if (successed) {
                    showToast("绑定成功");
                    finish();

                    // Updates the stored user's mobile, so LoginActivity's mobile check passes on
                    // later logins in this session. Without the model the number is not known here.
                    UserData userData = UserService.getInstance().getUserData();
                    if (getVerifyCodeResultMode != null) {
                        userData.userInfo.mobile = getVerifyCodeResultMode.Phone;
                    }
                    UserService.getInstance().setUserData(userData);
                } else {
                    showToast(errMsg);
                }
            }
        });
    }

    private class CountDownRunnable implements Runnable {
        @Override
        public void run() {
            // Example: starting from 60, the first tick shows "59 s" and reposts itself; the tick
            // that reaches 0 shows the resend label and clears the runnable, so the next tap can
            // start again.
            currentSeconds--;
            if (currentSeconds > 0) {
                countDownTV.setText(String.valueOf(currentSeconds) + " s");
                mHandler.postDelayed(this, 1000);
            } else {
                countDownTV.setText("重新发送");
                stopCountDown();
            }
        }
    }
}
