/*
 * Lets the user submit a new subject (goal text, a category and an optional declaration) to a
 * server. On creation it binds the views, adds a hint button to the navigation bar and starts
 * fetching the category list. Tapping the category field opens a picker built from that list; its
 * callback stores the chosen category and shows or hides a mask. commitSubject validates the goal
 * and category, posts the request, and clears the form when errcode is 0, with the loading
 * indicator stopped in onFinished.
 */
package com.lorrera.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.home.view.GoalCategoryPicker;
import com.lorrera.model.BaseModel;
import com.lorrera.model.GoalCategoryModel;
import com.lorrera.router.HaosjRouter;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CreateSubjectActivity extends BaseActivity {

    @BindView(R.id.scrollview)
    ScrollView scrollView;                          //滚动布局

    @BindView(R.id.et_goal)
    EditText goalET;

    @BindView(R.id.et_days)
    EditText daysET;

    @BindView(R.id.et_declaration)
    EditText declarationET;

    @BindView(R.id.tv_detail_category)
    TextView detailCategoryTV;

    // 开启遮罩层
    @BindView(R.id.bg_mask)
    RelativeLayout bgMaskRelativeLayout;

    // 分类选择弹出的父视图
    @BindView(R.id.rl_create_subject)
    RelativeLayout createSubjectRL;

    // 目标的分类列表
    private List<GoalCategoryModel> categoryModelList = null;

    // 分类选择器
    private GoalCategoryPicker goalCategoryPicker = null;

    // 当前的分类
    private GoalCategoryModel mGoalCategoryModel = null;

    /**
     * Wired to the commit button through the binding class, which ignores a rapid repeated click.
     */
    @OnClick(R.id.button_commit)
    public void commitSubject() {
        String goal = goalET.getText().toString();

        // The goal must pass TextUtil.isTextValid; otherwise a toast is shown and nothing is sent.
        if (!TextUtil.isTextValid(goal)) {
            showToast("请输入目标");
            return;
        }

        // mGoalCategoryModel is set only by the picker callback and reset by cleanInput, so after
        // a successful submit the user must pick a category again.
        if (mGoalCategoryModel == null) {
            showToast("请选择题目类别");
            return;
        }

        String declaration = declarationET.getText().toString();

        // Started only after both checks pass, so the early returns never leave the indicator
        // running.
        startLoading();

        String urlString = "https://api.service.example/api/subject/edit";

        Map<String, Object> map = new HashMap<String, Object>();
        // Only the chosen category's id is sent, under the key subtypeid.
        map.put("subtypeid", mGoalCategoryModel.id);
        map.put("title", goal);

        // 可选的选项
        if (TextUtil.isTextValid(declaration)) {
            // An empty declaration leaves the key out of the request entirely rather than sending
            // an empty value.
            map.put("declaration", declaration);
        }

        // SignUtil turns the URL and field map into the RequestParams passed to the POST below.
        RequestParams requestParams = SignUtil.getRealParams(urlString, map);
        Callback.CommonCallback callback = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A null body produces no toast and leaves the form untouched.
                if (result != null) {

                    BaseModel model = GsonUtils.fromJson(result,
                            new TypeToken<BaseModel>() {
                            }.getType());

                    // errcode 0 means success; any other value shows the message from
                    // model.getErrorMessage().
                    if (model.errcode == 0) {
                        Toast.makeText(x.app(), "出题成功", Toast.LENGTH_LONG).show();
                        // The form is cleared only on success, so after an error the user can
                        // resend without retyping.
                        cleanInput();
                    } else {
                        Toast.makeText(x.app(), model.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), cex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the loading
                // indicator is stopped in every case.
                stopLoading();
            }
        };

        // The request runs asynchronously; this method returns before any callback fires.
        x.http().post(requestParams, callback);
    }

    /**
     * Besides the text fields, also forgets the chosen category and blanks its label, so the
     * category check in commitSubject fails until a new one is picked.
     */
    private void cleanInput() {
        goalET.setText("");
        daysET.setText("");
        mGoalCategoryModel = null;
        detailCategoryTV.setText("");
        declarationET.setText("");
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_subject);

        hideStatusBar();
        showBackBtn();
        // The right navigation button opens the subject hint screen through HaosjRouter.
        setRightImageBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewSubjectHint();
            }
        }, R.mipmap.com_nav_ic_explain_normal);

        // Binding follows setContentView so the views exist, and precedes initView, which uses
        // detailCategoryTV.
        ButterKnife.bind(this);
        initView();
    }

    private void viewSubjectHint() {
        HaosjRouter.viewSubjectHint(this);
    }

    @Override
    public void initView() {
        setTitle("我来出个题");

        // The category label doubles as the button that opens the picker.
        detailCategoryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGoalTypePicker();
            }
        });

        // The category list is fetched as soon as the screen is set up, before the user can open
        // the picker.
        loadGoalCategorys();
    }

    // 获取所有的类别
    private void loadGoalCategorys() {
        // Plain GET with no request parameters.
        String urlString = "https://api.service.example/api/subjectType/getalllist";
        RequestParams requestParams = SignUtil.getRealRequestWithNoParams(urlString);
        Callback.CommonCallback callback = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // categoryModelList stays null until this succeeds. An error is shown, cancel is
                // ignored, and nothing retries the request.
                if (result != null){
                    categoryModelList = GsonUtils.fromJson(result,
                            new TypeToken<List<GoalCategoryModel>>() {
                            }.getType());
                    // Dropping any picker built from the earlier list makes the next
                    // showGoalTypePicker build one from the loaded categories.
                    goalCategoryPicker = null;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only shown as a toast with the exception message.
                showToast(ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };

        x.http().get(requestParams, callback);
    }

    
    // 下面时弹出器
    public void showGoalTypePicker() {
        // The keyboard is hidden first so it does not cover the picker.
        hideSoftwareKeyboard();

        // The picker is created on first open and reused afterwards, until the categories arrive.
        if (goalCategoryPicker == null) {
            // Built with the application context, the current category list and createSubjectRL as
            // the parent the picker appears in.
            goalCategoryPicker = new GoalCategoryPicker(getApplicationContext(),
                    categoryModelList,
                    createSubjectRL);
        }

        // The callback is set again on every open, replacing the previous one.
        goalCategoryPicker.setCallback(new GoalCategoryPicker.GoalCategoryCallback() {
            @Override
            public void getGoalCategory(GoalCategoryModel model) {

                // A null selection is ignored, so the previous choice and its label stay.
                if (model != null) {
                    mGoalCategoryModel = model;
                    detailCategoryTV.setText(model.name);
                }
            }

            @Override
            public void getPickerShowStatus(boolean isShowing) {
                // The mask is visible exactly while the picker reports itself as showing.
                int viewVisibility = (isShowing)? View.VISIBLE : View.GONE;
                bgMaskRelativeLayout.setVisibility(viewVisibility);
            }
        });

        // Shown only after the callback is set, so the opening show-status event already reaches
        // the mask.
        goalCategoryPicker.showPicker();
    }
}
