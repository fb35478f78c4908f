/*
 * Feeds a list of DayModel items into an AdapterView as day cells, reusing each cell's inflated
 * layout through a holder stored in the view tag. A day with a non-empty string shows that number
 * with the DAY label, while an empty string turns the cell into a plus sign with the custom label.
 * Selection state on each model decides colours and background. A tap on a cell hands its position
 * back to the hosting CustomGoalActivity, which must be the context passed in.
 */
package com.lorrera.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.home.activity.CustomGoalActivity;
import com.lorrera.model.DayModel;

import java.util.List;

public class CustomDayAdapter extends BaseAdapter {
    private List<DayModel> mDataList;
    private Context mcontext;

    /**
     * Only the list reference changes; nothing here calls notifyDataSetChanged, so visible cells
     * keep their old content until the adapter is notified.
     */
    public void setData(List<DayModel> mDataList) {
        this.mDataList = mDataList;
    }

    public CustomDayAdapter(List<DayModel> mDataList, Context context) {
        this.mDataList = mDataList;
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        // A null list throws here, so the constructor or setData must have been given a list.
        return mDataList.size();
    }

    @Override
    public DayModel getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as its id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);

        CustomWDayViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_day, null);

            viewHolder = new CustomWDayViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set when it was first inflated, so the
            // view lookups are not repeated.
            viewHolder = (CustomWDayViewHolder) view.getTag();
        }

        DayModel dayModel = getItem(position);

        // A non-empty day string marks a real day, and an empty one marks the add entry; a null
        // day would throw here.
        if (dayModel.day.length() > 0) {
            // 普通模式
            viewHolder.dayTV.setText(dayModel.day);
            viewHolder.dayFlagTV.setText(mcontext.getResources().getString(R.string.DAY));
            // For real days this black is set again below by the selection branch, which decides
            // the final text colour.
            viewHolder.dayTV.setTextColor(ContextCompat.getColor(mcontext, R.color.colorBlack));
        } else {
            // 添加模式
            viewHolder.dayTV.setText("+");
            viewHolder.dayFlagTV.setText(mcontext.getResources().getString(R.string.custom));
            viewHolder.dayTV.setTextColor(ContextCompat.getColor(mcontext, R.color.colorPlus));
        }

        // Only real days get selection text colours; the plus cell keeps colorPlus even when
        // selected.
        if (dayModel.day.length() > 0) {
            if (dayModel.isSelected) {
                viewHolder.dayTV.setTextColor(ContextCompat.getColor(mcontext, R.color.colorWhite));
                viewHolder.dayFlagTV.setTextColor(ContextCompat.getColor(mcontext, R.color.colorWhite));
            } else {
                viewHolder.dayTV.setTextColor(ContextCompat.getColor(mcontext, R.color.colorBlack));
                viewHolder.dayFlagTV.setTextColor(ContextCompat.getColor(mcontext, R.color.colorPlateGray));
            }
        }

        // The background follows isSelected for both real days and the add cell.
        if (dayModel.isSelected) {
            viewHolder.dayRelativeLayout.setBackgroundResource(R.drawable.weekday_item_button_selected_shape);
        } else {
            viewHolder.dayRelativeLayout.setBackgroundResource(R.drawable.weekday_item_button_normal_shape);
        }

        // A fresh listener is attached on each bind so the captured position matches the row a
        // recycled view now shows. The cast fails unless the adapter's context is a
        // CustomGoalActivity.
        viewHolder.dayRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CustomGoalActivity) mcontext).selectDay(position);
            }
        });

        return view;
    }

    /**
     * Holds the views of one day cell; the binding class fills the three fields when
     * ButterKnife.bind runs.
     */
    static class CustomWDayViewHolder {
        @BindView(R.id.rl_day)
        RelativeLayout dayRelativeLayout;
        @BindView(R.id.tv_day)
        TextView dayTV;
        @BindView(R.id.tv_day_flag)
        TextView dayFlagTV;

        CustomWDayViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
