/*
 * Stand-in for the pull-to-refresh library's classic header, written for this app from its
 * callers. A line of text above the content that SmartRefreshLayout updates while pulling down:
 * pull, release, refreshing, finished. Accent colour is the text, primary colour the background.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    private static final String[] STATE_TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"};

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        onState(0);
    }

    public void setAccentColorId(int colorId) {
        setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * Shows the state SmartRefreshLayout is in: 0 pulling, 1 past the threshold, 2 refreshing,
     * 3 finished.
     */
    public void onState(int state) {
        setText(STATE_TEXTS[state]);
    }
}
