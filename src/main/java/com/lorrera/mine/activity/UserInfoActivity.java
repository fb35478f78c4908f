/*
 * Builds a fixed three-row profile menu in a vertical RecyclerView and routes taps on its rows to
 * other screens. onCreate inflates the layout and binds views, then initView sets the layout
 * manager, fills mList through initList and hands that same list to a one-time adapter in
 * initAdapter. The row renderer and the click listener both read rows by position, so row order
 * decides what each row shows and where a tap on it leads.
 */
package com.lorrera.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.context.UserService;
import com.lorrera.user.BindPhoneActivity;
import com.lorrera.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Created in the constructor, so it is never null; initList appends to it and the adapter
     * holds this same instance.
     */
    private List<UserInfoListModel> mList;

    private BaseAdapter<UserInfoListModel, BaseHolder> adapter;


    /**
     * One row: its label, its value text and whether the trailing arrow icon is shown.
     */
    public class UserInfoListModel {
        public String key;
        public String value;
        public boolean hasRightArrow;

        public UserInfoListModel(String key, String value, boolean rightArrow) {
            this.key = key;
            this.value = value;
            this.hasRightArrow = rightArrow;
        }
    }

    public UserInfoActivity() {
        mList = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        hideStatusBar();
        showBackBtn();
        // Must come after setContentView, because binding looks up views in the inflated layout,
        // and before initView, which uses recyclerView.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        setTitle("个人资料");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        initList();
        initAdapter();
    }

    public void initList() {
        String[] titles = new String[] {"昵称", "修改绑定手机", "收件地址"};
        // Only row 0 gets a value, the current user's nickname, and it is the only row without an
        // arrow; rows 1 and 2 get an empty value and an arrow. Each call appends three more rows,
        // so a second call would duplicate them.
        for (int i = 0; i < titles.length; i++) {
            String value = "";
            if (i == 0) {
                value = UserService.getInstance().getUserInfo().nickname;
            }
            UserInfoListModel model = new UserInfoListModel(titles[i], value, i != 0);
            mList.add(model);
        }
    }

    public void initAdapter() {
        // With no rows there is nothing to show, so no adapter is set.
        if (CollectionUtil.isEmpty(mList)) {
            return;
        }
        // The adapter is built only once; later calls just refresh it so that changes already made
        // to mList show up.
        if (adapter == null) {
            adapter = new BaseAdapter<UserInfoListModel, BaseHolder>(R.layout.item_user_info, mList) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                    TextView textViewKey = holder.getView(R.id.tv_key);
                    TextView textViewValue = holder.getView(R.id.tv_value);
                    ImageView imageView = holder.getView(R.id.iv_arrow);
                    // Reads the row straight from mList by position, the list the adapter was
                    // built on.
                    UserInfoListModel model = mList.get(position);
                    textViewKey.setText(model.key);
                    textViewValue.setText(model.value);
                    imageView.setVisibility(model.hasRightArrow ? View.VISIBLE : View.GONE);
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position 0, the nickname row, has no action. Position 1 opens phone binding,
                    // and position 2 opens the address list with GetAddress set to false.
                    if (1 == position) {
                        bindPhone();
                    }
                    else if (2 == position) {
                        Intent intent = new Intent(self(), AddressListActivity.class);
                        intent.putExtra("GetAddress", false);
                        startActivity(intent);
                    }
                }
            });
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

    private void bindPhone() {
        goActivityCheckLogin(BindPhoneActivity.class);
    }
}
