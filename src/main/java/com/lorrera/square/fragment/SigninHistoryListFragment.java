/*
 * Shows one plan's check-in history as a timeline in which each row has a time, text, a success or
 * failure mark and a grid of images. Arguments carry the plan id and a status. startRefreshData
 * fetches the rows with a GET, and onFinished always broadcasts a count. initAdapter creates the
 * adapter on the first load that has rows and passes later lists to it. One
 * NineGridImageViewAdapter is shared by every row's grid, and each bind also schedules a delayed
 * second application of the images, guarded by the view's tag.
 */
package com.lorrera.square.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.model.BaseModel;
import com.lorrera.model.SigninHistoryItemModel;
import com.lorrera.model.SigninHistoryModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SigninHistoryListFragment extends BaseFragment {
    private String planid = null;
    /**
     * Status from the arguments. Only the value 4 changes the display: it marks the top row as
     * failed.
     */
    private int squareStatus;
    private List<SigninHistoryItemModel> mList;
    private BaseAdapter<SigninHistoryItemModel, BaseHolder> adapter = null;

    @BindView(R.id. recycler)
    RecyclerView recyclerView;

    /**
     * Shared by all rows: it loads each URL into a center-cropped GridImageView with the default
     * head image as placeholder, and image clicks do nothing.
     */
    private NineGridImageViewAdapter<String> nineGridImageViewAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            GlideUtil.loadHeadImage(context, imageView, url, R.mipmap.my_pic_head_default);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            GridImageView imageView = new GridImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
        }

    };

    /**
     * The "PLAN_ID" and "SQUARE_STATUS" keys must match those initData reads.
     */
    public static SigninHistoryListFragment newInstance(String planId, int squareStatus){
        SigninHistoryListFragment fragment = new SigninHistoryListFragment();
        Bundle args = new Bundle();
        args.putString("PLAN_ID", planId);
        args.putInt("SQUARE_STATUS", squareStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_signin_history_list;
    }

    @Override
    public void initData() {
        planid = getArguments().getString("PLAN_ID");
        squareStatus = getArguments().getInt("SQUARE_STATUS");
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        startRefreshData();
    }

    @Override
    public void startRefreshData() {
        // The loading indicator is started only while no rows are held, so reloads keep existing
        // rows visible.
        if (CollectionUtil.isEmpty(mList)) {
            startLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("planid", TextUtil.isTextValid(planid) ? planid : "");

        RequestParams netParams = SignUtil.getRealParams("https://api.app.example/api/clockin/list",params);

        x.http().get(netParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<SigninHistoryModel> resultModel = GsonUtils.fromJson(result, new TypeToken<BaseModel<SigninHistoryModel>>() {}.getType());
                    SigninHistoryModel model = resultModel.data;
                    // Only a non-empty row list replaces mList; an empty reply keeps the previous
                    // rows.
                    if (model.rows.size() > 0) {
                        mList = model.rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                stopLoading();
                // The adapter is created or updated only when rows are held.
                if (!CollectionUtil.isEmpty(mList)) {
                    initAdapter();
                }
                // Unlike the comment list, the broadcast is sent after every load. The count is 0
                // while mList is null, and after an empty reply it is the size of the rows still
                // held.
                Intent intent = new Intent("LOADED_SIGNIN_HISTORY_KEY");
                intent.putExtra("SIGNIN_HISTORY_COUNT_KEY", mList == null ? 0 : mList.size());
                SigninHistoryListFragment.this.getContext().sendBroadcast(intent);
            }
        });
    }

    private void initAdapter(){
        // The adapter is created and attached once; later loads hand it the new list, which
        // convert reads.
        if (adapter == null) {
            adapter = new BaseAdapter<SigninHistoryItemModel, BaseHolder>(R.layout.item_signin_history_list, mList) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                    final SigninHistoryItemModel model = mList.get(position);

                    View topDividerView = holder.getView(R.id.v_top_divider);
                    ImageView timeFlagImageView = holder.getView(R.id.iv_time_flag);
                    TextView timeTextView = holder.getView(R.id.tv_time);
                    TextView contentTextView = holder.getView(R.id.tv_content);
                    TextView statusTextView = holder.getView(R.id.tv_status);
                    ImageView statusImageView = holder.getView(R.id.iv_status);
                    final NineGridImageView nineGridImageView = holder.getView(R.id.iv_signin_history);

                    // Row 0 is the top of the timeline: it gets the circle icon and no divider
                    // above it. Every other row gets the checkbox icon and a visible top divider.
                    if (position == 0) {
                        timeFlagImageView.setImageResource(R.mipmap.square_list_ic_circle);
                        topDividerView.setVisibility(View.GONE);
                    } else {
                        timeFlagImageView.setImageResource(R.mipmap.com_list_ic_checkbox_normal);
                        topDividerView.setVisibility(View.VISIBLE);
                    }
                    timeTextView.setText(model.formatcreatetime);
                    contentTextView.setText(model.content);
                    // For example, with squareStatus 4, row 0 shows the failure text in orange
                    // with the fail icon, and rows 1 onward show success in green. With any other
                    // status, every row shows success.
                    if (4 == SigninHistoryListFragment.this.squareStatus && position == 0) {
                        statusTextView.setText("失败");
                        statusTextView.setTextColor(Color.parseColor("#FF703E"));
                        statusImageView.setImageResource(R.mipmap.square_list_ic_fail);
                    } else {
                        statusTextView.setText("成功");
                        statusTextView.setTextColor(Color.parseColor("#19D590"));
                        statusImageView.setImageResource(R.mipmap.square_list_ic_succeed);
                    }

                    // The tag is set on every bind, including rows without images, so a pending
                    // runnable from the row this view showed before finds a different model and
                    // returns.
                    nineGridImageView.setTag(model);
                    if (!CollectionUtil.isEmpty(model.images)) {
                        nineGridImageView.setImagesData(model.images);
                        nineGridImageView.setAdapter(SigninHistoryListFragment.this.nineGridImageViewAdapter);

                        // The same data and adapter are applied again 300 ms later. The runnable
                        // holds this row's grid view and model, and skips a view bound since to
                        // another row.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (nineGridImageView.getTag() != model) return;
                                nineGridImageView.setImagesData(model.images);
                                nineGridImageView.setAdapter(SigninHistoryListFragment.this.nineGridImageViewAdapter);
                            }
                        }, 300);
                    } else {
                        // Rows without images clear the grid, so a reused view does not keep the
                        // previous row's pictures.
                        nineGridImageView.setImagesData(null);
                    }

                }
            };

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataListChanged(mList);
        }
    }
}
