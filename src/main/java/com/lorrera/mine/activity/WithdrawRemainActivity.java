/*
 * Lets the user withdraw part or all of their available balance to a chosen account. The balance
 * model arrives as an intent extra. The target account is picked in WithdrawAccountListActivity
 * and comes back through onActivityResult, which fills the account panel. The withdraw button is
 * enabled only while an account is chosen and the amount text passes TextUtil.isTextValid, and
 * this is re-checked on every edit and after each pick. withdraw checks the amount against the
 * balance and posts a signed request; onFinished then either closes the screen or shows the error
 * gathered by the other callbacks.
 */
package com.lorrera.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.model.BaseModel;
import com.lorrera.model.UserAccountInfoModel;
import com.lorrera.model.WithdrawAccountListItemModel;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WithdrawRemainActivity extends BaseActivity {

    @BindView(R.id.et_amount)
    EditText amountET;
    @BindView(R.id.button_withdraw)
    Button withdrawButton;
    @BindView(R.id.button_withdraw_all)
    Button withdrawAllButton;
    @BindView(R.id.rl_without_account)
    RelativeLayout withoutAccountRL;
    @BindView(R.id.rl_with_account)
    RelativeLayout withAccountRL;
    @BindView(R.id.tv_remain)
    TextView remainTV;
    @BindView(R.id.ib_add_account)
    ImageButton addAccountIB;

    @BindView(R.id.tv_bankinfo)
    TextView bankInfoTV;
    @BindView(R.id.tv_account_name)
    TextView accountNameTV;

    /**
     * Balance model taken from the intent. It is null when the extra is missing, and every use
     * checks for that.
     */
    private UserAccountInfoModel userAccountInfoModel;
    /**
     * The account chosen for the withdrawal. It stays null until the picker returns one, and
     * withdraw refuses to run while it is null.
     */
    private WithdrawAccountListItemModel mAccountListItemModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_remain);
        // Read before binding; only initView uses it, and initView runs after the bind.
        userAccountInfoModel = (UserAccountInfoModel)getIntent().getSerializableExtra("USER_ACCOUNT_INFO_MODEL_KEY");
        ButterKnife.bind(this);
        hideStatusBar();
        showBackBtn();
        initView();
    }

    @Override
    public void initView() {
        setTitle("余额提现");
        // The add button and both account panels open the same picker, so the user can also change
        // a chosen account by tapping its panel.
        addAccountIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWithdrawAccount();
            }
        });
        withoutAccountRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWithdrawAccount();
            }
        });
        withAccountRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWithdrawAccount();
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        withdrawAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAccountInfoModel != null) {
                    // Setting the text fires the TextWatcher below, so the button state updates
                    // just as it does for typed input.
                    amountET.setText(String.valueOf(userAccountInfoModel.unsettlement));
                }
            }
        });
        // Without a balance model, the label shows the currency sign with no figure.
        if (userAccountInfoModel != null) {
            remainTV.setText("可用余额￥" + userAccountInfoModel.unsettlement + "，");
        }
        else {
            remainTV.setText("可用余额￥，");
        }
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only the final text matters, so the other two callbacks are left empty.
            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                updateWithdrawButtonStatus(amount);
            }
        });
    }

    private void updateWithdrawButtonStatus(String amount) {
        // Needs both a chosen account and valid amount text. The background shape is switched
        // together with the enabled flag so that the look matches the state.
        if (mAccountListItemModel != null && TextUtil.isTextValid(amount)) {
            withdrawButton.setEnabled(true);
            withdrawButton.setBackgroundResource(R.drawable.normal_button_shape);
        }
        else {
            withdrawButton.setEnabled(false);
            withdrawButton.setBackgroundResource(R.drawable.disabled_button_shape);
        }
    }

    private void updateAccountRL() {
        // With no account nothing changes, and the panels keep whatever visibility they already
        // had.
        if (mAccountListItemModel != null) {
            withAccountRL.setVisibility(View.VISIBLE);
            withoutAccountRL.setVisibility(View.GONE);

            accountNameTV.setText(mAccountListItemModel.bankusername);
            String flag;
            // Same prefix rule as the picker rows: type 1 uses the bank name, type 2 one fixed
            // label, and every other type the other label.
            if (1 == mAccountListItemModel.type) {
                flag = mAccountListItemModel.bankname;
            }
            else {
                flag = 2 == mAccountListItemModel.type ? "支付宝：" : "微信：";
            }
            String account = mAccountListItemModel.bankno;
            SpannableString spannableString = new SpannableString(flag + account);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorGoalPrice));
            // Colours only the account part, from the end of the prefix to the end of the string.
            spannableString.setSpan(colorSpan, flag.length(), flag.length() + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bankInfoTV.setText(spannableString);

        }
    }

    private void withdraw() {
        if (mAccountListItemModel == null) {
            showToast("请先选择提现账户");
            return;
        }
        String amount = amountET.getText().toString();
        // The checks run in order: account chosen, text present, text parses, amount within
        // balance.
        if (!TextUtil.isTextValid(amount)) {
            showToast("请输入提现金额");
            return;
        }
        // The parsed number is used only for the balance check. The typed string itself is what
        // gets sent as the amount. Without a balance model the server alone checks the amount.
        Double dAmount;
        try {
            dAmount = Double.valueOf(amount);
        } catch (NumberFormatException e) {
            showToast("请输入提现金额");
            return;
        }
        // Example: with unsettlement 100.0, an amount of 150 stops here and 100 passes. Text such
        // as abc has already stopped at the parse, with the same message as empty input.
        if (userAccountInfoModel != null && dAmount > userAccountInfoModel.unsettlement) {
            showToast("提现金额过大");
            return;
        }
        // startLoading is paired with stopLoading in onFinished, which runs after success, error
        // or cancel alike.
        startLoading();
        Map<String, Object> params =  new HashMap<>();
        params.put("amount", amount);
        params.put("userbankid", mAccountListItemModel.id);
        RequestParams requestParams = SignUtil.getRealParams("https://api.shop.example/api/withdrawals/edit", params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            // Each request gets a new callback object, so these flags start fresh for every
            // withdrawal.
            boolean successed = false;
            String errorMsg = null;
            @Override
            public void onSuccess(String result) {
                BaseModel baseModel = GsonUtils.fromJson(result, new TypeToken<BaseModel>(){}.getType());
                // Only errcode 0 counts as success; any other code leaves successed false and
                // records the server's message.
                if (baseModel.errcode == 0) {
                    successed = true;
                }
                else {
                    errorMsg = baseModel.getErrorMessage();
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
                stopLoading();
                 if (successed) {
                     showToast("提现成功");
                     // Closes the screen 1.5 seconds after the success toast instead of at once.
                     new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             finish();
                         }
                     }, 1500L);
                }
                else {
                    // Falls back to a generic failure toast when no usable message was recorded.
                    if (TextUtil.isTextValid(errorMsg)) {
                        showToast(errorMsg);
                    }
                    else {
                        showToast("提现失败");
                    }
                }
            }
        });
    }

    private void addWithdrawAccount() {
        Intent intent = new Intent(this, WithdrawAccountListActivity.class);
        // Request code 10001 must match the check in onActivityResult.
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001) {
            WithdrawAccountListItemModel accountListItemModel = (WithdrawAccountListItemModel)data.getSerializableExtra("WITHDRAW_ACCOUNT_ITEM_MODEL_KEY");
            // A missing model keeps the previous choice. Otherwise the panel is redrawn and the
            // button is re-checked with the current text, since the TextWatcher fires only on
            // edits.
            if (accountListItemModel != null) {
                mAccountListItemModel = accountListItemModel;
                updateAccountRL();
                String amount = amountET.getText().toString();
                updateWithdrawButtonStatus(amount);
            }
        }
    }
}
