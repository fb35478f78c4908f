/*
 * Stand-in for the pull-to-refresh library's classic footer, written for this app from its
 * callers. A line of text below the content that SmartRefreshLayout updates while pulling up:
 * pull, release, loading, finished. Accent colour is the text, primary colour the background.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    private static final String[] STATE_TEXTS = {"上拉加载更多", "释放立即加载", "正在加载...", "加载完成"};

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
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
     * Shows the state SmartRefreshLayout is in: 0 pulling, 1 past the threshold, 2 loading,
     * 3 finished.
     */
    public void onState(int state) {
        setText(STATE_TEXTS[state]);
    }
}
