/*
 * Shows a fixed list of six message categories and fills in each row's name, latest message and
 * unread badge from the server's type list. initView builds the rows and the adapter once.
 * onResume, when the user is logged in, calls loadMessageTypes, and its completion merges the
 * response into the rows through parseMessageType and then redraws. The rows and the adapter
 * persist across reloads, so only the rows' fields change. Tapping a row opens MessageListActivity
 * with that row's model.
 */
package com.lorrera.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.lorrera.context.UserService;
import com.lorrera.message.activity.MessageListActivity;
import com.lorrera.model.MessageItemModel;
import com.lorrera.model.MessageTypeItemModel;
import com.lorrera.model.MessageTypeModel;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.CollectionUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 消息fragment
 */
public class MessageFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Created once in initAdapter over messageItemModelList; every later update only redraws it.
     */
    private BaseAdapter<MessageItemModel, BaseHolder> adapter;

    /**
     * The adapter is built over this list, so rows are edited in place and never replaced.
     */
    private List<MessageItemModel> messageItemModelList = new ArrayList<>();

    /**
     * Last successful server type list: null until the first successful load, and kept unchanged
     * when a later load fails or returns a nonzero errcode.
     */
    private List<MessageTypeItemModel> messageTypeList = null;

    public static MessageFragment newInstance() {
        MessageFragment messageFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the type list on every resume, so counts stay current after returning from
        // MessageListActivity. Logged-out users are sent to log in instead, unless the tab is
        // hidden or the login screen just closed.
        if (UserService.getInstance().isLogin()) {
            this.loadMessageTypes();
        } else if (!isHidden() && !loginAsked) {
            showToast("您要先登录才能查看消息哦~");
            goActivity(LoginActivity.class);
        }
        // Toggle that stops a redirect loop. A visible, logged-out resume redirects and sets it
        // true. The resume after LoginActivity closes without a login skips the redirect and
        // resets it to false, so the next resume redirects again. Logging in or being hidden also
        // clears it.
        loginAsked = !loginAsked && !isHidden() && !UserService.getInstance().isLogin();
    }

    private boolean loginAsked = false;

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void initView(View currentView) {

        // Rows must exist before initAdapter, which builds the adapter over this list.
        initMessageItemModelList();

        // 创建布局管理器
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        initAdapter();
    }

    private void initMessageItemModelList() {

        // The three arrays are parallel: index i gives the title, icon and type id of one row, so
        // index 1 makes the 系统消息 row with type 1. Array order is the display order.
        String[] titles = {
                "我被支持的任务", "系统消息", "我被踩的任务",
                "已支持的任务", "题库通知", "已踩过的任务"
        };

        int[] imgIds = {
                R.mipmap.news_list_ic_praise, R.mipmap.news_list_ic_system, R.mipmap.news_list_ic_trample,
                R.mipmap.news_list_ic_task, R.mipmap.news_list_ic_question, R.mipmap.news_list_ic_task
        };

        int[] typeIds = {
                2, 1, 4,
                3, 6, 5
        };

        for (int i = 0; i < titles.length; i++) {
            // Content starts empty, and the unread count keeps the model's default until
            // parseMessageType fills it.
            MessageItemModel item = new MessageItemModel(typeIds[i], titles[i], "", imgIds[i]);
            this.messageItemModelList.add(item);
        }
    }

    private void initAdapter() {

        if (adapter == null) {
            adapter = new BaseAdapter<MessageItemModel, BaseHolder>(
                    R.layout.item_message, messageItemModelList) {

                @Override
                protected void convert(BaseHolder holder, final int pos) {

                    ImageView imageView = holder.getView(R.id.iv_icon);
                    TextView titleTv = holder.getView(R.id.tv_title);
                    TextView contentTv = holder.getView(R.id.tv_content);
                    TextView unreadtv = holder.getView(R.id.tv_unread_count);

                    final MessageItemModel model = messageItemModelList.get(pos);
                    imageView.setImageDrawable(
                            ContextCompat.getDrawable(MessageFragment.this.getContext(), model.imageResId));

                    titleTv.setText(model.title);
                    contentTv.setText(model.content);

                    // A count of zero or less hides the badge, and the text is also cleared so a
                    // recycled view keeps no old number.
                    if (model.unreadcount > 0) {
                        unreadtv.setVisibility(View.VISIBLE);
                        unreadtv.setText(String.valueOf(model.unreadcount));
                    } else {
                        unreadtv.setVisibility(View.GONE);
                        unreadtv.setText("");
                    }
                }
            };

            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    // The whole row model, including its type id, is passed so the opened screen
                    // gets this category.
                    MessageItemModel model = messageItemModelList.get(position);

                    Intent intent = new Intent(getActivity(), MessageListActivity.class);
                    intent.putExtra("MESSAGE_TYPE_ITEM_MODEL_KEY", model);
                    startActivity(intent);
                }
            });

            recyclerView.setAdapter(adapter);

        } else {
            // On a repeated call the existing adapter is kept and only redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    public void loadMessageTypes() {

        // Checked again because this public method does not depend on the onResume check.
        if (!UserService.getInstance().isLogin()) return;

        // The spinner shows only until a first type list has arrived, so later reloads on resume
        // refresh without it.
        if (CollectionUtil.isEmpty(messageTypeList)) {
            this.startLoading();
        }

        String url = "https://api.tasks.example/api/message/typelist";

        RequestParams realParams = SignUtil.getRealRequestWithNoParams(url);

        x.http().get(realParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    Type type = new TypeToken<MessageTypeModel>() {
                    }.getType();
                    MessageTypeModel messageTypeModel = GsonUtils.fromJson(result, type);

                    // A nonzero errcode leaves the previous list in place.
                    if (messageTypeModel.errcode == 0) {
                        messageTypeList = messageTypeModel.data;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // onFinished runs after success, error or cancel, so the rows are always reapplied
                // from the current list, which may come from an earlier load.
                parseMessageType();

                adapter.notifyDataSetChanged();

                stopLoading();
            }
        });
    }

    private void parseMessageType() {

        // With no type list the rows keep their current titles, content and counts.
        if (this.messageTypeList != null && this.messageTypeList.size() > 0) {

            for (int i = 0; i < this.messageItemModelList.size(); i++) {
                MessageItemModel item = this.messageItemModelList.get(i);

                String typename = typeName(item.id);
                // A blank server name keeps the built-in title. Content and unread count are
                // overwritten even for types the server omits, becoming an empty string and 0.
                if (TextUtil.isTextValid(typename)) item.title = typename;

                item.content = lastMessageContent(item.id);
                item.unreadcount = unreadCount(item.id);
            }
        }
    }

    /**
     * Linear search by type id that returns the first match. messageTypeList must be non-null,
     * which parseMessageType checks before calling.
     */
    private String lastMessageContent(int typeId) {

        if (this.messageTypeList.size() > 0) {
            for (MessageTypeItemModel item : this.messageTypeList) {
                if (typeId == item.typeid) return item.lastmsg;
            }
        }

        return "";
    }

    /**
     * Same lookup as lastMessageContent but for the name. An empty result tells parseMessageType
     * to keep the built-in title.
     */
    private String typeName(int typeId) {

        if (this.messageTypeList.size() > 0) {
            for (MessageTypeItemModel item : this.messageTypeList) {
                if (typeId == item.typeid) return item.typename;
            }
        }

        return "";
    }

    /**
     * Returns 0 for a type the server did not list, which hides the badge in convert.
     */
    private int unreadCount(int typeId) {

        if (this.messageTypeList.size() > 0) {
            for (MessageTypeItemModel item : this.messageTypeList) {
                if (typeId == item.typeid) return item.unreadcount;
            }
        }

        return 0;
    }

    /**
     * Maps a type id to the icon that initMessageItemModelList pairs with it. For example, type 4
     * maps to imgIds[2], the trample icon. Ids outside 1 to 6 fall back to the system icon.
     */
    private int imgResId(int typeId) {

        int[] imgIds = {
                R.mipmap.news_list_ic_praise, R.mipmap.news_list_ic_system, R.mipmap.news_list_ic_trample,
                R.mipmap.news_list_ic_task, R.mipmap.news_list_ic_question, R.mipmap.news_list_ic_task
        };

        if (1 == typeId) {
            return imgIds[1]; // 系统消息
        } else if (2 == typeId) {
            return imgIds[0];
        } else if (3 == typeId) {
            return imgIds[3];
        } else if (4 == typeId) {
            return imgIds[2];
        } else if (5 == typeId) {
            return imgIds[5];
        } else if (6 == typeId) {
            return imgIds[4];
        }

        return imgIds[1];
    }

    @Override
    public int getFragmentLayoutId() {
        // The layout must contain the recycler view bound above.
        return R.layout.fragment_message;
    }

}
