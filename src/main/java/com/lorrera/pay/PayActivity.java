/*
 * Shows the payment screen for an order passed in through the Intent: a list of payment methods
 * with one selected, the amount due, and a pay button. onCreate reads the order and binds the
 * views, then initView builds the method list and its adapter and fills in the price. Tapping a
 * row moves the single selection; tapping pay copies the selected method onto the order and hands
 * it to PayService. On success the screen closes after a short delay and, for goal orders only,
 * opens the success screen.
 */
package com.lorrera.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.model.CreateOrderModel;
import com.lorrera.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付列表界面
 */

public class PayActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.button_pay)
    Button payButton;
    @BindView(R.id.tv_tobepayed_price)
    TextView tobePayedPriceTV;

    /**
     * Backs the adapter directly; the click listener and pay() both read selection from this same
     * list.
     */
    private List<PayInfoModel> payInfoModelList = new ArrayList<>();
    private BaseAdapter<PayInfoModel, BaseHolder> adapter;
    private CreateOrderModel createOrderModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The key must match the one used by the sender. If the extra is absent, createOrderModel
        // is null, and initView checks for that before showing prices, as pay does before paying.
        createOrderModel = (CreateOrderModel) getIntent().getSerializableExtra("CREATE_ORDER_MODEL_KEY");
        // Binding must follow setContentView so the annotated fields find their views, and must
        // come before initView, which uses them.
        ButterKnife.bind(this);

        hideStatusBar();
        showBackBtn();
        setTitle(getResources().getString(R.string.pay_margin));
        initView();
    }

    @Override
    public void initView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The listener is attached only when the bound button passes WidgetUtil's check.
        if (WidgetUtil.isWidgetValid(payButton)) {
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay();
                }
            });
        }

        // The list must be filled before initAdapter, which hands this same list to the adapter.
        initPayInfoModelList();
        initAdapter();

        if (createOrderModel != null) {
            // The amount due is the total minus the balance amount, e.g. 100 and 30 give 70; the
            // label and the button compute it the same way.
            tobePayedPriceTV.setText(String.valueOf(createOrderModel.totalprice - createOrderModel.balanceamount));
            payButton.setText("支付 ￥" + String.valueOf(createOrderModel.totalprice - createOrderModel.balanceamount));
        }
    }

    /**
     * 使用指定的方式支付，未选中时默认微信支付
     */
    private void pay() {
        // Opened without an order, the screen has nothing to pay.
        if (createOrderModel == null) {
            return;
        }

        // WeChat is the fallback when no row is selected; with the single entry built in
        // initPayInfoModelList, both paths give WeChat.
        PayInfoModel.PayMethod payMethod = PayInfoModel.PayMethod.PayMethodWX;
        // The first selected entry wins; the click listener keeps at most one selected.
        for (int index = 0; index < payInfoModelList.size(); index++) {
            PayInfoModel payInfoModel = payInfoModelList.get(index);
            if (payInfoModel.isSelected) {
                payMethod = payInfoModel.payMethod;
                break;
            }
        }

        // The method is written onto the same order object that createOrder receives.
        createOrderModel.payMethod = payMethod;

        // The outcome comes back through getPayResult: success shows a toast, failure shows the
        // description passed back.
        PayService.sharedService(this).createOrder(createOrderModel, new PayService.PayCallback() {
            @Override
            public void getPayResult(boolean isSuccess, String desc) {
                if (isSuccess) {
                    showToast("支付成功");
                    // The one-second delay leaves the success toast on screen before the activity
                    // closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // finish only schedules closing, so this activity can still start the
                            // next one right after.
                            finish();
                            enterPaySuccessedActivity();
                        }
                    }, 1000);
                } else {
                    showToast(desc);
                }
            }
        });
    }

    private void enterPaySuccessedActivity() {
        // Only goal orders open the success screen; other order types just close this one.
        if (CreateOrderModel.CreateOrderType.CreateOrderTypeGoal == createOrderModel.createOrderType) {
            Intent intent = new Intent(this, PaySuccessedActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 初始化支付列表
     */
    private void initPayInfoModelList() {
        // The three arrays are parallel, entry i of each describing the same method, so they must
        // keep equal length; the loop runs over payNameArr's length.
        String[] payNameArr = {"微信支付"};
        int[] logoImageResIdArr = {R.mipmap.pay_list_ic_wechat};
        final PayInfoModel.PayMethod[] payMethodArr = {PayInfoModel.PayMethod.PayMethodWX};

        for (int index = 0; index < payNameArr.length; index++) {
            PayInfoModel payInfoModel = new PayInfoModel();
            payInfoModel.payName = payNameArr[index];
            payInfoModel.payMethod = payMethodArr[index];
            payInfoModel.logoImageResId = logoImageResIdArr[index];
            // Only the first entry starts selected, so the checkbox icons and pay() agree from the
            // start.
            payInfoModel.isSelected = index == 0;
            payInfoModelList.add(payInfoModel);
        }
    }

    private void initAdapter() {
        // The adapter is built once; a later call only refreshes the rows.
        if (adapter == null) {
            adapter = new BaseAdapter<PayInfoModel, BaseHolder>(R.layout.item_pay_method, payInfoModelList) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                    ImageView logoImageView = holder.getView(R.id.iv_logo);
                    TextView payNameTV = holder.getView(R.id.tv_name);
                    ImageView selectedFlagIV = holder.getView(R.id.iv_selected_flag);
                    // Reads the shared list, so selection changes made in the click listener show
                    // on redraw.
                    PayInfoModel model = payInfoModelList.get(position);
                    logoImageView.setImageResource(model.logoImageResId);
                    payNameTV.setText(model.payName);
                    if (model.isSelected) {
                        selectedFlagIV.setImageResource(R.mipmap.com_list_ic_checkbox_selected);
                    } else {
                        selectedFlagIV.setImageResource(R.mipmap.com_list_ic_checkbox_normal);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    for (int index = 0; index < payInfoModelList.size(); index++) {
                        PayInfoModel model = payInfoModelList.get(index);
                        // Clears every other row while selecting the tapped one, so exactly one
                        // stays selected.
                        model.isSelected = index == position;
                    }
                    // Redraws all rows, not just the tapped one, so the previously selected
                    // checkbox also resets.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
