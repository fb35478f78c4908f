/*
 * Shows one tab of square entries as a pull-to-refresh list that is fetched by a GET and drawn
 * through a BaseAdapter. Each row has like and dislike buttons, a shortcut to the author's tasks
 * and a tap that opens the detail screen. newInstance stores the tab argument, initData turns it
 * into squareType, and initView wires refresh and scrolling and then starts the first load.
 * startRefreshData replaces mList only on a successful, non-empty reply, and its onFinished builds
 * the adapter or hands it the new list. handleTask posts a like or dislike, shows a reward dialog
 * on success and reloads the list.
 */
package com.lorrera.square.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.context.UserService;
import com.lorrera.home.view.EvaluateTaskDialog;
import com.lorrera.message.activity.OthersTaskActivity;
import com.lorrera.model.BaseModel;
import com.lorrera.model.HandleTaskResultModel;
import com.lorrera.model.MessageInfoItemModel;
import com.lorrera.model.SquareDataItemModel;
import com.lorrera.model.SquareDataModel;
import com.lorrera.square.activity.SquareDetailActivity;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SquareListFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Created on the first load that yields entries; stays null while every load so far has come
     * back empty or failed.
     */
    private BaseAdapter<SquareDataItemModel, BaseHolder> adapter;
    /**
     * Read by row binding and by the item click listener by position, and replaced wholesale by
     * each successful reload.
     */
    private List<SquareDataItemModel> mList;
    /**
     * One more than the argument passed to newInstance; it selects the type sent to the server.
     */
    private int squareType;

    /**
     * Shared by every row's image grid: each url is loaded as a head image with the default head
     * placeholder, in a center-cropped GridImageView.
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
     * initData reads the value back under the same key and adds 1, so an argument of 0 gives
     * squareType 1.
     */
    public static SquareListFragment newInstance(int squareType) {
        SquareListFragment fragment = new SquareListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SQUARE_TYPE", squareType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Example: argument 1 gives squareType 2, which startRefreshData sends as type 3.
        squareType = getArguments().getInt("SQUARE_TYPE") + 1;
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
        // The list scrolls vertically, in normal (not reversed) order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // A pull gesture reloads with the current squareType.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefreshData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Takes the top edge of the first visible child, or 0 when the list has no
                // children.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only while that top edge is at or below the list's
                // top edge, so an upward swipe in a scrolled list scrolls it instead of starting a
                // refresh.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The first load starts as soon as the views are set up.
        startRefreshData();
    }

    /**
     * 获取广场列表信息
     */
    @Override
    public void startRefreshData() {
        // The full loading indicator is shown only while nothing is on screen; a refresh over
        // existing entries relies on the swipe spinner.
        if (CollectionUtil.isEmpty(mList)) {
            startLoading();
        }

        Map<String, Object> map = new HashMap<>();
        // tab types 2 and 3 are requested from the server as types 3 and 5
        int requestType = 3;
        if(3 == squareType){
            requestType = 5;
        }else if(2 != squareType){
            // Any other squareType is sent unchanged, for example 1 is sent as 1.
            requestType = squareType;
        }
        map.put("type", requestType);
        RequestParams params = SignUtil.getRealParams("https://api.taskapp.example/api/clockin/gclist", map);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onSuccess(String result) {
                // A null body is ignored, which leaves mList as it was.
                if (result != null) {
                    BaseModel<SquareDataModel> model = GsonUtils.fromJson(result, new TypeToken<BaseModel<SquareDataModel>>() {
                    }.getType());

                    // An error or an empty rows list keeps the previously loaded mList, so the
                    // screen goes on showing the last entries.
                    if (model.errcode == 0 && model.data.rows.size() > 0) {
                        mList = model.data.rows;
                    }
                }
            }

            @Override
            public void onFinished() {
                // onFinished runs after onSuccess or onError, so both the spinner and the loading
                // indicator are cleared either way; the adapter is touched only once mList has
                // entries.
                swipeRefreshLayout.setRefreshing(false);
                stopLoading();
                if (!CollectionUtil.isEmpty(mList)) {
                    initAdapter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows the exception message; mList and the adapter stay as
                // they were.
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * The first call creates the adapter over the current mList and attaches it with the click
     * handler; later calls hand it the reloaded mList, which its rows read.
     */
    private void initAdapter() {
        if (adapter == null) {
            // Rows are bound by position from the mList field, which the adapter is also given
            // here.
            adapter = new BaseAdapter<SquareDataItemModel, BaseHolder>(R.layout.item_square_list, mList) {
                @Override
                protected void convert(BaseHolder holder, int position) {
                    final ImageView imageViewPlanIcon = holder.getView(R.id.iv_icon);
                    final ImageView imageViewUserIcon = holder.getView(R.id.iv_head);
                    final Button buttonUserIcon = holder.getView(R.id.button_head);
                    TextView nicknameText = holder.getView(R.id.tv_name);
                    TextView goalPriceText = holder.getView(R.id.tv_price);
                    TextView detailText = holder.getView(R.id.tv_detail);
                    TextView titleText = holder.getView(R.id.tv_title);
                    TextView contentText = holder.getView(R.id.tv_content);
                    final NineGridImageView nineGridImageView = holder.getView(R.id.iv_square);
                    TextView textViewZan = holder.getView(R.id.tv_zan_num);
                    TextView textViewCai = holder.getView(R.id.tv_cai_num);
                    TextView textViewCommentCount = holder.getView(R.id.tv_comment_count);
                    Button btnCai = holder.getView(R.id.button_cai);
                    Button btnZan = holder.getView(R.id.button_zan);

                    // The entry is read from the field at bind time, so after a reload the rows
                    // show the new list.
                    final SquareDataItemModel itemModel = mList.get(position);
                    GlideUtil.loadHeadImage(getContext(), imageViewPlanIcon, itemModel.planimgurl);
                    GlideUtil.loadHeadImage(getContext(), imageViewUserIcon, itemModel.headimgurl);
                    nicknameText.setText(itemModel.nickname);
                    // The price line is the goal-price label, a space, the currency sign and the
                    // entry's current amount.
                    goalPriceText.setText(getResources().getString(R.string.goal_price) + " " + getResources().getString(R.string.money_flag) + itemModel.currentamount);
                    detailText.setText(itemModel.productname);
                    titleText.setText(itemModel.title);
                    contentText.setText(itemModel.declaration);
                    textViewZan.setText(String.valueOf(itemModel.likecount));
                    textViewCai.setText(String.valueOf(itemModel.unlikecount));
                    textViewCommentCount.setText(String.valueOf(itemModel.commentcount));
                    // Dislike sends type 2 and like (below) sends type 1 to handleTask.
                    btnCai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleTask(itemModel, 2);
                        }
                    });
                    btnZan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleTask(itemModel, 1);
                        }
                    });
                    // The tag records which entry this recycled row shows now; the delayed
                    // runnable compares it by reference.
                    nineGridImageView.setTag(itemModel);
                    if (itemModel.lastClockin != null) {
                        nineGridImageView.setImagesData(itemModel.lastClockin.getImageArray());
                        nineGridImageView.setAdapter(nineGridImageViewAdapter);
                        // set the images again once the grid has been laid out, unless the row
                        // has been bound to another entry since
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (nineGridImageView.getTag() != itemModel) return;
                                nineGridImageView.setImagesData(itemModel.lastClockin.getImageArray());
                                nineGridImageView.setAdapter(nineGridImageViewAdapter);
                            }
                        }, 300);
                    } else {
                        // Clearing the images keeps a recycled row from showing another entry's
                        // pictures when this entry has no last clock-in.
                        nineGridImageView.setImagesData(null);
                    }

                    // The head button opens the author's task list through viewOthersTask.
                    buttonUserIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewOthersTask(itemModel);
                        }
                    });
                }
            };

            recyclerView.setAdapter(adapter);
            // The tapped position indexes mList, and the entry goes to the detail screen under
            // SQUARE_DATA_ITEM_KEY.
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SquareDataItemModel item = mList.get(position);

                    Intent intent = new Intent(getActivity(), SquareDetailActivity.class);
                    if (item != null) {
                        intent.putExtra("SQUARE_DATA_ITEM_KEY", item);
                    }
                    startActivity(intent);
                }
            });
        } else {
            // Later loads only pass the refreshed list; the click listener set above stays
            // attached.
            adapter.notifyDataListChanged(mList);
        }
    }

    /**
     * 对任务进行点赞、踩操作
     * @param itemModel
     * @param type
     */
    private void handleTask(SquareDataItemModel itemModel, final int type){
        if(!UserService.getInstance().isLogin()){
            showToast("您要先登录才能点赞或者踩哦~");
            goActivity(LoginActivity.class);
            return;
        }

        // The loading indicator is cleared in onFinished whether the request succeeds or fails.
        startLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("planid", itemModel.id);
        RequestParams params = SignUtil.getRealParams("https://api.taskapp.example/api/userCutDownPrice/edit", map);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<HandleTaskResultModel> model = GsonUtils.fromJson(result, new TypeToken<BaseModel<HandleTaskResultModel>>() {
                    }.getType());

                    // Success needs errcode 0 and a non-empty amount; the dialog shows that
                    // amount, with title and color picked by type.
                    if(model.errcode == 0 && model.data.amount != null && model.data.amount.length() > 0){
                        if(1 == type){
                            new EvaluateTaskDialog(getContext(), model.data.amount, "支持成功！", "您已获得同等金额的备用金", ContextCompat.getColor(getContext(), R.color.colorZanPrice)).show();
                        }else{
                            new EvaluateTaskDialog(getContext(), model.data.amount, "你狠狠的踩了TA一脚", "您已获得同等金额的备用金", ContextCompat.getColor(getContext(), R.color.colorCaiPrice)).show();
                        }
                        // The list is reloaded after a successful vote so the rows show the new
                        // counts.
                        startRefreshData();
                    }else if(model.errcode > 0 && model.errmsg != null && model.errmsg.length() > 0){
                        showToast(model.errmsg);
                    }else{
                        showToast(1 == type ? "支持失败，请重试" : "踩失败，请重试");
                    }
                }
            }

            @Override
            public void onFinished() {
                stopLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * 查看别人的任务
     */
    private void viewOthersTask(SquareDataItemModel itemModel){
        // The author's nickname, avatar and user id are wrapped in a MessageInfoItemModel; a null
        // itemModel sends an empty one.
        Intent intent = new Intent(getActivity(), OthersTaskActivity.class);
        MessageInfoItemModel item = new MessageInfoItemModel();
        if(itemModel != null){
            item.fromusernickname = itemModel.nickname;
            item.fromuserimg = itemModel.headimgurl;
            item.fromuserid = itemModel.userid;
        }
        intent.putExtra("OTHERS_MESSAGE_ITEM_KEY", item);
        startActivity(intent);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_square_list;
    }
}
