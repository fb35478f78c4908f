/*
 * Shows a message when loading fails. The constructor inflates common_layout_error into this
 * LinearLayout, and showMsg writes either the given text or the same default text that EmptyView
 * uses.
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
 * @description: 出错时展现的布局
 */

public class ErrorView extends LinearLayout {


    private TextView emptyText;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // inflate view
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.common_layout_error, this, true);
    }

    public void showMsg(String msg) {

        // The view is looked up by the id emptyText in the error layout on the first call, then
        // cached.
        if (null == emptyText) {
            emptyText = findViewById(R.id.emptyText);
        }

        String showText = TextUtils.isEmpty(msg) ? "暂无数据" : msg;

        emptyText.setText(showText);
    }
}
