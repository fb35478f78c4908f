/*
 * Shows the payment-success screen. Its first button closes the screen and broadcasts a
 * back-to-homepage action, and its second button only closes it.
 */
package com.lorrera.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;

public class PaySuccessedActivity extends BaseActivity {

    @BindView(R.id.button_first)
    Button firstButton;

    @BindView(R.id.button_second)
    Button secondButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the buttons in it.
        // initView runs last because the buttons are null until they are bound.
        setContentView(R.layout.activity_pay_successed);
        ButterKnife.bind(this);
        hideStatusBar();
        showBackBtn();
        setTitle("支付成功");
        initView();
    }

    @Override
    public void initView() {
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                sendBackToHomepageBroadcast();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaySuccessedActivity.this.finish();
            }
        });
    }

    // 发送回到首页的广播
    private void sendBackToHomepageBroadcast() {
        // This action string is the only link to whatever returns to the home page. It is sent
        // without a package or extras, so any receiver registered for the action gets it.
        Intent intent = new Intent("BACK_TO_HOMEPAGE_KEY");
        sendBroadcast(intent);
    }
}
