/*
 * Shows the user's saved withdrawal accounts and returns the tapped one to the caller as an
 * activity result. It fills in BaseListActivity's hooks: the signed list request, a row adapter
 * over mDataList, the Gson parser for the response and the layout id. Each row shows the holder
 * name and a prefix followed by the account number, with the number in a highlight colour.
 */
package com.lorrera.mine.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.base.BaseListActivity;
import com.lorrera.model.BaseBean;
import com.lorrera.model.BaseListBean;
import com.lorrera.model.WithdrawAccountListItemModel;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import org.xutils.http.RequestParams;

public class WithdrawAccountListActivity extends BaseListActivity<WithdrawAccountListItemModel> {

    @BindView(R.id.btn_add)
    Button btnAdd;

    @Override
    public void initView() {
        setTitle("选择提现帐号");
        // The Add button opens the add-account screen with request code 1001.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WithdrawAccountListActivity.this, AddWithdrawAccountActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        // Runs after the click listener is set, and leaves the rest of the setup to the base
        // class.
        super.initView();
    }

    @Override
    public RequestParams getRequestParams() {
        // The list request carries no extra parameters and is signed through SignUtil.
        return SignUtil.getRealRequestWithNoParams("https://api.shop.example/api/userBank/list");
    }

    @Override
    public BaseAdapter<WithdrawAccountListItemModel, BaseHolder> newBaseAdapter() {
        BaseAdapter<WithdrawAccountListItemModel, BaseHolder> adapter = new BaseAdapter<WithdrawAccountListItemModel, BaseHolder>(R.layout.item_withdraw_account_list, mDataList) {
            @Override
            protected void convert(BaseHolder holder, int position) {
                TextView nameTV = holder.getView(R.id.tv_name);
                TextView infoTV = holder.getView(R.id.tv_info);
                ImageButton editIB = holder.getView(R.id.ib_edit);

                WithdrawAccountListItemModel model = mDataList.get(position);
                nameTV.setText(model.bankusername);
                String flag;
                // Type 1 uses the bank name as the prefix. Type 2 gets one fixed label, and every
                // other type gets the other fixed label.
                if (1 == model.type) {
                    flag = model.bankname;
                }
                else {
                    flag = 2 == model.type ? "支付宝：" : "微信：";
                }
                String account = model.bankno;
                SpannableString spannableString = new SpannableString(flag + account);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorGoalPrice));
                // Only the account number is coloured. With a 4-character prefix and account 1234,
                // the span covers [4, 8). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // uncoloured.
                spannableString.setSpan(colorSpan, flag.length(), flag.length() + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoTV.setText(spannableString);

                editIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a tap at a position the list no longer holds.
                if (mDataList.size() > position) {
                    Intent intent = new Intent();
                    // The chosen model goes back under WITHDRAW_ACCOUNT_ITEM_MODEL_KEY, the key
                    // that WithdrawRemainActivity reads in onActivityResult. The screen closes
                    // right after the result is set.
                    intent.putExtra("WITHDRAW_ACCOUNT_ITEM_MODEL_KEY", mDataList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        return adapter;
    }

    @Override
    public BaseBean<BaseListBean<WithdrawAccountListItemModel>> parseResult(String result) {
        // The TypeToken keeps the nested generic type, which a plain class literal would lose to
        // erasure, so Gson builds the items as WithdrawAccountListItemModel.
        return GsonUtils.fromJson(result, new TypeToken<BaseBean<BaseListBean<WithdrawAccountListItemModel>>>(){}.getType());
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_withdraw_account_list;
    }
}
