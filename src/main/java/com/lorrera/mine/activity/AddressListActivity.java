/*
 * Lists the user's saved addresses on top of BaseListActivity, which calls the request, parse and
 * adapter hooks given here and keeps the rows in mDataList. Each row shows the receiver, phone,
 * joined address and default tag, plus an edit icon that opens EditAddressActivity with that row's
 * AddressBean. When started with the extra "GetAddress" set to true, the screen works as a picker:
 * tapping a row returns its bean as "data" with RESULT_OK and closes the screen, and the row
 * checkbox is hidden. Adding and editing both use request code 1001, and an OK result for that
 * code reloads the list.
 */
package com.lorrera.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.base.BaseListActivity;
import com.lorrera.model.AddressBean;
import com.lorrera.model.BaseBean;
import com.lorrera.model.BaseListBean;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import org.xutils.http.RequestParams;

/**
 * 地址管理
 */

public class AddressListActivity extends BaseListActivity<AddressBean> {
    @BindView(R.id.btn_add)
    Button btnAdd;


    // 是否需要获取地址
    private boolean isGetAddress;

    /**
     * newBaseAdapter reads isGetAddress, so the flag has to be set before the adapter is created.
     */
    @Override
    public void initView() {
        // 是否需要获取地址(下单时需要通过选择进行返回跳转)
        isGetAddress = getIntent().getBooleanExtra("GetAddress", false);

        setTitle("收货地址");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this, EditAddressActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        super.initView();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_address_list;
    }


    @Override
    public RequestParams getRequestParams() {
        return SignUtil.getRealRequestWithNoParams("https://api.shop.example/api/userAddress/list");
    }

    @Override
    public BaseAdapter newBaseAdapter() {
        BaseAdapter<AddressBean, BaseHolder> adapter = new BaseAdapter<AddressBean, BaseHolder>(R.layout.item_address, mDataList) {

            @Override
            protected void convert(BaseHolder holder, final int position) {
                CheckBox ck = holder.getView(R.id.ck);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_phone = holder.getView(R.id.tv_phone);
                TextView tv_address = holder.getView(R.id.tv_address);
                TextView tv_default = holder.getView(R.id.tv_default);
                ImageView ivEdit = holder.getView(R.id.iv_edit);

                final AddressBean bean = AddressListActivity.this.mDataList.get(position);
                // The four parts are joined with no separators. Because this is Java string
                // concatenation, a null part appears as the text "null".
                tv_address.setText((bean.province + bean.city + bean.areas + bean.address));
                tv_phone.setText(bean.phone);
                tv_name.setText(bean.receivername);
                // Only an isdefault value of exactly 1 shows the default label; any other value
                // hides it.
                if (bean.isdefault == 1) {
                    tv_default.setVisibility(View.VISIBLE);
                } else {
                    tv_default.setVisibility(View.GONE);
                }
                ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressListActivity.this, EditAddressActivity.class);
                        // The bean is read from mDataList when the icon is clicked, using the
                        // position captured when the row was bound.
                        intent.putExtra("data", AddressListActivity.this.mDataList.get(position));
                        startActivityForResult(intent, 1001);
                    }
                });
                // In picker mode the checkbox is INVISIBLE rather than GONE, so it keeps its space
                // and the row layout does not shift.
                if (isGetAddress) {
                    ck.setVisibility(View.INVISIBLE);
                } else {
                    ck.setVisibility(View.VISIBLE);
                }
            }
        };
        // The row click listener is attached only in picker mode; otherwise tapping a row does
        // nothing here.
        if (isGetAddress) {
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("data", mDataList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        return adapter;
    }

    @Override
    public BaseBean<BaseListBean<AddressBean>> parseResult(String json) {
        // The anonymous TypeToken subclass keeps the full nested generic type, so Gson builds
        // AddressBean items instead of untyped maps.
        return GsonUtils.fromJson(json, new TypeToken<BaseBean<BaseListBean<AddressBean>>>() {
        }.getType());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the request code is 1001 and the result is RESULT_OK; a
        // cancelled add or edit leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            loadData();
        }
    }
}
