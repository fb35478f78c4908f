/*
 * Shows a placeholder message when there is no data. The constructor inflates common_layout_empty
 * into this LinearLayout, and showMsg writes either the given text or a fixed default text.
 */
package com.lorrera.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrera.R;

/**
 * @description: 没有数据时展现的布局
 */

public class EmptyView extends LinearLayout {

    private TextView emptyText;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // inflate view
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.common_layout_empty, this, true);
    }

    public void showMsg(String msg) {

        // The text view is looked up on the first showMsg call and cached for later calls.
        if (null == emptyText) {
            emptyText = findViewById(R.id.emptyText);
        }

        // TextUtils.isEmpty is true for both null and "", so either gives the default text.
        String showText = TextUtils.isEmpty(msg) ? "暂无数据" : msg;

        emptyText.setText(showText);
    }
}
