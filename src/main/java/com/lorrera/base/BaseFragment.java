/*
 * Base fragment that inflates its layout once and keeps it in mRootView. When onCreateView runs
 * again, it detaches that view from its old parent and returns it, without repeating setup. First
 * creation binds ButterKnife, then runs initData, setTitleLayout and initView in that order.
 * setTitleLayout pushes the title bar down by the status-bar height and wires swipe-to-refresh,
 * which checks the network before calling startRefreshData. The title and navigation helpers
 * mirror BaseActivity but search mRootView, so they need onCreateView to have run first.
 */
package com.lorrera.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrera.R;
import com.lorrera.context.UserService;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.AndroidUtil;
import com.lorrera.utils.ScreenUtil;
import com.lorrera.widget.CustomProgressDialog;

public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public View mRootView;
    /**
     * Set in onAttach by casting the host, so hosts must extend BaseActivity or the cast throws
     * ClassCastException.
     */
    protected BaseActivity activity;
    Unbinder unbinder;
    protected TextView txtTitle;
    protected Button title_btn_next;
    protected ImageButton title_btn_back, title_btn_right,title_btn_left;
    /**
     * setTitleLayout wires the refresh listener only if this is non-null when it runs, which comes
     * after initData and before initView, so assigning it in initView leaves it unwired.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    private CustomProgressDialog mProgressDialog;

    @Override
    public void onRefresh() {
        // When offline, a toast is shown and the spinner stopped instead of reloading; otherwise
        // the startRefreshData hook runs.
        if (!AndroidUtil.isNetworkAvailable(getContext())) {
            showToast("网络连接失败");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        startRefreshData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first creation; mRootView survives onDestroyView, so later calls
        // reuse the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            // Binding comes before initData and initView so the injected fields are ready when
            // those hooks run.
            unbinder = ButterKnife.bind(this, mRootView);
            initData();
            setTitleLayout();
            initView(mRootView);
        } else {
            // A view can have only one parent, so the cached view is removed from its old
            // container before being returned for re-attachment.
            if (mRootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    public abstract int getFragmentLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    private void setTitleLayout() {
        View titleView = mRootView.findViewById(R.id.title);
        if (titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            // Only RelativeLayout, LinearLayout and FrameLayout params get the status-bar-height
            // top margin; other parent types leave the title where it is.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                //是RelativeLayout
                ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(getContext());
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                //是LinearLayout
                ((LinearLayout.LayoutParams)titleView.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(getContext());
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                //是FrameLayout
                ((FrameLayout.LayoutParams)titleView.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(getContext());
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    public void goActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void goActivity(Class<?> clazz, int requestCode) {
        // Starting through the fragment means the result for requestCode arrives at this
        // fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    public void showToast(String tips) {
        Activity mActivity = getActivity();
        // The toast is skipped when the fragment is detached or its activity is finishing, and it
        // uses the activity as context.
        if (mActivity != null) {
            if (!mActivity.isFinishing()) {
                Toast.makeText(mActivity, tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startLoading() {
        // Returns early when detached; unlike BaseActivity, show is called only when the dialog is
        // not already showing.
        if(getContext()==null){
            return;
        }
        if(mProgressDialog==null){
            mProgressDialog=new CustomProgressDialog(getContext());
        }
        if(!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
    }

    public void stopLoading() {
        if(mProgressDialog!=null && getActivity()!=null && !getActivity().isFinishing()){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Empty hook that onRefresh calls while online; override it to reload and call stopRefresh
     * when done.
     */
    public void startRefreshData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void doBack(View view) {
        // Requires an attached activity, since getActivity returns null after detachment.
        getActivity().onBackPressed();
    }

    public void showBackBtn(){
        title_btn_back = mRootView.findViewById(R.id.title_btn_back);
        title_btn_back.setVisibility(View.VISIBLE);
    }

    public void setTitle(int resId) {
        // Sets only the title text in mRootView; there is no window title to update, as there is
        // in the activity version.
        txtTitle = mRootView.findViewById(R.id.title_txt);
        if (txtTitle != null) {
            txtTitle.setText(resId);
        }
    }

    public void setTitle(CharSequence title) {
        txtTitle = mRootView.findViewById(R.id.title_txt);
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    public void setRightBtn(final View.OnClickListener onClickListener,String text) {
        // Found once in mRootView and cached in the field, then revealed and given the listener
        // and text; the layout must contain title_btn_next.
        if (title_btn_next == null) {
            title_btn_next = mRootView.findViewById(R.id.title_btn_next);
        }
        title_btn_next.setVisibility(View.VISIBLE);
        title_btn_next.setOnClickListener(onClickListener);
        title_btn_next.setText(text);
    }

    public void setRightImageBtn(final View.OnClickListener onClickListener, int resId) {
        if (title_btn_right == null) {
            title_btn_right = mRootView.findViewById(R.id.title_btn_right);
        }
        title_btn_right.setVisibility(View.VISIBLE);
        title_btn_right.setOnClickListener(onClickListener);
        title_btn_right.setImageResource(resId);
    }

    public void setLeftImageBtn(final View.OnClickListener onClickListener, int resId) {
        if (title_btn_left == null) {
            title_btn_left = mRootView.findViewById(R.id.title_btn_left);
        }
        title_btn_left.setVisibility(View.VISIBLE);
        title_btn_left.setOnClickListener(onClickListener);
        title_btn_left.setImageResource(resId);
    }

    public void stopRefresh(){
        // Does nothing when no refresh layout was assigned.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void goActivityCheckLogin(Class targetClass) {
        // Same login gate as in BaseActivity, but the activities start from the fragment; when
        // logged out, LoginActivity opens instead.
        if (UserService.getInstance().isLogin()) {
            goActivity(targetClass);
        } else {
            goActivity(LoginActivity.class);
        }
    }

    public void goActivityCheckLogin(Class targetClass, int requestCode) {
        // The request code reaches only the LoginActivity start, so only that result returns to
        // this fragment's onActivityResult.
        if (UserService.getInstance().isLogin()) {
            goActivity(targetClass);
        } else {
            goActivity(LoginActivity.class, requestCode);
        }
    }

    public void goActivityCheckLogin(Intent intent, int requestCode) {
        if (UserService.getInstance().isLogin()) {
            startActivity(intent);
        } else {
            goActivity(LoginActivity.class, requestCode);
        }
    }
}
