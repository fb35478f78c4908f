/*
 * Shows the comments on one plan, lets a logged-in user post a new one, and reloads the list after
 * a successful post. newInstance stores the plan id in the arguments, and initData copies it into
 * planid. initView then sets up the list, shows the current user's head image and wires the send
 * button. startRefreshData fetches rows with a GET and keeps them in mList only when there are
 * some; its onFinished builds the adapter and broadcasts the row count. sendComment posts the
 * typed text, and on success clears the input and calls startRefreshData again one second later.
 */
package com.lorrera.square.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseFragment;
import com.lorrera.base.BaseHolder;
import com.lorrera.context.UserService;
import com.lorrera.model.BaseModel;
import com.lorrera.model.CommentItemModel;
import com.lorrera.model.CommentModel;
import com.lorrera.user.LoginActivity;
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

public class CommentListFragment extends BaseFragment {
    /**
     * Plan id read from the arguments and sent as "planid" in both the list and the post request;
     * text that fails TextUtil.isTextValid is sent as an empty string.
     */
    private String planid = null;
    /**
     * Last non-empty row list from the server. It stays null until a load returns rows, and a
     * response with zero rows leaves the previous list in place.
     */
    private List<CommentItemModel> mList;
    /**
     * Replaced by a new adapter each time initAdapter runs.
     */
    private BaseAdapter<CommentItemModel, BaseHolder> adapter = null;

    @BindView(R.id. recycler)
    RecyclerView recyclerView;
    @BindView(R.id.iv_head)
    ImageView headImageView;
    @BindView(R.id.et_comment)
    EditText commentET;
    @BindView(R.id.button_send)
    Button sendButton;

