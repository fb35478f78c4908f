/*
 * Shows a list of WeekdayModel entries as buttons in an AdapterView, keeping each inflated
 * item_weekday view's holder in its tag for reuse. Each button shows the model's weekday text. It
 * takes white text and the selected shape when isSelected is true, and gray text and the normal
 * shape otherwise. Tapping a button reports its position to CustomGoalActivity.selectWeekday, so
 * the context given to the constructor must be that activity.
 */
package com.lorrera.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.R;
import com.lorrera.home.activity.CustomGoalActivity;
import com.lorrera.model.WeekdayModel;

import java.util.List;

public class CustomWeekdayAdapter extends BaseAdapter {
    private List<WeekdayModel> mDataList;
    private Context mcontext;

    /**
     * Swaps the list reference without notifying observers, so visible buttons keep their old
     * content until notifyDataSetChanged runs.
     */
    public void setData(List<WeekdayModel> mDataList) {
        this.mDataList = mDataList;
    }

    public CustomWeekdayAdapter(List<WeekdayModel> mDataList, Context context) {
        this.mDataList = mDataList;
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public WeekdayModel getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);

        CustomWeekdayViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_weekday, null);

            viewHolder = new CustomWeekdayViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // Reused views carry their holder from the inflate branch, so this cast relies on
            // every view coming from this adapter.
            viewHolder = (CustomWeekdayViewHolder) view.getTag();
        }

        WeekdayModel weekdayItem = getItem(position);

        viewHolder.weekdayButton.setText(weekdayItem.weekday);

        // Both branches set text colour and background, so a recycled button never keeps the look
        // of its previous row. For example, a selected row reused for an unselected one goes from
        // white text back to gray.
        if (weekdayItem.isSelected) {
            viewHolder.weekdayButton.setTextColor(ContextCompat.getColor(mcontext, R.color.colorWhite));
            viewHolder.weekdayButton.setBackgroundResource(R.drawable.weekday_item_button_selected_shape);
        } else {
            viewHolder.weekdayButton.setTextColor(ContextCompat.getColor(mcontext, R.color.colorPlateGray));
            viewHolder.weekdayButton.setBackgroundResource(R.drawable.weekday_item_button_normal_shape);
        }

        // Rebinding the listener each time keeps the captured position in step with the row the
        // recycled button now shows.
        viewHolder.weekdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CustomGoalActivity) mcontext).selectWeekday(position);
            }
        });

        return view;
    }

    /**
     * Caches the weekday button found through the binding class.
     */
    static class CustomWeekdayViewHolder {
        @BindView(R.id.button_weekday)
        Button weekdayButton;

        CustomWeekdayViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
