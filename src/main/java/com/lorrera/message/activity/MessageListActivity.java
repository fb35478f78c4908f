/*
 * Lists the messages of one message type passed in the starting Intent and lets the user act on
 * each of them. onCreate binds the views, then initView sets the title and price banner, fetches
 * the list from the server and marks that type as read. The message type id selects the row layout
 * and the button's action: types 1 and 6 use a plain system layout, 2 and 4 open another user's
 * task, and 3 and 5 claim a reward and then reload the list. Each successful fetch replaces
 * messageInfoItemModels, which the adapter created first then reads.
 */
package com.lorrera.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.home.view.EvaluateTaskDialog;
import com.lorrera.model.BaseModel;
import com.lorrera.model.HandleTaskResultModel;
import com.lorrera.model.MessageInfoItemModel;
import com.lorrera.model.MessageInfoModel;
import com.lorrera.model.MessageItemModel;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.DateUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageListActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.rl_price_info)
    RelativeLayout priceInfoRL;
    @BindView(R.id.tv_price_desc)
    TextView priceDescTV;
    @BindView(R.id.tv_price)
    TextView priceTV;

    /**
     * Null until the first successful fetch. The adapter's convert methods read this field rather
     * than a captured list, so a reload that assigns a new list is seen on the next bind.
     */
    private List<MessageInfoItemModel> messageInfoItemModels;
    private BaseAdapter<MessageInfoItemModel,BaseHolder> adapter;
    private MessageItemModel messageItemModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are bound because initView uses it for the title, the banner and
        // the request type.
        messageItemModel = (MessageItemModel) getIntent().getSerializableExtra("MESSAGE_TYPE_ITEM_MODEL_KEY");
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        hideStatusBar();
        showBackBtn();
        initView();
    }

    @Override
    public void initView() {
        if (messageItemModel != null) {
            setTitle(messageItemModel.title);
            // Only types 2 and 4 show the price banner, each with its own caption; every other
            // type hides it. A null model leaves the banner as the layout defines it.
            if (2 == messageItemModel.id || 4 == messageItemModel.id) {
                priceInfoRL.setVisibility(View.VISIBLE);
                if (2 == messageItemModel.id) {
                    priceDescTV.setText("当前支持共计为你节省");
                } else if (4 == messageItemModel.id) {
                    priceDescTV.setText("当前被踩共计为你增加");
                }
            } else {
                priceInfoRL.setVisibility(View.GONE);
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        loadMessages();
        // Both requests start together and complete independently; marking as read does not wait
        // for the list.
        setMessagesRead();
    }

    private void loadMessages() {
        // The spinner is shown only when nothing is displayed yet, so a reload after claiming a
        // reward refreshes without it.
        if (CollectionUtil.isEmpty(messageInfoItemModels)) {
            startLoading();
        }
        Map<String, Object> params = new HashMap<>();
        if (messageItemModel != null) {
            params.put("type", messageItemModel.id);
        }
        RequestParams requestParams = SignUtil.getRealParams("https://api.app.example/api/message/list", params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel model = GsonUtils.fromJson(result, new TypeToken<BaseModel<MessageInfoModel>>(){}.getType());
                    // A nonzero errcode leaves the previous list in place, so onFinished redraws
                    // whatever was loaded last.
                    if (model.errcode == 0) {
                        messageInfoItemModels = ((MessageInfoModel)model.data).rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // stopLoading is called here whatever the outcome. An empty or missing list skips
                // initAdapter, so rows already on screen stay.
                if (!CollectionUtil.isEmpty(messageInfoItemModels)) {
                    initAdapter();
                }
                stopLoading();
            }
        });
    }

    private void initAdapter() {
        // The layout is chosen once, when the adapter is first created. Later calls only hand the
        // current list to the existing adapter.
        if (adapter == null) {
            // 类型1和6为系统消息，其余为任务消息
            if (1 == messageItemModel.id
                    || 6 == messageItemModel.id) {
                // System rows show title, content and time; a missing title is shown as empty
                // text.
                adapter = new BaseAdapter<MessageInfoItemModel, BaseHolder>(R.layout.item_system_message, messageInfoItemModels) {
                    @Override
                    protected void convert(BaseHolder holder, int itemPosition) {
                        TextView titleTV = holder.getView(R.id.tv_title);
                        TextView subtitleTV = holder.getView(R.id.tv_subtitle);
                        TextView timeTV = holder.getView(R.id.tv_time);
                        MessageInfoItemModel itemModel = messageInfoItemModels.get(itemPosition);
                        titleTV.setText(TextUtil.isTextValid(itemModel.title) ? itemModel.title : "");
                        subtitleTV.setText(itemModel.content);
                        timeTV.setText(DateUtil.timestamp2Date(itemModel.createtime, "yy-MM-dd HH:mm"));
                    }
                };
            } else {
                // Task rows show the content as the title and the creation time as the subtitle.
                // The button's text and state depend on the message type.
                adapter = new BaseAdapter<MessageInfoItemModel, BaseHolder>(R.layout.item_task_message, messageInfoItemModels) {
                    @Override
                    protected void convert(BaseHolder holder, int itemPosition) {
                        TextView titleTV = holder.getView(R.id.tv_title);
                        TextView subtitleTV = holder.getView(R.id.tv_subtitle);
                        Button handleBtn = holder.getView(R.id.button_handle);
                        final MessageInfoItemModel itemModel = messageInfoItemModels.get(itemPosition);

                        titleTV.setText(itemModel.content);
                        subtitleTV.setText(DateUtil.timestamp2Date(itemModel.createtime, "yy-MM-dd HH:mm"));
                        // Types 2 and 4 show an action label and ignore rewardstatus. Other task
                        // types show a claim button that is enabled only when rewardstatus is 1;
                        // otherwise it is disabled and shows a claimed label.
                        if (2 == messageItemModel.id
                                || 4 == messageItemModel.id) {
                            if (2 == messageItemModel.id) {
                                handleBtn.setText("支持TA");
                            } else if (4 == messageItemModel.id) {
                                handleBtn.setText("踩TA去");
                            }
                        } else {
                            handleBtn.setText("领赏金");
                            if (1 == itemModel.rewardstatus) {
                                handleBtn.setEnabled(true);
                                handleBtn.setBackgroundResource(R.drawable.message_item_handle_enabled_shape);
                            } else {
                                handleBtn.setEnabled(false);
                                handleBtn.setText("已领取");
                                handleBtn.setBackgroundResource(R.drawable.message_item_handle_disabled_shape);
                            }
                        }
                        handleBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleMessageInfo(itemModel);
                            }
                        });
                    }
                };
            }
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataListChanged(messageInfoItemModels);
        }
    }

    private void handleMessageInfo(MessageInfoItemModel itemModel) {
        // Types 2 and 4 open OthersTaskActivity with the message, and types 3 and 5 claim its
        // reward. Any other type, including the system types 1 and 6, does nothing.
        if (2 == messageItemModel.id || 4 == messageItemModel.id) {
            Intent intent = new Intent(this, OthersTaskActivity.class);
            intent.putExtra("OTHERS_MESSAGE_ITEM_KEY", itemModel);
            startActivity(intent);
        } else if (3 == messageItemModel.id || 5 == messageItemModel.id) {
            receiveReward(itemModel);
        }
    }

    private void receiveReward(MessageInfoItemModel itemModel) {
        startLoading();
        Map<String, Object> params = new HashMap<>();
        // Without a valid rewardid the request is still sent, just without that parameter.
        if (itemModel != null && TextUtil.isTextValid(itemModel.rewardid)) {
            params.put("rewardid", itemModel.rewardid);
        }
        RequestParams requestParams = SignUtil.getRealParams("https://api.app.example/api/userReward/getReward", params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            // Per-request state, filled by whichever result callback fires and read in onFinished
            // to choose between the success and failure messages.
            boolean successed = false;
            String msgError = null;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    // The reply is read only for its errcode and, on a nonzero code, the text from
                    // getErrorMessage.
                    BaseModel model = GsonUtils.fromJson(result, new TypeToken<BaseModel>(){}.getType());
                    if (model.errcode == 0) {
                        successed = true;
                    } else {
                        msgError = model.getErrorMessage();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                msgError = ex.getMessage();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                msgError = cex.getMessage();
            }

            @Override
            public void onFinished() {
                stopLoading();
                if (successed) {
                    // Reloading refreshes rewardstatus, so the claimed row's button becomes
                    // disabled. The error toast falls back to a generic failure text when no
                    // message was provided.
                    loadMessages();
                    showToast("领取成功");
                } else {
                    showToast(TextUtil.isTextValid(msgError) ? msgError : "领取失败");
                }
            }
        });
    }

    /**
     * Sends a support or tread action for the task in the message, using itemModel.id as the plan
     * id, with type 1 meaning support. Success requires errcode 0 and a non-empty amount, which
     * the dialog shows in the colour for that action. A positive errcode with a message shows that
     * message, and any other response shows a retry prompt for the type.
     */
    private void handleTask(MessageInfoItemModel itemModel, final int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("planid", itemModel.id);
        RequestParams requestParams = SignUtil.getRealParams("https://api.app.example/api/userCutDownPrice/edit", params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel model = GsonUtils.fromJson(result, new TypeToken<BaseModel<HandleTaskResultModel>>(){}.getType());
                    if (model.errcode == 0 && ((HandleTaskResultModel)model.data).amount != null && ((HandleTaskResultModel)model.data).amount.length() > 0) {
                        // type为1表示支持，否则为踩
                        if (1 == type) {
                            EvaluateTaskDialog dialog = new EvaluateTaskDialog(MessageListActivity.this, ((HandleTaskResultModel)model.data).amount, "支持成功！", "您已获得同等金额的备用金", ContextCompat.getColor(getApplicationContext(), R.color.colorZanPrice));
                            dialog.show();
                        } else {
                            EvaluateTaskDialog dialog = new EvaluateTaskDialog(MessageListActivity.this, ((HandleTaskResultModel)model.data).amount, "你狠狠的踩了TA一脚", "您已获得同等金额的备用金", ContextCompat.getColor(getApplicationContext(), R.color.colorCaiPrice));
                            dialog.show();
                        }
                    } else if (model.errcode > 0 && model.errmsg != null && model.errmsg.length() > 0) {
                        showToast(model.errmsg);
                    } else {
                        showToast(1 == type ? "支持失败，请重试" : "踩失败，请重试");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Tells the server that messages of the current type were read; the reply does not change the
     * screen.
     */
    private void setMessagesRead() {
        Map<String, Object> params = new HashMap<>();
        if (messageItemModel != null) {
            params.put("type", messageItemModel.id);
        }
        RequestParams requestParams = SignUtil.getRealParams("https://api.app.example/api/message/read", params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    int errcode = ((BaseModel) GsonUtils.fromJson(result, new TypeToken<BaseModel>(){}.getType())).errcode;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
