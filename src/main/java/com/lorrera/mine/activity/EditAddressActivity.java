/*
 * Creates or edits a delivery address and sends it to a server. initView reads an optional
 * AddressBean from the intent extra "data": when present it fills the form and the region fields,
 * otherwise the region fields get fixed defaults that are not shown. Tapping the address label
 * opens AddressPickTask seeded with the current region, and its callback updates mProvince, mCity,
 * mArea and the label. Confirm validates four inputs and then posts; on ret 0 the activity returns
 * RESULT_OK and closes.
 */
package com.lorrera.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.model.AddressBean;
import com.lorrera.model.BaseBean;
import com.lorrera.utils.AddressPickTask;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName ;

    @BindView(R.id.et_phone) 
    EditText etPhone ;

    @BindView(R.id.et_address)
    TextView etAddress ;

    @BindView(R.id.et_detail)
    EditText etDetail;

    @BindView(R.id.ck_default)
    CheckBox ckDefault ;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * One handler serves both ids and dispatches on the clicked view's id.
     */
    @OnClick({R.id.et_address, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_address:
                onAddressPicker(view);
                break;
            case R.id.btn_confirm:
                saveAddress();
                break;
        }
    }

    private void saveAddress() {
        String name = etName.getText().toString() ;
        String phone = etPhone.getText().toString() ;
        String detail = etDetail.getText().toString() ;
        // Checks run in order name, phone, region, detail; the first failure shows a toast,
        // focuses that field where it is editable, and stops.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的姓名");
            etName.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入您的电话");
            etPhone.requestFocus();
            return;
        }

        // The region is checked through the label text, so a new address fails here until a region
        // is picked even though defaults are already set.
        if (TextUtils.isEmpty(etAddress.getText().toString())){
            showToast("请选择您的地址");
            return;
        }

        if (TextUtils.isEmpty(detail)) {
            showToast("请输入街道门牌号");
            etDetail.requestFocus();
            return;
        }

        // Loading is stopped in each upload callback rather than here.
        startLoading();
        upoladData();
    }

    /**
     * Null when creating a new address; set from the intent extra when editing.
     */
    private AddressBean mAddress ;
    /**
     * The region is kept apart from the label text; these fields, not the label, are what the
     * upload sends.
     */
    private String mProvince ;
    private String mCity ;
    private String mArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_edit_address);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        setTitle("收件地址");
        showBackBtn();
        // Optional extra; its absence means a new address.
        mAddress = (AddressBean) getIntent().getSerializableExtra("data");
        if (mAddress == null) {
            // These defaults only seed the picker's starting position; the label stays empty.
            mProvince = "广东" ;
            mCity = "深圳";
            mArea = "罗湖";
        } else {
            mProvince = mAddress.province ;
            mCity = mAddress.city ;
            mArea = mAddress.areas ;
            // The label joins province, city and area with no separator.
            etAddress.setText(mProvince + mCity + mArea) ;
            etDetail.setText(mAddress.address);
            etName.setText(mAddress.receivername);
            etPhone.setText(mAddress.phone);
        }
    }

    public void onAddressPicker(View view) {
        AddressPickTask task = new AddressPickTask(this);
        // Both the province and county levels are offered in the picker.
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(String province, String city, String county) {
                mProvince = province ;
                mCity = city ;
                String address;
                // When no county comes back, the area is stored as an empty string and the label
                // shows only province and city.
                if (county == null) {
                    address = province + city;
                    mArea = "";
                } else {
                    address = province + city + county;
                    mArea = county;
                }
                etAddress.setText(address);
            }
        });
        // The current values are passed so the picker opens at the present selection.
        task.execute(mProvince, mCity, mArea);
    }

    /**
     * Re-reads the fields at send time instead of receiving them from saveAddress.
     */
    private void upoladData() {
        String name = etName.getText().toString() ;
        String phone = etPhone.getText().toString() ;
        String detail = etDetail.getText().toString() ;
        Map<String, Object> map = new HashMap<String, Object>();
        if (mAddress != null) {
            // id is sent only when editing; a new address leaves the key out.
            map.put("id", mAddress.id);
        }
        map.put("receivername", name);
        map.put("phone", phone);
        map.put("province", mProvince);
        map.put("city", mCity);
        map.put("areas", mArea);
        map.put("address", detail);
        // The checkbox is sent as 1 when checked and 0 otherwise.
        map.put("isdefault", (ckDefault.isChecked() ? 1 : 0));

        RequestParams params = SignUtil.getRealParams("https://api.service.example/api/userAddress/edit", map);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // onFinished is empty, so each of onSuccess, onError and onCancelled stops loading
                // itself.
                stopLoading();
                BaseBean model = GsonUtils.fromJson(result, BaseBean.class);

                // ret 0 means success: the launching activity gets RESULT_OK and this screen
                // closes.
                if (model.ret == 0) {
                    showToast("保存成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On any other ret the raw response text is shown as the toast.
                    showToast(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopLoading();
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                stopLoading();
                Toast.makeText(x.app(), cex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