    /**
     * The "PLAN_ID" key written here must match the key initData reads.
     */
    public static CommentListFragment newInstance(String planId){
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("PLAN_ID", planId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    public void initData() {
        // Relies on the arguments that newInstance sets.
        planid = getArguments().getString("PLAN_ID");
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
        // Set on the host activity's window, so the window pans to keep the focused input visible
        // instead of resizing, and the setting applies to the whole activity.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout manager is set before startRefreshData, whose callback attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        startRefreshData();

        // When there is no user info, an empty URL is passed together with the default head
        // resource.
        String headImageUrl = UserService.getInstance().getUserInfo() != null ? UserService.getInstance().getUserInfo().headimgurl : "";
        GlideUtil.loadHeadImage(getContext(), headImageView, headImageUrl, R.mipmap.my_pic_head_default);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, so the current contents of the field are sent.
                CommentListFragment.this.sendComment(commentET.getText().toString());
            }
        });
    }

    @Override
    public void startRefreshData() {
        // The loading indicator is started only while no rows are held, so a reload after posting
        // keeps the current rows on screen without it.
        if (CollectionUtil.isEmpty(mList)) {
            startLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("planid", TextUtil.isTextValid(planid) ? planid : "");

        RequestParams netParams = SignUtil.getRealParams("https://api.app.example/api/comments/list",params);

        x.http().get(netParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BaseModel<CommentModel> resultModel = GsonUtils.fromJson(result, new TypeToken<BaseModel<CommentModel>>() {}.getType());
                    CommentModel model = resultModel.data;
                    // Only a non-empty row list replaces mList. For example, a reply with 0 rows
                    // after an earlier reply of 5 leaves those 5 rows shown.
                    if (model.rows.size() > 0) {
                        mList = model.rows;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onFinished still runs after this, so the loading indicator is stopped there and
                // not here.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled, so the
                // indicator is stopped on every outcome.
                stopLoading();
                // The adapter is rebuilt and the count broadcast only when rows are held. After a
                // failed reload this rebuilds from the rows of the previous load.
                if (!CollectionUtil.isEmpty(mList)) {
                    initAdapter();

                    // Receivers of this action get the row count as an int extra, for example 12
                    // for twelve comments.
                    Intent intent = new Intent("LOADED_COMMENT_LIST_KEY");
                    intent.putExtra("COMMENT_LIST_COUNT_KEY", mList.size());
                    CommentListFragment.this.getContext().sendBroadcast(intent);
                }
            }
        });
    }

    private void initAdapter(){
        // The adapter is built over the list held at this moment, and convert reads the mList
        // field. Both refer to the same list until the next load replaces them together.
        adapter = new BaseAdapter<CommentItemModel, BaseHolder>(R.layout.item_comment_list, mList) {
            @Override
            protected void convert(BaseHolder holder, int position) {
                final CommentItemModel model = mList.get(position);
                ImageView headImageView = holder.getView(R.id.iv_head);
                TextView nameTextView = holder.getView(R.id.tv_name);
                TextView contentTextView = holder.getView(R.id.tv_content);
                GlideUtil.loadHeadImage(CommentListFragment.this.getContext(), headImageView, model.headerimg, R.mipmap.my_pic_head_default);
                nameTextView.setText(model.nickname);
                contentTextView.setText(model.content);
            }
        };

        recyclerView.setAdapter(adapter);
    }

    /**
     * Order of checks: the keyboard is hidden first, then login, then empty text, and the request
     * is sent only when both checks pass.
     */
    private void sendComment(String comment) {
        hideKeyboard();

        // Without a login, the user gets a prompt and the login screen opens. The method returns
        // without posting, and the typed text stays in the field.
        if (!UserService.getInstance().isLogin()) {
            showToast("您要先登录才能发表评论哦~");
            goActivity(LoginActivity.class);
            return;
        }

        // Text that fails TextUtil.isTextValid triggers the prompt to enter a comment at the else
        // branch, and no request is made.
        if (TextUtil.isTextValid(comment)) {
            startLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("planid", TextUtil.isTextValid(planid) ? planid : "");
            params.put("content", comment);

            RequestParams netParams = SignUtil.getRealParams("https://api.app.example/api/comments/edit",params);

            x.http().post(netParams, new Callback.CommonCallback<String>() {
                // Whichever of onSuccess, onError or onCancelled runs records the outcome in these
                // two fields, so onFinished shows exactly one result toast.
                boolean successed = false;
                String errorMsg = null;

                @Override
                public void onSuccess(String result) {
                    if (result != null) {
                        BaseModel resultModel = GsonUtils.fromJson(result, new TypeToken<BaseModel>() {}.getType());
                        // errcode 0 counts as success. Otherwise the message comes from errmsg, or
                        // from msg when errmsg is not valid text.
                        if (resultModel.errcode == 0) {
                            successed = true;
                        } else {
                            errorMsg = resultModel.errmsg;
                            if (!TextUtil.isTextValid(errorMsg)) {
                                errorMsg = resultModel.msg;
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    errorMsg = ex.getMessage();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    errorMsg = cex.getMessage();
                }

                @Override
                public void onFinished() {
                    stopLoading();
                    if (successed) {
                        // The input is cleared only after a successful post, so a failed comment
                        // can be resent as typed.
                        CommentListFragment.this.clearCommentEditText();
                        Toast.makeText(getContext(), "评论成功", Toast.LENGTH_LONG).show();

                        // A Handler built without a Looper uses the current thread's looper. The
                        // list reload starts 1000 ms after the success toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommentListFragment.this.startRefreshData();
                            }
                        }, 1000);
                    } else {
                        // When no usable message was collected, for example a reply whose errmsg
                        // and msg are both empty, the generic failure toast is shown.
                        if (TextUtil.isTextValid(errorMsg)) {
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), "评论失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        } else {
            Toast.makeText(getContext(), "请输入评论", Toast.LENGTH_LONG).show();
        }
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the comment field's window token, so it only has an
        // effect while that field is attached.
        InputMethodManager imm = (InputMethodManager) commentET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentET.getWindowToken(), 0);
    }

    private void clearCommentEditText() {
        commentET.setText("");
    }
}
