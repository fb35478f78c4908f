/*
 * Caches the text views of a task row in the mine list: three numTV views, three numberTV views
 * and a title, each looked up by id once when the holder is built.
 */
package com.lorrera.mine.view;

import android.view.View;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.model.MineItemType;

public class MineItemTaskVH extends MineItemVH {

    public TextView numberTV1;
    public TextView numberTV2;
    public TextView numberTV3;

    public TextView numTV1;
    public TextView numTV2;
    public TextView numTV3;

    public TextView nameTV;

    public MineItemTaskVH(View itemView) {
        super(itemView);

        numTV1 = itemView.findViewById(R.id.tv_num1);
        numTV2 = itemView.findViewById(R.id.tv_num2);
        numTV3 = itemView.findViewById(R.id.tv_num3);

        numberTV1 = itemView.findViewById(R.id.tv_number1);
        numberTV2 = itemView.findViewById(R.id.tv_number2);
        numberTV3 = itemView.findViewById(R.id.tv_number3);

        // nameTV is bound to the tv_title1 id rather than tv_title, so the row layout must declare
        // that exact id or the field stays null.
        nameTV = itemView.findViewById(R.id.tv_title1);
    }

    @Override
    public MineItemType getType() {
        return MineItemType.MineItemTypeTask;
    }
}
