/*
 * Shows the products of one type in a two-column staggered grid and opens the detail screen for a
 * tapped product. The type id travels from newInstance in the arguments bundle, is read in
 * initData and is sent as the typeid query parameter. initView sets up the grid and starts the
 * first fetch. The response fills mList, and onFinished builds the adapter once the list has
 * items.
 */
package com.lorrera.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.home.activity.ProductDetailActivity;
import com.lorrera.model.BaseModel;
import com.lorrera.model.ProductListItemModel;
import com.lorrera.model.ProductListModel;
import com.lorrera.model.ProductModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductListFragment extends BaseFragment {


    /**
     * Null until initData reads the argument stored by newInstance.
     */
    private String typeId = null;
    private List<ProductListItemModel> mList;
    private BaseAdapter<ProductListItemModel, BaseHolder> adapter = null;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    public static ProductListFragment newInstance(String typeId) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString("PRODUCT_TYPE_ID",typeId);
        fragment.setArguments(args);
        return fragment;
   }
    @Override
    public void initData() {
        typeId = getArguments().getString("PRODUCT_TYPE_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initView(View view) {

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        startRefreshData();

    }

    @Override
    public void startRefreshData() {
        if(CollectionUtil.isEmpty(mList))
            startLoading();
        Map<String,Object> params = new HashMap<>();
        // A missing or invalid type id is sent as an empty string rather than left out.
        params.put("typeid", TextUtil.isTextValid(typeId)?typeId:"");
        RequestParams requestParams = SignUtil.getRealParams("https://api.checkin-shop.example/api/product/list",params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(result!=null){
                    BaseModel model = GsonUtils.fromJson(result, new TypeToken<BaseModel<ProductListModel>>(){}.getType());
                    // Only a non-empty rows list replaces mList, so an empty response keeps the
                    // products already shown.
                    if(((ProductListModel)model.data).rows.size()>0){
                        mList = ((ProductListModel)model.data).rows;

                    }
                }
            }

            // Errors and cancellation are silent; mList keeps its previous content, and onFinished
            // still runs.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopLoading();
                // With no products yet, the grid gets no adapter and stays blank.
                if(!CollectionUtil.isEmpty(mList)) initAdapter();
            }
        });

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_product_list;
    }

    private void initAdapter(){
        if (adapter == null) {
            adapter = new BaseAdapter<ProductListItemModel, BaseHolder>(R.layout.item_fragment_product_list, mList) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                    // Reads the current mList field, so after a refresh the rows come from the
                    // latest list.
                    ProductListItemModel model = mList.get(position);
                    ImageView imageview=holder.getView(R.id.iv_cover);
                    TextView titleTextView = holder.getView(R.id.tv_title);
                    TextView goalPriceTextView = holder.getView(R.id.tv_goal_price);
                    TextView remainCountTextView = holder.getView(R.id.tv_remain_count);

                    GlideUtil.loadHeadImage(getContext(), imageview, model.imgurl);

                    titleTextView.setText(model.name);
                    goalPriceTextView.setText("目标价 ￥" + String.valueOf(model.price));
                    remainCountTextView.setText(model.maxreduceamount);

                }
            };

            // Copies the tapped item into a ProductModel for the detail screen. price and oldprice
            // become strings through String.valueOf, and the item's quanty becomes joincount.
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ProductListItemModel itemModel = mList.get(position);
                    ProductModel model = new ProductModel();
                    model.id=itemModel.id;
                    model.imgurl=itemModel.imgurl;
                    model.name=itemModel.name;
                    model.price=String.valueOf(itemModel.price);
                    model.oldprice=String.valueOf(itemModel.oldprice);
                    model.joincount=itemModel.quanty;
                    Intent gotoDetail = new Intent(ProductListFragment.this.getActivity(),ProductDetailActivity.class);
                    // The detail screen has to read the product under this same key.
                    gotoDetail.putExtra("PRODUCT_ITEM_KEY",model);
                    ProductListFragment.this.startActivity(gotoDetail);
                }
            });
            recyclerView.setAdapter(adapter);
        }else{
            // Later results reuse the adapter. convert and the click handler both read mList
            // directly, and this call asks the grid to rebind its rows.
            adapter.notifyDataSetChanged();
        }
    }


}
