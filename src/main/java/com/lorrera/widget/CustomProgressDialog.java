/*
 * Shows a modal loading box built entirely in code. The constructor removes the title bar and
 * stops outside touches from closing the dialog. onCreate then lays out a spinner above a white
 * caption on a rounded, mostly opaque dark background. It also makes the window's own background
 * transparent, so that only the rounded box is visible.
 */
package com.lorrera.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading dialog: a spinner and "加载中..." on a dark rounded box. Touches outside do not
 * close it. The view is built in code.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is added, and here that happens only
        // later in onCreate; calling it after setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = dpToPx(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // #CC000000 is black with alpha 0xCC, which is 204 of 255, so it is about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dpToPx(context, 8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, dpToPx(context, 10), 0, 0);
        layout.addView(textView);

        setContentView(layout);
        if (getWindow() != null) {
            // Without this, the dialog's default window background would show around the rounded
            // corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density, so 20 dp at density 2.0 gives 40 px.
        // The cast drops any fraction instead of rounding it.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
