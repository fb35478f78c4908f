/*
 * Shows a list of goal categories in a bottom popup and records which one the user taps. The
 * constructor inflates the popup content, wires the close button, builds the RecyclerView adapter
 * over the caller's list and configures the PopupWindow, so all of it is ready before showPicker
 * is called. Tapping a row marks only that model as selected, redraws the list and reports the
 * model to the callback. Showing and dismissing the popup report true and false through the same
 * callback. The GoalCategoryModel objects are shared with the caller, and their isSelected flags
 * are changed in place.
 */
package com.lorrera.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.base.BaseAdapter;
import com.lorrera.base.BaseHolder;
import com.lorrera.model.GoalCategoryModel;

import java.util.List;

public class GoalCategoryPicker {
    private Context mContext;
    /**
     * Index into mCategoryModelList of the last tapped row. It starts at 0 before any tap, so
     * currentCategory returns the first element of a non-empty list even if nothing was picked.
     */
    private int selectedIndex;
    private View popupContentView, mParentView;
    private PopupWindow popupWindow;
    private BaseAdapter<GoalCategoryModel,BaseHolder> adapter;
    private List<GoalCategoryModel> mCategoryModelList;
    RecyclerView recyclerView;
    ImageButton closePopupIB;
    /**
     * Optional listener. Every call site checks it for null, so it may be set or replaced at any
     * time, including after construction.
     */
    public GoalCategoryCallback callback;

    public void setCallback(GoalCategoryCallback callback) {
        this.callback = callback;
    }

    public GoalCategoryPicker(Context mContext, List<GoalCategoryModel> categoryModels, View parentView) {
        this.mContext = mContext;
        this.mCategoryModelList = categoryModels;
        this.mParentView = parentView;
        popupContentView = LayoutInflater.from(mContext).inflate(R.layout.popup_goal_category, null);
        recyclerView = popupContentView.findViewById(R.id.recycler);
        closePopupIB = popupContentView.findViewById(R.id.ib_close_popup);
        initClosePopupIB();
        initRecyclerView();
        initPopupWindow();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void initPopupWindow() {
        // A non-null background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it. The dismiss listener then reports the hidden state, so both the close
        // button and outside taps notify the callback.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupContentView);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAttachedInDecor(true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.getPickerShowStatus(false);
                }
            }
        });
    }

    private void initRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            initAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    private void initClosePopupIB() {
        if (closePopupIB != null) {
            closePopupIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePicker();
                }
            });
        }
    }

    private void initAdapter() {
        adapter = new BaseAdapter<GoalCategoryModel, BaseHolder>(R.layout.item_goal_category_picker, mCategoryModelList) {
            @Override
            protected void convert(BaseHolder holder, final int itemPosition) {
                RelativeLayout categoryRL = holder.getView(R.id.rl_goal_category);
                TextView nameTV = holder.getView(R.id.tv_category_name);
                ImageView selectedFlagIV = holder.getView(R.id.iv_selected_flag);
                // Row state comes from the model's isSelected flag, which selectGoalCategory
                // rewrites. A rebind after notifyDataSetChanged therefore shows the highlight
                // colour and the flag icon on exactly one row.
                GoalCategoryModel categoryModel = mCategoryModelList.get(itemPosition);
                nameTV.setText(categoryModel.name);
                if (categoryModel.isSelected) {
                    nameTV.setTextColor(ContextCompat.getColor(mContext, R.color.colorGoalPrice));
                    selectedFlagIV.setVisibility(View.VISIBLE);
                } else {
                    nameTV.setTextColor(ContextCompat.getColor(mContext, R.color.colorListItemContent));
                    selectedFlagIV.setVisibility(View.INVISIBLE);
                }
                categoryRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectGoalCategory(itemPosition);
                    }
                });
            }
        };
    }

    public void showPicker() {
        // The guard keeps a repeated call from reporting true twice or reopening a popup that is
        // already visible. The status is sent before the popup appears.
        if (!popupWindow.isShowing()) {
            if (callback != null) {
                callback.getPickerShowStatus(true);
            }
            popupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void hidePicker() {
        popupWindow.dismiss();
    }

    private void selectGoalCategory(int index) {
        // Out-of-range indexes are ignored without touching selectedIndex or the callback.
        // Example: with three categories, tapping row 1 sets the flags to false, true, false,
        // redraws all rows and reports element 1.
        if (index >= 0 && index < mCategoryModelList.size()) {
            selectedIndex = index;
            for (int i = 0; i < mCategoryModelList.size(); i ++) {
                GoalCategoryModel categoryModel = mCategoryModelList.get(i);
                if (i == index) {
                    categoryModel.isSelected = true;
                } else {
                    categoryModel.isSelected = false;
                }
            }
            adapter.notifyDataSetChanged();
            if (callback != null) {
                callback.getGoalCategory(mCategoryModelList.get(selectedIndex));
            }
        }
    }

    public GoalCategoryModel currentCategory() {
        // Returns null only when selectedIndex is out of range, for instance when the list is
        // empty.
        if (selectedIndex >= 0 && selectedIndex < mCategoryModelList.size()) {
            return mCategoryModelList.get(selectedIndex);
        }
        return null;
    }

    public interface GoalCategoryCallback {
        void getGoalCategory(GoalCategoryModel categoryModel);
        void getPickerShowStatus(boolean showStatus);
    }
}
