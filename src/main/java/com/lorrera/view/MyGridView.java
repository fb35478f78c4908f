/*
 * A GridView for use inside a scrolling parent. It measures itself tall enough to lay out every
 * row, so it does not scroll on its own.
 */
package com.lorrera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**  
* @description: 完整展开、自身不滚动的GridView
*/  

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置不滚动，让GridView完整显示（外面有滚动条的）。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以AT_MOST和一个很大的高度重新测量，使所有行都显示出来
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911. This fits the 30 bits a MeasureSpec keeps for size,
        // because the top two bits hold the mode. With AT_MOST the grid reports the full height of
        // all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
