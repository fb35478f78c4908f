/*
 * Builds a confirm dialog from a caller-supplied layout through chained calls that each return the
 * same instance. init inflates the layout and looks up the title, content and confirm views by
 * fixed ids, and the setters then fill in text and attach click listeners. Each setter does
 * nothing when its view was not found or init has not run. The cancel button is looked up only by
 * findCancelBtn, so the order is init, then findCancelBtn, then setCancelListener.
 */
package com.lorrera.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrera.R;

public class ConfirmDialog extends AlertDialog {
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private View mRootView;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ConfirmDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Inflating with a null parent leaves the root's layout params unapplied, and setView hands
     * the root to AlertDialog. Call this before any setter, since each setter skips its work while
     * its view field is still null.
     */
    public ConfirmDialog init(int layoutId){
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setView(mRootView);
        mTitleTv = mRootView.findViewById(R.id.confirm_title_tv);
        mContentTv = mRootView.findViewById(R.id.confirm_content_tv);
        mConfirmBtn = mRootView.findViewById(R.id.confirm_btn);

        return this;
    }

    public ConfirmDialog setTitle(String title){
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        return this;
    }

    public ConfirmDialog setContent(String content){
        if (mContentTv != null) {
            mContentTv.setText(content);
        }
        return this;
    }

    public ConfirmDialog setConfirmBtn(String confirmBtn){
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(confirmBtn);
        }
        return this;
    }

    public ConfirmDialog findCancelBtn(){
        // mRootView is still null if init has not run, so this line then throws a
        // NullPointerException.
        mCancelBtn = mRootView.findViewById(R.id.cancel_btn);
        return this;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener){
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(listener);
        }
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener listener){
        if (mConfirmBtn != null) {
            mConfirmBtn.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Returns this unchanged. It only ends a call chain and neither creates nor shows anything.
     */
    public ConfirmDialog builder() {
        return this;
    }
}
