/*
 * Stand-in for the picker library's ConfirmPopup, written for this app from its callers
 * (TimePeriodPicker and the stand-in pickers). A dialog at the bottom of the screen: a bar with a
 * cancel button, the title and a submit button, over the content view the subclass makes in
 * makeCenterView. Cancel closes it; submit closes it and calls onSubmit. Built in code.
 */
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its dialog only on the first show, calling makeCenterView just that once, and reuses that
 * dialog afterwards. Each show copies the current title, cancel and submit texts and colours onto
 * the bar, so a setter called while the popup is open takes effect only at the next show. The
 * content view is taken out of any parent it already has before it is added. Closing by touching
 * outside or pressing back never reaches onSubmit.
 */
public abstract class ConfirmPopup<V extends View> {

    private final Activity activity;
    private Dialog dialog;
    private TextView cancelView;
    private TextView titleView;
    private TextView submitView;

    private CharSequence titleText = "";
    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private int titleTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    protected abstract V makeCenterView();

    /**
     * Called after the submit button closed the popup.
     */
    protected void onSubmit() {
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void show() {
        if (dialog == null) {
            dialog = makeDialog();
        }
        titleView.setText(titleText);
        titleView.setTextColor(titleTextColor);
        cancelView.setText(cancelText);
        cancelView.setTextColor(cancelTextColor);
        submitView.setText(submitText);
        submitView.setTextColor(submitTextColor);
        dialog.show();
    }

    private Dialog makeDialog() {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = makeBarText(padding);
        titleView = makeBarText(padding);
        submitView = makeBarText(padding);
        topBar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        topBar.addView(submitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        View line = new View(activity);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        V centerView = makeCenterView();
        // A view found inside an inflated layout still belongs to that layout.
        if (centerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) centerView.getParent()).removeView(centerView);
        }
        root.addView(centerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog newDialog = new Dialog(activity);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(root);
        newDialog.setCanceledOnTouchOutside(true);
        Window window = newDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog.dismiss();
                onSubmit();
            }
        });
        return newDialog;
    }

    private TextView makeBarText(int padding) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(16);
        return textView;
    }
}
