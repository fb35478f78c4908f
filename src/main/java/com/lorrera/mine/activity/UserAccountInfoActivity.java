/*
 * Shows the user's settled account balance and links to a flow detail screen and a withdrawal
 * screen. The balance is fetched again on every onResume, so coming back from another screen shows
 * fresh data. The parsed model is kept in a field and passed to the withdrawal screen.
 */
package com.lorrera.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.model.UserAccountInfoModel;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户账户信息
 */

public class UserAccountInfoActivity extends BaseActivity {
    @BindView(R.id.tv_price)
    TextView priceTV;
    @BindView(R.id.rl_detail)
    RelativeLayout detailRL;
    @BindView(R.id.rl_withdraw)
    RelativeLayout withdrawRL;
    @BindView(R.id.title_btn_back)
    ImageButton backIB;
    /**
     * Holds whatever the last successful load parsed; it is null until one succeeds, and a failed
     * load keeps the earlier value.
     */
    private UserAccountInfoModel userAccountInfoModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_info);
        // bind must follow setContentView so the views exist, and initView needs the bound views.
        ButterKnife.bind(this);
        hideStatusBar();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the balance each time the screen comes
        // back to the front.
        loadAccountInfo();
    }

    @Override
    public void initView() {
        backIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detailRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlowDetail();
            }
        });
        withdrawRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawRemain();
            }
        });
    }

    private void viewFlowDetail() {
        Intent detailIntent = new Intent(this, AccoutFlowDetailActivity.class);
        startActivity(detailIntent);
    }

    private void withdrawRemain() {
        Intent withdrawIntent = new Intent(this, WithdrawRemainActivity.class);
        // Passes the model as last loaded, which is null if no load has finished yet.
        withdrawIntent.putExtra("USER_ACCOUNT_INFO_MODEL_KEY", userAccountInfoModel);
        startActivity(withdrawIntent);
    }

    private void loadAccountInfo() {
        String requestUrl = "https://api.sample-app.example/api/userReward/getUserAccount";
        RequestParams requestParams = SignUtil.getRealRequestWithNoParams(requestUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    // A TypeToken for a plain class carries no generic information; it gives the
                    // same Type as UserAccountInfoModel.class.
                    userAccountInfoModel = GsonUtils.fromJson(result, new TypeToken<UserAccountInfoModel>() {}.getType());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the toast reacts to an error; the previous balance text stays on screen.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel; the text is set only once a model exists.
                // For example, if settlemented prints as 12.5, the screen shows "￥12.5".
                if (userAccountInfoModel != null) {
                    priceTV.setText("￥" + userAccountInfoModel.settlemented);
                }
            }
        });
    }
}
