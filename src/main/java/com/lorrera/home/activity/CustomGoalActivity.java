/*
 * Builds a one-screen form for creating a check-in goal and hands the result to payment. The goal
 * is either made from scratch or set for a product passed in the launching Intent. onCreate reads
 * the extras, and initView fills mList with one model per form row, which the adapters render.
 * Pickers and dialogs write their choices back into mList, the weekday and day lists or alarmTime,
 * then refresh a row by its fixed position. confirmGoal validates that shared state in order and
 * calls createGoal, which posts the plan and on success opens PayActivity through payMargin. A
 * broadcast receiver closes the screen when payment reports a zero result.
 */
package com.lorrera.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.context.UserService;
import com.lorrera.home.adapter.CustomWeekdayAdapter;
import com.lorrera.home.view.CustomGoalAlarmTimeVH;
import com.lorrera.home.view.CustomGoalChooseGoalTypeVH;
import com.lorrera.home.view.CustomGoalConfirmGoalVH;
import com.lorrera.home.view.CustomGoalDaysDialog;
import com.lorrera.home.view.CustomGoalGoalDateVH;
import com.lorrera.home.view.CustomGoalGoalDayVH;
import com.lorrera.home.view.CustomGoalGoalStartTimeVH;
import com.lorrera.home.view.CustomGoalGoalTimeVH;
import com.lorrera.home.view.CustomGoalHintVH;
import com.lorrera.home.view.CustomGoalInfoVH;
import com.lorrera.home.view.CustomGoalInputGoalNameVH;
import com.lorrera.home.view.CustomGoalPunchDeclarationVH;
import com.lorrera.home.view.CustomGoalTaskItemVH;
import com.lorrera.home.view.CustomGoalUploadGoalImageVH;
import com.lorrera.home.view.GoalCategoryPicker;
import com.lorrera.model.BaseModel;
import com.lorrera.model.CreateOrderModel;
import com.lorrera.model.CustomGoalBaseModel;
import com.lorrera.model.DayModel;
import com.lorrera.model.GoalCategoryModel;
import com.lorrera.model.GoalTaskItemModel;
import com.lorrera.model.ProductModel;
import com.lorrera.model.WeekdayModel;
import com.lorrera.pay.PayActivity;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.DateUtil;
import com.lorrera.utils.GlideUtil;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;
import com.lorrera.view.TimePeriodPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_ALARM_TIME;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_CHOOSE_GOAL_TYPE;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_CONFIRM_GOAL;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_GOAL_DATE;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_GOAL_DAY;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_GOAL_TIME;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_HINT;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_INFO;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_INPUT_GOAL_NAME;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_PUNCH_DECLARATION;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_START_TIME;
import static com.lorrera.model.CustomGoalViewType.CUSTOMGOALVIEWTYPE_UPLOAD_GOAL_IMAGE;

/**
 * Owns the form state shared by the row adapter, the day adapter and the picker callbacks. Every
 * refresh uses a hard-coded row index, so the row order built in initView and initMList must stay
 * fixed.
 */
public class CustomGoalActivity extends BaseActivity {

    /**
     * 视图
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Dimming layer shown while the goal category picker is open and hidden again when it closes,
     * driven by the picker's show-status callback.
     */
    @BindView(R.id.bg_mask)
    RelativeLayout bgMaskRelativeLayout;
    /**
     * Root layout handed to GoalCategoryPicker when the picker is built.
     */
    @BindView(R.id.ll_custom_goal)
    RelativeLayout customGoalLayout;

    // 数据源
    private final List<CustomGoalBaseModel> mList = new ArrayList<>();
    /**
     * Goal name typed into the name row; in goal-setting mode confirmGoal overwrites it with the
     * task title before validating.
     */
    private String inputedGoalName = null;
    /**
     * Seven weekday toggles, Monday first with ids 1 to 7; shared with weekdayAdapter and read by
     * confirmGoal to build the workdays list.
     */
    private List<WeekdayModel> weekdayModelList = new ArrayList<>();
    /**
     * Preset goal lengths plus a trailing custom slot; dayAdapter renders this same list instance,
     * so entries are changed in place rather than replaced.
     */
    private List<DayModel> dayModelList = new ArrayList<>();
    /**
     * Null until the category request succeeds; a picker built before then receives whatever this
     * holds at that moment.
     */
    private List<GoalCategoryModel> categoryModelList = null;
    /**
     * Category chosen in the picker; confirmGoal requires it only outside goal-setting mode, where
     * its id becomes the categoryid.
     */
    private GoalCategoryModel mGoalCategoryModel;
    private GoalCategoryPicker goalCategoryPicker = null;

