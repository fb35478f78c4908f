/*
 * Shows a vertical list of goal tasks fetched from the server for one subject type, ending in a
 * footer row that holds a custom-task button. newInstance stores a product model and a subject
 * type id in the arguments, initData reads them into fields, and initView sets a vertical layout
 * and starts the request. The HTTP callback keeps the parsed items in the shared list. onFinished
 * then makes sure that list ends with one footer entry (viewType 1) and either creates the adapter
 * or notifies it. The adapter reads that same list directly. Both row kinds open
 * CustomGoalActivity, and task rows also pass the tapped item and the product.
 */
package com.lorrera.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseFragment;
import com.lorrera.home.activity.CustomGoalActivity;
import com.lorrera.model.GoalTaskItemModel;
import com.lorrera.model.GoalTaskModel;
import com.lorrera.model.ProductModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoalTaskFragment extends BaseFragment {
    /**
     * Number badges for task rows, chosen by row position modulo the array length (5), so a sixth
     * task row would show the first badge again.
     */
    private static int[] serialImages = {
            R.mipmap.details_card_pic_number1,
            R.mipmap.details_card_pic_number2,
            R.mipmap.details_card_pic_number3,
            R.mipmap.details_card_pic_number4,
            R.mipmap.details_card_pic_number5
    };

    /**
     * Both values are read back in initData under the same keys, and subjectTypeId is later sent to
     * the server as "subtypeid".
     */
    public static GoalTaskFragment newInstance(ProductModel productModel, String subjectTypeId) {
        GoalTaskFragment myFragment = new GoalTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCT_MODEL_KEY", productModel);
        bundle.putString("SUBJECT_TYPE_ID_KEY", subjectTypeId);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * Shared between the request callback and the adapter, which reads it on every bind. It is
     * replaced only when a response carries at least one item, and after each finished request it
     * holds exactly one footer entry.
     */
    private List<GoalTaskItemModel> list;
    /**
     * Created on the first finished request and attached to the RecyclerView then. Later requests
     * only notify it, because it reads list directly.
     */
    private GoalTaskRecyclerViewAdapter adapter;
    /**
     * When this is null or fails TextUtil.isTextValid, the request is sent without a subtypeid
     * parameter.
     */
    private String subjectTypeId = null;
    private ProductModel mProductModel;

    @BindView(R.id.recycler) RecyclerView recyclerView;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_goal_task;
    }

    @Override
    public void initData() {
        mProductModel = (ProductModel) getArguments().getSerializable("PRODUCT_MODEL_KEY");
        subjectTypeId = getArguments().getString("SUBJECT_TYPE_ID_KEY");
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

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        startRefreshData();
    }

    @Override
    public void startRefreshData() {
        // The map is passed with the URL to SignUtil.getRealParams, which builds the request that
        // is sent.
        Map<String, Object> params = new HashMap<>();
        if (TextUtil.isTextValid(subjectTypeId)) {
            params.put("subtypeid", subjectTypeId);
        }
        RequestParams requestParams = SignUtil.getRealParams("https://api.service.example/api/subject/getFiveRandomSubject", params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body leaves list unchanged. onFinished still runs afterwards and adds the
                // footer.
                if (result != null) {
                    GoalTaskModel model = GsonUtils.fromJson(result, new TypeToken<GoalTaskModel>() {
                    }.getType());
                    // An empty data array keeps the previous list, so a refresh that returns
                    // nothing keeps showing the earlier tasks.
                    if (model.data.size() > 0) {
                        list = model.data;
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

            // xUtils calls onFinished after success, error or cancellation alike, so the footer
            // and the adapter are set up even when the request fails.
            @Override
            public void onFinished() {
                // Make sure the list always contains one footer entry
                if (!CollectionUtil.isEmpty(list)) {
                    // The scan prevents a second footer when list is still the object that an
                    // earlier request already footered, for example after a refresh that returned
                    // no items.
                    boolean hasFooter = false;
                    for (GoalTaskItemModel model : list) {
                        if (1 == model.viewType) {
                            hasFooter = true;
                            break;
                        }
                    }
                    if (!hasFooter) {
                        GoalTaskItemModel itemModel = new GoalTaskItemModel();
                        itemModel.viewType = 1;
                        list.add(itemModel);
                    }
                } else {
                    // When nothing has been loaded, the list holds only the footer, so the
                    // custom-task button still appears.
                    list = new ArrayList<>();
                    GoalTaskItemModel itemModel = new GoalTaskItemModel();
                    itemModel.viewType = 1;
                    list.add(itemModel);
                }
                if (!CollectionUtil.isEmpty(list)) {
                    if (adapter == null) {
                        adapter = new GoalTaskRecyclerViewAdapter();
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Row type comes from each item's viewType: 1 is the footer and any other value is a task row.
     * onCreateViewHolder and onBindViewHolder branch on that same value, so the holder casts in
     * onBindViewHolder match the holder that was created.
     */
    class GoalTaskRecyclerViewAdapter extends RecyclerView.Adapter<GoalTaskItemVH> {

        @NonNull
        @Override
        public GoalTaskItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GoalTaskItemVH vh = null;
            View itemView;

            if (1 == viewType) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_goal_task_footer, parent, false);
                vh = new GoalTaskFooterVH(itemView);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_goal_task, parent, false);
                vh = new GoalTaskListVH(itemView);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull GoalTaskItemVH holder, final int position) {
            final GoalTaskItemModel itemModel = list.get(position);

            if (1 == itemModel.viewType) {
                GoalTaskFooterVH footerVH = (GoalTaskFooterVH) holder;
                footerVH.customButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer passes only the product id, with no task item, when the
                        // product model is present.
                        Intent intent = new Intent(getActivity(), CustomGoalActivity.class);
                        if (mProductModel != null) {
                            intent.putExtra("PRODUCT_ID_KEY", mProductModel.id);
                        }
                        startActivity(intent);
                    }
                });
            } else {
                GoalTaskListVH listVH = (GoalTaskListVH) holder;
                // For example, position 7 gives 7 % 5 = 2, which shows the third badge.
                int imageIndex = position % serialImages.length;

                listVH.serialIV.setImageDrawable(ContextCompat.getDrawable(getActivity(), serialImages[imageIndex]));

                listVH.taskNameTV.setText(itemModel.title);
                listVH.goalInfoRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CustomGoalActivity.class);
                        if (itemModel != null) {
                            intent.putExtra("GOAL_TASK_ITEM_KEY", itemModel);
                        }
                        if (mProductModel != null) {
                            intent.putExtra("PRODUCT_MODEL_KEY", mProductModel);
                            intent.putExtra("PRODUCT_ID_KEY", mProductModel.id);
                        }
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return list.get(position).viewType;
        }
    }

    /**
     * getType returns the same values that viewType uses: 0 for task rows and 1 for the footer.
     */
    private abstract class GoalTaskItemVH extends RecyclerView.ViewHolder {

        public GoalTaskItemVH(View itemView) {
            super(itemView);
        }

        public abstract int getType();
    }

    private class GoalTaskListVH extends GoalTaskItemVH {
        public ImageView serialIV;
        public TextView taskNameTV;
        public RelativeLayout goalInfoRL;

        public GoalTaskListVH(View itemView) {
            super(itemView);
            serialIV = itemView.findViewById(R.id.iv_serial);
            taskNameTV = itemView.findViewById(R.id.iv_name);
            goalInfoRL = itemView.findViewById(R.id.rl_goal_info);
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    private class GoalTaskFooterVH extends GoalTaskItemVH {
        public Button customButton;

        public GoalTaskFooterVH(View itemView) {
            super(itemView);
            customButton = itemView.findViewById(R.id.button_custom_task);
        }

        @Override
        public int getType() {
            return 1;
        }
    }
}
