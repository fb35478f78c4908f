/*
 * Form for adding a withdrawal account, either a bank card (accountType 0) or Alipay (1). Tapping
 * one of the two cards calls chooseAccountType, which restyles both cards and shows the bank-name
 * row only for the bank card. Saving validates the name, the account number and, for a bank card
 * only, the bank name, then posts a signed request through xUtils. The callback records the
 * outcome in its own fields, and onFinished acts on it once: it either toasts success and closes
 * the screen after 1.5 s, or toasts the error.
 */
package com.lorrera.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.model.BaseModel;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddWithdrawAccountActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText nameET;
    @BindView(R.id.et_card_number)
    EditText cardNumberET;
    @BindView(R.id.et_bank_name)
    EditText bankNameET;
    @BindView(R.id.rl_bank_name)
    RelativeLayout bankNameRL;
    @BindView(R.id.button_save)
    Button saveButton;
    @BindView(R.id.rl_bankcard)
    RelativeLayout bankcardRL;
    @BindView(R.id.iv_bankcard_flag)
    ImageView bankcardFlagIV;
    @BindView(R.id.iv_bankcard_bg)
    ImageView bankcardBgIV;
    @BindView(R.id.tv_bankcard)
    TextView bankcardTV;
    @BindView(R.id.rl_alipay)
    RelativeLayout alipayRL;
    @BindView(R.id.iv_alipay_flag)
    ImageView alipayFlagIV;
    @BindView(R.id.iv_alipay_bg)
    ImageView alipayBgIV;
    @BindView(R.id.tv_alipay)
    TextView alipayTV;

    /**
     * Starts as 0, the bank-card type, before any card is tapped; only chooseAccountType changes
     * it.
     */
    private int accountType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_withdraw_account);
        hideStatusBar();
        showBackBtn();
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        setTitle("添加提现账户");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAccount();
            }
        });

        this.bankcardRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAccountType(0);
            }
        });
        this.alipayRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAccountType(1);
            }
        });
    }

    /**
     * 保存账号信息
     */
    private void saveAccount() {
        String name = nameET.getText().toString();
        if (!TextUtil.isTextValid(name)) {
            showToast("请输入名字");
            return;
        }

        String accountNumber = cardNumberET.getText().toString();
        if (!TextUtil.isTextValid(accountNumber)) {
            showToast("请输入账号");
            return;
        }

        // bankName stays null for Alipay, so the bankname parameter below is added only for
        // bank-card accounts.
        String bankName = null;
        if (accountType == 0) {
            bankName = bankNameET.getText().toString();
            if (!TextUtil.isTextValid(bankName)) {
                showToast("请输入开户行");
                return;
            }
        }
        startLoading();

        Map<String, Object> params = new HashMap<>();
        // The type sent to the server is offset by one: a bank card (0) is sent as 1, and Alipay
        // (1) is sent as 2.
        params.put("type", accountType + 1);
        params.put("bankusername", name);
        if (accountType == 0 && TextUtil.isTextValid(bankName)) { //银行卡账号
            params.put("bankname", bankName);
        }
        params.put("bankno", accountNumber);
        RequestParams requestParams = SignUtil.getRealParams("https://api.shop.example/api/userBank/edit", params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            // These flags are written by the result callbacks and read in onFinished, so the
            // screen reacts in one place whatever the outcome.
            boolean successed = false;
            String errorMsg = null;

            @Override
            public void onSuccess(String result) {
                BaseModel baseModel = GsonUtils.fromJson(result, new TypeToken<BaseModel>() {
                }.getType());
                // An errcode of 0 means success. Otherwise the server's message is used, or a
                // fixed text if that message is empty.
                if (baseModel.errcode == 0) {
                    successed = true;
                } else {
                    errorMsg = TextUtil.isTextValid(baseModel.getErrorMessage()) ? baseModel.getErrorMessage() : "添加账号失败";
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                errorMsg = cex.getMessage();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                errorMsg = ex.getMessage();
            }

            @Override
            public void onFinished() {
                stopLoading();
                if (successed) {
                    showToast("添加账号成功");
                    // The Handler is created in onFinished. finish runs 1500 ms later, which
                    // leaves the success toast on screen before the activity closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                } else {
                    showToast(errorMsg);
                }
            }
        });


    }


    /**
     * 选择 账号类型
     */
    private void chooseAccountType(int type) {
        // Any type other than 0 or 1 is stored but changes no views.
        this.accountType = type;
        if (type == 0) {
            this.bankcardRL.setBackgroundResource(R.drawable.price_card_selected_bg_shape);
            this.bankcardFlagIV.setImageResource(R.mipmap.cash_card_ic_bank_selected);
            this.bankcardBgIV.setImageResource(R.mipmap.cash_card_bg_bank_selected);
            this.bankcardTV.setTextColor(getResources().getColor(R.color.colorWhite));

            this.alipayRL.setBackgroundResource(R.drawable.price_card_normal_bg_shape);
            this.alipayFlagIV.setImageResource(R.mipmap.cash_card_ic_zhifubao_normal);
            this.alipayBgIV.setImageResource(R.mipmap.cash_card_bg_zhifubao_normal);
            this.alipayTV.setTextColor(getResources().getColor(R.color.colorBlack));
            // The bank-name row is shown only for a bank card. For Alipay it is GONE, and
            // saveAccount does not read its input.
            this.bankNameRL.setVisibility(View.VISIBLE);
        } else if (1 == type) {
            this.bankcardRL.setBackgroundResource(R.drawable.price_card_normal_bg_shape);
            this.bankcardFlagIV.setImageResource(R.mipmap.cash_card_ic_bank_normal);
            this.bankcardBgIV.setImageResource(R.mipmap.cash_card_bg_bank_normal);
            this.bankcardTV.setTextColor(getResources().getColor(R.color.colorBlack));

            this.alipayRL.setBackgroundResource(R.drawable.price_card_selected_bg_shape);
            this.alipayFlagIV.setImageResource(R.mipmap.cash_card_ic_zhifubao_selected);
            this.alipayBgIV.setImageResource(R.mipmap.cash_card_bg_zhifubao_selected);
            this.alipayTV.setTextColor(getResources().getColor(R.color.colorWhite));
            this.bankNameRL.setVisibility(View.GONE);
        }
    }
}