    /**
     * Built once in initWeekdayData and attached again to the grid on every bind of the weekday
     * row.
     */
    private CustomWeekdayAdapter weekdayAdapter;
    private CustomGoalRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Reminder time picked with the single time picker, as hour:minute. When set it replaces the
     * alarm row's default in the request, and clearing it falls back to that default.
     */
    private String alarmTime = null;
    /**
     * Chooses which picker showTimePicker opens: 0 for the check-in period picker, 1 for the
     * reminder time picker. The click handler sets it just before the call.
     */
    private int timePickerType;

    // 类型
    private int productId;
    /**
     * Together with goalTaskItemModel, switches the screen into goal-setting mode when both extras
     * are present.
     */
    private ProductModel productModel;
    /**
     * In goal-setting mode supplies the title and the id sent as categoryid.
     */
    private GoalTaskItemModel goalTaskItemModel;

    /**
     * 初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_goal);
        // Extras are read before initView because isSettingGoal, which decides the rows and the
        // title, depends on them; a missing product id reads as 0.
        productId = getIntent().getIntExtra("PRODUCT_ID_KEY", 0);
        productModel = (ProductModel) getIntent().getSerializableExtra("PRODUCT_MODEL_KEY");
        goalTaskItemModel = (GoalTaskItemModel) getIntent().getSerializableExtra("GOAL_TASK_ITEM_KEY");


        hideStatusBar();
        showBackBtn();
        // Views must be bound before initView, which sets the layout manager and adapter on
        // recyclerView.
        ButterKnife.bind(this);
        initView();

        // Registered here and unregistered in onDestroy, so the screen still hears payment results
        // while PayActivity, started from payMargin, is on top.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Pay.ACTION_PAY_FINISHED");
        registerReceiver(mPayReceiver, filter);
    }

    /**
     * Finishes this screen only when the pay-finished broadcast carries result 0. Any other
     * result, or a missing extra that reads as -1, leaves the form open for another try.
     */
    final BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("Pay.ACTION_PAY_FINISHED", intent.getAction())) {
                int result = intent.getIntExtra("Pay.EXTRA_RESULT", -1);
                if (result == 0) {
                    CustomGoalActivity.this.finish();
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered after destruction
        // would keep the activity from being released.
        unregisterReceiver(mPayReceiver);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // In goal-setting mode the title is set twice and the second call wins.
        setTitle(getResources().getString(R.string.custom_task));
        if (isSettingGoal()) {
            setTitle("目标设定");
        }

        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row 0 differs by mode: a product summary when setting a goal for a product, otherwise
        // the goal name input. Either way row 1 is the category row, which the picker callback
        // updates at index 1.
        if (isSettingGoal()) {
            CustomGoalBaseModel goalInfoModel = new CustomGoalBaseModel();
            goalInfoModel.customGoalViewType = CUSTOMGOALVIEWTYPE_INFO;
            mList.add(goalInfoModel);
        } else
        {
            CustomGoalBaseModel inputGoalNameCell = new CustomGoalBaseModel();
            inputGoalNameCell.customGoalViewType = CUSTOMGOALVIEWTYPE_INPUT_GOAL_NAME;
            mList.add(inputGoalNameCell);
        }

        CustomGoalBaseModel chooseGoalTypeCell = new CustomGoalBaseModel();
        chooseGoalTypeCell.customGoalViewType = CUSTOMGOALVIEWTYPE_CHOOSE_GOAL_TYPE;
        mList.add(chooseGoalTypeCell);

        // Weekday and day lists must be filled before the adapters read them. initMList then
        // appends the later rows: 2 weekdays, 3 goal days, 4 check-in period, 5 start date, 6
        // reminder, then an optional hint and the confirm row last.
        initWeekdayData();
        initDayData();
        initMList();
        initRecycleViewAdapter();
        // Categories load asynchronously after the list is shown, so the rest of the form is
        // usable before they arrive.
        loadGoalCategorys();
    }

    /**
     * Both extras must be present; with only one of them the screen behaves as plain custom goal
     * creation.
     */
    private boolean isSettingGoal() {
        return productModel != null && goalTaskItemModel != null;
    }

    /**
     * Builds Monday to Sunday with ids 1 to 7 and selects the first five, so an untouched form
     * submits workdays 1,2,3,4,5.
     */
    private void initWeekdayData() {
        String[] weekdayCNs = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 0; i < weekdayCNs.length; i ++) {
            WeekdayModel weekdayModel = new WeekdayModel();
            weekdayModel.weekday = weekdayCNs[i];
            weekdayModel.weekDayId = i+1;
            if (i < 5) {
                weekdayModel.isSelected = true;
            } else {
                weekdayModel.isSelected = false;
            }

            weekdayModelList.add(weekdayModel);
        }

        weekdayAdapter = new CustomWeekdayAdapter(weekdayModelList, this);
    }

    /**
     * Creates six entries whose dayId equals their index, and index 3, the 60-day option, starts
     * selected. The last entry has no label; dayAdapter draws it as a plus sign and selectDay
     * treats it as the custom slot.
     */
    private void initDayData() {
        String[] dayStrings = {"7", "15", "30", "60", "90", ""};
        for (int i = 0; i < dayStrings.length; i ++) {
            DayModel dayModel = new DayModel();
            dayModel.day = dayStrings[i];
            dayModel.dayId = i;
            if (3 == i) {
                dayModel.isSelected = true;
            } else {
                dayModel.isSelected = false;
            }

            dayModelList.add(dayModel);
        }
    }

    /**
     * Fetches every goal category with a signed GET request and keeps the parsed list for the
     * picker.
     */
    private void loadGoalCategorys() {
        RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.goal-app.example/api/subjectType/getalllist");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Type listType = new TypeToken<List<GoalCategoryModel>>() {
                    }.getType();
                    categoryModelList = GsonUtils.fromJson(result, listType);
                    goalCategoryPicker = null;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the message is shown. After a failed first load categoryModelList stays
                // null, so a picker opened afterwards is built with null.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Appends rows 2 through 6 with their defaults: check-in period 06:00-23:00, start date from
     * DateUtil.getCurrentDate, reminder 18:00. The hint row goes before confirm only in
     * goal-setting mode, so confirm sits at index 7 or 8, and no code refers to it by index.
     */
    private void initMList() {
        CustomGoalBaseModel goalDateModel = new CustomGoalBaseModel(CUSTOMGOALVIEWTYPE_GOAL_DATE);
        mList.add(goalDateModel);

        CustomGoalBaseModel goalDayModel = new CustomGoalBaseModel(CUSTOMGOALVIEWTYPE_GOAL_DAY);
        mList.add(goalDayModel);

        CustomGoalBaseModel goalTimeModel = new CustomGoalBaseModel(CUSTOMGOALVIEWTYPE_GOAL_TIME);
        goalTimeModel.defaultValue = "06:00-23:00";
        mList.add(goalTimeModel);


        CustomGoalBaseModel startTimeModel = new CustomGoalBaseModel(CUSTOMGOALVIEWTYPE_START_TIME);
        startTimeModel.defaultValue = DateUtil.getCurrentDate();
        mList.add(startTimeModel);

        CustomGoalBaseModel alarmTimeModel = new CustomGoalBaseModel(CUSTOMGOALVIEWTYPE_ALARM_TIME);
        alarmTimeModel.defaultValue = "18:00";
        mList.add(alarmTimeModel);

        if (isSettingGoal()) {
            CustomGoalBaseModel hintModel = new CustomGoalBaseModel();
            hintModel.customGoalViewType = CUSTOMGOALVIEWTYPE_HINT;
            mList.add(hintModel);
        }

        CustomGoalBaseModel confirmModel = new CustomGoalBaseModel(CUSTOMGOALVIEWTYPE_CONFIRM_GOAL);
        mList.add(confirmModel);
    }

    /**
     * Creates and attaches the adapter on the first call; a later call only asks it to redraw
     * every row from mList.
     */
    private void initRecycleViewAdapter() {
        if (recyclerViewAdapter == null) {
            recyclerViewAdapter = new CustomGoalRecyclerViewAdapter();
            recyclerView.setAdapter(recyclerViewAdapter);
        } else {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips one weekday's selection and redraws row 2, the weekday grid; indices outside 0 to 6
     * are ignored. Deselecting all seven is allowed here and is caught later by confirmGoal.
     */
    public void selectWeekday(int selectedIndex) {
        if (selectedIndex < 0 || selectedIndex >= weekdayModelList.size()) {
            return;
        }

        WeekdayModel weekdayModel = weekdayModelList.get(selectedIndex);
        weekdayModel.isSelected = !weekdayModel.isSelected;
        recyclerViewAdapter.notifyItemChanged(2);
    }

    /**
     * Picking the last entry opens the custom-days dialog instead of selecting directly; any other
     * index becomes the only selected entry. For example, selectDay(1) leaves only the 15-day
     * option selected and redraws row 3.
     */
    public void selectDay(int selectedIndex) {
        if (selectedIndex < 0 || selectedIndex >= dayModelList.size()) {
            return;
        }

        if (selectedIndex == dayModelList.size() - 1) {
            customGoalDays();
        } else {
            for (int i = 0; i < dayModelList.size(); i ++) {
                DayModel dayModel = dayModelList.get(i);
                if (selectedIndex == i) {
                    dayModel.isSelected = true;
                } else {
                    dayModel.isSelected = false;
                }
            }

            recyclerViewAdapter.notifyItemChanged(3);
        }
    }

    /**
     * Hides the soft keyboard, which the name row may have open, before the picker is shown.
     */
    public void showGoalTypePicker() {
        hideSoftwareKeyboard();

        // The picker is built with whatever category list exists at that moment. When the
        // categories arrive, a picker built before them is dropped, so the next open lists them.
        if (goalCategoryPicker == null) {
            goalCategoryPicker = new GoalCategoryPicker(getApplicationContext(), categoryModelList, customGoalLayout);
        }

        // The callback is replaced on every open. A chosen category is stored for confirmGoal and
        // its name is written into row 1's model so the next bind shows it; a null choice changes
        // nothing.
        goalCategoryPicker.setCallback(new GoalCategoryPicker.GoalCategoryCallback() {
            @Override
            public void getGoalCategory(GoalCategoryModel goalCategoryModel) {
                if (goalCategoryModel == null) {
                    return;
                }

                mGoalCategoryModel = goalCategoryModel;
                CustomGoalBaseModel customGoalBaseModel = mList.get(1);
                customGoalBaseModel.defaultValue = goalCategoryModel.name;
                recyclerViewAdapter.notifyItemChanged(1);
            }

            @Override
            public void getPickerShowStatus(boolean isShoring) {
                bgMaskRelativeLayout.setVisibility(isShoring ? View.VISIBLE : View.GONE);
            }
        });
        goalCategoryPicker.showPicker();
    }

    /**
     * A fresh dialog is built on each call. Its result always selects the custom slot and clears
     * the others, but replaces the slot's label only when the text passes TextUtil.isTextValid.
     * Otherwise the previous label stays, and if that label is still empty, confirmGoal later asks
     * for a day count.
     */
    public void customGoalDays() {
        CustomGoalDaysDialog customGoalDaysDialog = new CustomGoalDaysDialog(this);
        customGoalDaysDialog.setCallback(new CustomGoalDaysDialog.CustomGoalDaysCallback() {
            @Override
            public void getDays(String days) {
                DayModel dayModel = dayModelList.get(dayModelList.size() - 1);
                dayModel.isSelected = true;
                if (TextUtil.isTextValid(days)) {
                    dayModel.day = days;
                }

                for (int i = 0; i < dayModelList.size() - 1; i ++) {
                    DayModel otherDayModel = dayModelList.get(i);
                    otherDayModel.isSelected = false;
                }

                recyclerViewAdapter.notifyItemChanged(3);
            }
        });
        customGoalDaysDialog.show();
    }

    /**
     * Type 1 opens an hour and minute picker whose result, joined as hour:minute, goes to
     * alarmTime and redraws row 6. Type 0 opens the period picker, whose string replaces row 4's
     * value. Any other value shows nothing.
     */
    public void showTimePicker() {
        if (1 == timePickerType) {
            TimePicker picker = new TimePicker(this);
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    alarmTime = hour + ":" + minute;
                    recyclerViewAdapter.notifyItemChanged(6);
                }
            });
            picker.setTitleText("打卡时间");
            picker.setCancelText(getResources().getString(R.string.cancel));
            picker.setCancelTextColor(ContextCompat.getColor(this, R.color.colorPlateGray));
            picker.setSubmitText(getResources().getString(R.string.confirm));
            picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.colorGoalPrice));

            picker.setLineVisible(false);
            picker.setTextColor(ContextCompat.getColor(this, R.color.colorGoalPrice), ContextCompat.getColor(this, R.color.colorPlateGray));
            picker.show();
        } else if (timePickerType == 0) {
            TimePeriodPicker timePeriodPicker = new TimePeriodPicker(this);
            timePeriodPicker.setTitleText("打卡时间");
            timePeriodPicker.setTitleTextColor(getResources().getColor(R.color.colorBlack));
            timePeriodPicker.setCancelTextColor(getResources().getColor(R.color.colorPlateGray));
            timePeriodPicker.setSubmitTextColor(getResources().getColor(R.color.colorGoalPrice));
            timePeriodPicker.setSubmitText("完成");
            timePeriodPicker.setCallback(new TimePeriodPicker.TimePeriodPickerCallback() {
                @Override
                public void getSelectedTime(String time) {
                    // Row 4 is the check-in period row, the same one confirmGoal reads as
                    // timerange.
                    CustomGoalBaseModel timeModel = mList.get(4);
                    timeModel.defaultValue = time;
                    recyclerViewAdapter.notifyItemChanged(4);

                }
            });
            timePeriodPicker.show();
        }
    }

    /**
     * The picker starts on today's date and writes year-month-day joined by dashes into row 5, the
     * shape createGoal parses with the pattern yyyy-MM-dd.
     */
    public void showDatePicker() {
        DatePicker picker = new DatePicker(this);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                CustomGoalBaseModel startTimeModel = mList.get(5);
                startTimeModel.defaultValue = year + "-" + month + "-" + day;
                recyclerViewAdapter.notifyItemChanged(5);
            }
        });

        picker.setSelectedItem(
                DateUtil.currentYearMonthDay(DateUtil.DateUtilDateType.DateUtilDateTypeYear),
                DateUtil.currentYearMonthDay(DateUtil.DateUtilDateType.DateUtilDateTypeMonth),
                DateUtil.currentYearMonthDay(DateUtil.DateUtilDateType.DateUtilDateTypeDay));

        picker.setCancelText(getResources().getString(R.string.cancel));
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.colorPlateGray));
        picker.setSubmitText(getResources().getString(R.string.confirm));
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.colorGoalPrice));

        picker.setLineVisible(false);
        picker.setTextColor(ContextCompat.getColor(this, R.color.colorGoalPrice), ContextCompat.getColor(this, R.color.colorPlateGray));
        picker.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: login, goal name,
     * category, at least one weekday, a day count, check-in period, start date, reminder. A user
     * who is not logged in is sent to the login screen instead.
     */
    public void confirmGoal() {
        if (!UserService.getInstance().isLogin()) {
            showToast("您要先登录才能自定义目标哦~");
            goActivity(LoginActivity.class);
            return;
        }

        // In goal-setting mode the name comes from the task title rather than from typed text,
        // since that mode shows no name row.
        if (isSettingGoal()) {
            inputedGoalName = goalTaskItemModel.title;
        }

        if (!TextUtil.isTextValid(inputedGoalName)) {
            Toast.makeText(this, getResources().getString(R.string.input_goal_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isSettingGoal() && mGoalCategoryModel == null) {
            Toast.makeText(this, getResources().getString(R.string.please_choose_goal_category), Toast.LENGTH_SHORT).show();
            return;
        }

        // Joins the ids of selected weekdays with commas. For Monday, Wednesday and Friday the
        // builder holds 1,3,5, plus a trailing comma that is deleted below; an empty builder means
        // no day is selected.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < weekdayModelList.size(); i ++) {
            WeekdayModel weekdayModel = weekdayModelList.get(i);
            if (weekdayModel.isSelected) {
                builder.append(weekdayModel.weekDayId);
                builder.append(",");
            }
        }

        if (builder.toString().length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        } else {
            Toast.makeText(this, "请选择打卡日", Toast.LENGTH_SHORT).show();
            return;
        }

        // Takes the first selected day entry. selectDay and the custom dialog keep exactly one
        // selected, so this is the chosen length, for example 60 on an untouched form.
        String days = null;
        for (int i = 0; i < dayModelList.size(); i ++) {
            DayModel dayModel = dayModelList.get(i);
            if (dayModel.isSelected) {
                days = String.valueOf(dayModel.day);
                break;
            }
        }

        if (!TextUtil.isTextValid(days)) {
            Toast.makeText(this, "请设定目标天数", Toast.LENGTH_SHORT).show();
            return;
        }

        CustomGoalBaseModel goalTimeModel = mList.get(4);
        if (!TextUtil.isTextValid(goalTimeModel.defaultValue)) {
            Toast.makeText(this, "请设定打卡时间", Toast.LENGTH_SHORT).show();
            return;
        }

        CustomGoalBaseModel startTimeModel = mList.get(5);
        if (!TextUtil.isTextValid(startTimeModel.defaultValue)) {
            Toast.makeText(this, "请设定开始时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // Either a picked reminder or the row's default passes this check; below, a valid
        // alarmTime is preferred over the 18:00 default.
        CustomGoalBaseModel remindTimeModel = mList.get(6);
        if (!(TextUtil.isTextValid(remindTimeModel.defaultValue) || TextUtil.isTextValid(alarmTime))) {
            Toast.makeText(this, "请设定提醒时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // In goal-setting mode the task id is sent as the category id; otherwise the chosen
        // category's id is used, which the check above guarantees is present.
        createGoal(productId, inputedGoalName, isSettingGoal() ? goalTaskItemModel.id : mGoalCategoryModel.id, builder.toString(), days, goalTimeModel.defaultValue, startTimeModel.defaultValue, TextUtil.isTextValid(alarmTime) ? alarmTime : remindTimeModel.defaultValue);
    }

    /**
     * Posts the plan with signed parameters while a loading indicator shows, which onFinished
     * stops. A reply with errcode 0 leads to payMargin with the returned plan data. Any other
     * code, a network error or a cancel shows a toast and leaves the form ready for another
     * attempt.
     */
    public void createGoal(int productId, final String title, int categoryId, String workDays, String days, String timerange, String startDate, String remindTime) {
        startLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("productid", productId);
        map.put("days", days);
        map.put("workdays", workDays);
        map.put("timerange", timerange);
        // The start date is parsed with the same pattern the date picker produces, then reduced
        // with integer division by 1000; for example, a parsed value of 1,500,900 is sent as 1500.
        long time = DateUtil.getStringToDate(startDate, "yyyy-MM-dd") / 1000L;
        map.put("starttime", time);
        map.put("remindtime", remindTime);
        map.put("title",title);
        map.put("categoryid", categoryId);

        RequestParams params = SignUtil.getRealParams("https://api.goal-app.example/api/plan/edit", map);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    // Parsed as BaseModel with CeateGoalResultModel as its data type, so
                    // model.data can be cast for payMargin.
                    Type beanType = new TypeToken<BaseModel<CeateGoalResultModel>>() {
                    }.getType();
                    BaseModel model = (BaseModel) GsonUtils.fromJson(result, beanType);
                    if (model.errcode == 0) {
                        Toast.makeText(x.app(), "自定义目标成功，请支付保证金", Toast.LENGTH_LONG).show();
                        payMargin((CeateGoalResultModel) model.data);
                    } else {
                        Toast.makeText(x.app(), model.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), cex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                stopLoading();
            }
        });
    }

    /**
     * Builds a goal-type order from the created plan: the plan's beforeamount becomes the total
     * price and its plan and product ids are copied before PayActivity starts. The pay-finished
     * broadcast later closes this screen.
     */
    public void payMargin(CeateGoalResultModel model) {
        Intent intent = new Intent(this, PayActivity.class);
        CreateOrderModel createOrderModel = new CreateOrderModel();
        createOrderModel.createOrderType = CreateOrderModel.CreateOrderType.CreateOrderTypeGoal;
        createOrderModel.totalprice = model.beforeamount;
        createOrderModel.planid = model.planid;
        createOrderModel.productid = model.productid;
        intent.putExtra("CREATE_ORDER_MODEL_KEY", createOrderModel);
        startActivity(intent);
    }


    /**
     * RecycleView
     */
    class CustomGoalRecyclerViewAdapter extends RecyclerView.Adapter<CustomGoalTaskItemVH>{

        /**
         * The enum ordinal of each row's type serves as the view type. onCreateViewHolder maps it
         * back with the same ordinals, so both sides depend on the same enum.
         */
        @Override
        public int getItemViewType(int position) {
            CustomGoalBaseModel customGoalBaseModel = mList.get(position);
            return customGoalBaseModel.customGoalViewType.ordinal();
        }

        /**
         * Inflates one layout per row type and wraps it in the matching holder class, which the
         * bind step casts back to.
         */
        @NonNull
        @Override
        public CustomGoalTaskItemVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = null;
            CustomGoalTaskItemVH customGoalTaskItemVH = null;
            if (CUSTOMGOALVIEWTYPE_INPUT_GOAL_NAME.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_inputgoalname, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalInputGoalNameVH(view);
            } else if (CUSTOMGOALVIEWTYPE_CHOOSE_GOAL_TYPE.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_goaltype, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalChooseGoalTypeVH(view);
            } else if (CUSTOMGOALVIEWTYPE_UPLOAD_GOAL_IMAGE.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_goalimage, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalUploadGoalImageVH(view);
            } else if (CUSTOMGOALVIEWTYPE_GOAL_DATE.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_weekday, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalGoalDateVH(view);
            } else if (CUSTOMGOALVIEWTYPE_GOAL_DAY.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_days, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalGoalDayVH(view);
            } else if (CUSTOMGOALVIEWTYPE_GOAL_TIME.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_cardtime, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalGoalTimeVH(view);
            } else if (CUSTOMGOALVIEWTYPE_START_TIME.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_starttime, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalGoalStartTimeVH(view);
            } else if (CUSTOMGOALVIEWTYPE_ALARM_TIME.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_alarmtime, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalAlarmTimeVH(view);
            } else if (CUSTOMGOALVIEWTYPE_PUNCH_DECLARATION.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_puch_declaration, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalPunchDeclarationVH(view);
            } else if (CUSTOMGOALVIEWTYPE_CONFIRM_GOAL.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_confirmgoal, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalConfirmGoalVH(view);
            } else if (CUSTOMGOALVIEWTYPE_INFO.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_info, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalInfoVH(view);
            } else if (CUSTOMGOALVIEWTYPE_HINT.ordinal() == viewType) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_custom_goal_hint, viewGroup, false);
                customGoalTaskItemVH = new CustomGoalHintVH(view);
            }

            return customGoalTaskItemVH;
        }

        /**
         * Binds by the row model's type and installs click handlers that call back into the
         * activity. The name row's watcher copies every edit into inputedGoalName. Time rows set
         * timePickerType before opening the picker, so the matching picker appears.
         */
        @Override
        public void onBindViewHolder(@NonNull CustomGoalTaskItemVH customGoalTaskItemVH, int position) {
            final CustomGoalBaseModel customGoalBaseModel = mList.get(position);
            if (CUSTOMGOALVIEWTYPE_INPUT_GOAL_NAME == customGoalBaseModel.customGoalViewType) {
                CustomGoalInputGoalNameVH customGoalInputGoalNameVH = (CustomGoalInputGoalNameVH)customGoalTaskItemVH;
                customGoalInputGoalNameVH.inputGoalNameET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        inputedGoalName = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        inputedGoalName = s.toString();
                    }
                });

            } else if (CUSTOMGOALVIEWTYPE_CHOOSE_GOAL_TYPE == customGoalBaseModel.customGoalViewType) {

                CustomGoalChooseGoalTypeVH customGoalChooseGoalTypeVH = (CustomGoalChooseGoalTypeVH)customGoalTaskItemVH;

                // The task title replaces the picker only when it is non-empty; an empty title
                // falls back to the normal selectable category row.
                if (isSettingGoal() && TextUtil.isTextValid(goalTaskItemModel.title)) {
                    customGoalChooseGoalTypeVH.arrowIV.setVisibility(View.GONE);
                    customGoalChooseGoalTypeVH.goalCategoryTV.setText(goalTaskItemModel.title);
                    customGoalChooseGoalTypeVH.goalCategoryFlagTV.setText("目标");
                } else {
                    customGoalChooseGoalTypeVH.arrowIV.setVisibility(View.VISIBLE);
                    customGoalChooseGoalTypeVH.goalCategoryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showGoalTypePicker();
                        }
                    });

                    // Shows the chosen category once the picker callback has stored its name;
                    // before that, the layout's own text stays.
                    if (customGoalBaseModel.defaultValue != null && customGoalBaseModel.defaultValue.length() > 0) {
                        customGoalChooseGoalTypeVH.goalCategoryTV.setText(customGoalBaseModel.defaultValue);
                    }
                }



            } else if (CUSTOMGOALVIEWTYPE_UPLOAD_GOAL_IMAGE == customGoalBaseModel.customGoalViewType) {

            } else if (CUSTOMGOALVIEWTYPE_GOAL_DATE == customGoalBaseModel.customGoalViewType) {
                CustomGoalGoalDateVH customGoalGoalDateVH = (CustomGoalGoalDateVH)customGoalTaskItemVH;
                // One column per weekday keeps all seven in a single line.
                customGoalGoalDateVH.gridView.setNumColumns(weekdayModelList.size());
                customGoalGoalDateVH.gridView.setAdapter(weekdayAdapter);

            } else if (CUSTOMGOALVIEWTYPE_GOAL_DAY == customGoalBaseModel.customGoalViewType) {
                CustomGoalGoalDayVH customGoalGoalDayVH = (CustomGoalGoalDayVH)customGoalTaskItemVH;
                // Reuses the activity's dayAdapter, so changes made by selectDay and the custom
                // dialog show after notifyItemChanged(3).
                customGoalGoalDayVH.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                customGoalGoalDayVH.recyclerView.setAdapter(dayAdapter);

            } else if (CUSTOMGOALVIEWTYPE_GOAL_TIME == customGoalBaseModel.customGoalViewType) {
                CustomGoalGoalTimeVH customGoalGoalTimeVH = (CustomGoalGoalTimeVH)customGoalTaskItemVH;
                customGoalGoalTimeVH.chooseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePickerType = 0;
                        showTimePicker();
                    }
                });

                if (TextUtil.isTextValid(customGoalBaseModel.defaultValue)) {
                    customGoalGoalTimeVH.timeTV.setText(customGoalBaseModel.defaultValue);
                }

            } else if (CUSTOMGOALVIEWTYPE_START_TIME == customGoalBaseModel.customGoalViewType) {
                CustomGoalGoalStartTimeVH customGoalGoalStartTimeVH = (CustomGoalGoalStartTimeVH)customGoalTaskItemVH;
                customGoalGoalStartTimeVH.chooseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker();
                    }
                });

                if (TextUtil.isTextValid(customGoalBaseModel.defaultValue)) {
                    customGoalGoalStartTimeVH.timeTV.setText(customGoalBaseModel.defaultValue);
                }

            } else if (CUSTOMGOALVIEWTYPE_ALARM_TIME == customGoalBaseModel.customGoalViewType) {
                CustomGoalAlarmTimeVH customGoalAlarmTimeVH = (CustomGoalAlarmTimeVH)customGoalTaskItemVH;
                customGoalAlarmTimeVH.timeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The default-time button clears any picked reminder and redraws row 6,
                        // which highlights that button again and hides the picked-time button.
                        alarmTime = null;
                        recyclerViewAdapter.notifyItemChanged(6);
                    }
                });

                customGoalAlarmTimeVH.addTimeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePickerType = 1;
                        showTimePicker();
                    }
                });

                customGoalAlarmTimeVH.addTimeIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePickerType = 1;
                        showTimePicker();
                    }
                });

                // A picked reminder greys out the default button and shows the picked time on the
                // second button; without one, the default button is highlighted and the second
                // button hidden.
                if (TextUtil.isTextValid(alarmTime)) {
                    customGoalAlarmTimeVH.timeButton.setBackgroundColor(getResources().getColor(R.color.colorHighDivider));
                    customGoalAlarmTimeVH.timeButton.setTextColor(getResources().getColor(R.color.colorPlateGray));
                    customGoalAlarmTimeVH.addTimeButton.setVisibility(View.VISIBLE);
                    customGoalAlarmTimeVH.addTimeButton.setText(alarmTime);
                } else {
                    customGoalAlarmTimeVH.timeButton.setBackgroundColor(getResources().getColor(R.color.colorSearchItemButtonSelectedBackground));
                    customGoalAlarmTimeVH.timeButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    customGoalAlarmTimeVH.addTimeButton.setVisibility(View.GONE);
                    customGoalAlarmTimeVH.addTimeButton.setText("");
                }

            } else if (CUSTOMGOALVIEWTYPE_PUNCH_DECLARATION == customGoalBaseModel.customGoalViewType) {

            } else if (CUSTOMGOALVIEWTYPE_CONFIRM_GOAL == customGoalBaseModel.customGoalViewType) {
                CustomGoalConfirmGoalVH customGoalConfirmGoalVH = (CustomGoalConfirmGoalVH)customGoalTaskItemVH;
                customGoalConfirmGoalVH.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         confirmGoal();
                    }
                });
                
                // In goal-setting mode the confirm button carries the deposit label instead of the
                // layout's text.
                if (isSettingGoal()) {
                    customGoalConfirmGoalVH.confirmButton.setText("支付保证金");
                }
                
            } else if (CUSTOMGOALVIEWTYPE_INFO == customGoalBaseModel.customGoalViewType) {
                CustomGoalInfoVH customGoalInfoVH = (CustomGoalInfoVH)customGoalTaskItemVH;
                // In goal-setting mode row 0 shows the product's image, name, prices and join
                // count. The remaining-count text colours only its leading label, up to the
                // label's length, with the goal price colour.
                if (isSettingGoal()) {
                    GlideUtil.loadHeadImage(getApplicationContext(), customGoalInfoVH.iconIV, productModel.imgurl);
                    customGoalInfoVH.nameTV.setText(productModel.name);
                    customGoalInfoVH.goalPriceTV.setText("目标价 ￥" + productModel.price);
                    customGoalInfoVH.jdPriceTV.setText("某东价 ￥" + productModel.oldprice);
                    customGoalInfoVH.joinNumTV.setText(String.valueOf(productModel.joincount) + "人参与");
                    String remain = String.valueOf(productModel.joincount);
                    SpannableString remainText = new SpannableString("剩余：" + remain);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorGoalPrice));
                    remainText.setSpan(foregroundColorSpan, 0, "剩余：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    customGoalInfoVH.remainTV.setText(remainText);

                }
            } 
        }

        /**
         * Counts every row, including the optional hint row.
         */
        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Holds the data of the create-plan reply; payMargin passes beforeamount on as the order
     * total.
     */
    public class CeateGoalResultModel {

        public int planid;
        public int productid;
        public int beforeamount;
    }

    /**
     * Initialised after dayModelList because field initialisers run in source order, so the
     * adapter receives the same list that the selection methods change.
     */
    final BaseAdapter<DayModel, BaseHolder> dayAdapter = new BaseAdapter<DayModel, BaseHolder>(R.layout.item_day, dayModelList) {

        // A labelled entry shows its number with the day suffix; the unlabelled custom slot shows
        // a plus sign and the custom text. Selection swaps the background shape, and a click
        // passes the position to selectDay.
        @Override
        protected void convert(BaseHolder helper, final int position) {
            RelativeLayout rl_day = helper.getView(R.id.rl_day);
            TextView tv_day = helper.getView(R.id.tv_day);
            TextView tv_day_flag = helper.getView(R.id.tv_day_flag);
            DayModel dayModel = dayModelList.get(position);
            if (dayModel.day.length() > 0) {
                tv_day.setText(dayModel.day);
                tv_day_flag.setText(getResources().getString(R.string.DAY));
                tv_day.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            } else {
                tv_day.setText("+");
                tv_day_flag.setText(getResources().getString(R.string.custom));
                tv_day.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlus));
            }

            // Selection text colours are switched only for labelled entries; the plus sign keeps
            // the colour set above.
            if (dayModel.day.length() > 0) {
                if (dayModel.isSelected) {
                    tv_day.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                    tv_day_flag.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                } else {
                    tv_day.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                    tv_day_flag.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPlateGray));
                }
            }

            if (dayModel.isSelected) {
                rl_day.setBackgroundResource(R.drawable.weekday_item_button_selected_shape);
            } else {
                rl_day.setBackgroundResource(R.drawable.weekday_item_button_normal_shape);
            }

            rl_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectDay(position);
                }
            });

        }
    };
}
