/*
 * Base screen for the app's activities: onCreate registers a local broadcast receiver for
 * "action_key_msg" and onDestroy unregisters it. Between onResume and onPause, each such message
 * opens a confirm dialog built from the message's title and content. setContentView binds the
 * shared title-bar views by id and routes the back button through onBackClick. The remaining
 * helpers add, show or hide fragments, start activities (sending the user to LoginActivity when
 * UserService reports no login), tint the status bar, and show a loading dialog or toast. The
 * loading and toast helpers skip their work once the activity is finishing or the flag set in
 * onDestroy is true.
 */
package com.lorrera.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrera.MyApp;
import com.lorrera.R;
import com.lorrera.context.UserService;
import com.lorrera.model.MsgInfo;
import com.lorrera.user.LoginActivity;
import com.lorrera.utils.InputUtil;
import com.lorrera.utils.StatusBarUtil;
import com.lorrera.view.ConfirmDialog;
import com.lorrera.widget.CustomProgressDialog;

public abstract class BaseActivity extends FragmentActivity{
    /**
     * Created lazily by startLoading and reused on later calls, so show and dismiss act on the
     * same dialog instance.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * Filled by setContentView; each stays null when the current layout has no view with the
     * matching id.
     */
    protected ImageButton title_btn_back, title_btn_right, title_btn_left;
    protected ImageButton title_btn_right2;
    protected TextView txtTitle;
    protected Button title_btn_next;
    /**
     * Built in registerMsgReceiver during onCreate and unregistered through lbm in onDestroy.
     */
    private BroadcastReceiver mMsgReceiver;
    private ConfirmDialog mMsgDialog;
    private boolean hideStatusBar;
    /**
     * True only between onResume and onPause; the message receiver reads it to decide whether to
     * open a dialog.
     */
    protected  boolean mIsVisible;
    /**
     * Backs the isDestroyed override, so the loading and toast checks answer from this flag
     * instead of the platform's own state.
     */
    private boolean mIsDestroyed;
    /**
     * Non-null only while the receiver is registered; onDestroy clears it, so unregistering
     * happens at most once.
     */
    private LocalBroadcastManager lbm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsDestroyed = false;
        // Runs on every creation, so each instance listens for messages from onCreate until
        // onDestroy.
        registerMsgReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so later startLoading, stopLoading and showToast calls see
        // the activity as destroyed and do nothing.
        mIsDestroyed = true;
        if (lbm != null) {
            lbm.unregisterReceiver(mMsgReceiver);
            lbm = null;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The lookups must follow super.setContentView because the views exist only after the
        // layout is inflated; only this int overload binds them.
        super.setContentView(layoutResID);
        txtTitle = findViewById(R.id.title_txt);
        title_btn_back = findViewById(R.id.title_btn_back);
        title_btn_next = findViewById(R.id.title_btn_next);
        title_btn_left = findViewById(R.id.title_btn_left);
        title_btn_right = findViewById(R.id.title_btn_right);
        title_btn_right2 = findViewById(R.id.title_btn_right2);
        // Back clicks go through onBackClick, so a subclass can override that method to change
        // what the title back button does.
        if(title_btn_back != null){
            title_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick(view);
                }
            });
        }
    }

    public void onBackClick(View view) {
        // Hides the soft keyboard first, then runs the normal back handling.
        InputUtil.hideSoftInputMethod(self());
        onBackPressed();
    }

    /**
     * Lets anonymous listeners inside this class pass the activity itself, where a plain this
     * would refer to the listener.
     */
    public BaseActivity self() {
        return this;
    }

    public void hideStatusBar() {
        // Below Lollipop nothing changes; from Lollipop up, content is laid out behind a
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            hideStatusBar = true;
        }
    }

    public void addFragment(int id,Fragment fragment){
        // Skips a null fragment or one that is already added, so calling twice with the same
        // fragment adds it only once; commitAllowingStateLoss lets the commit run even after the
        // state has been saved.
        if(null != fragment && !fragment.isAdded()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(id,fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void showFragment(Fragment fragment){
        // Showing or hiding acts only on fragments that are already added, which pairs with
        // addFragment for switching between kept fragments.
        if(null != fragment && fragment.isAdded()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }
    public void replaceFragment(int id,Fragment fragment){
        // Unlike addFragment, there is no isAdded check; whatever sits in the container is
        // replaced.
        if(null != fragment ){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(id,fragment)
                    .commitAllowingStateLoss();
        }
    }
    public void hideFragment(Fragment fragment){
        if(null != fragment && fragment.isAdded()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Subclasses supply their view setup here.
     */
    public abstract void initView();


    public void goActivity(Class<?> cls){
        this.startActivity(new Intent(this,cls));
    }
    public void goActivity(Class<?> cls,int requestCode){
        this.startActivityForResult(new Intent(this,cls),requestCode);
    }

    public void goActivityCheckLogin(Class targetClass) {
        // Login state comes from the UserService singleton; when logged out, LoginActivity opens
        // instead and the target class is not passed along.
        if (UserService.getInstance().isLogin()) {
            goActivity(targetClass);
        } else {
            goActivity(LoginActivity.class);
        }
    }

    /**
     * The request code is used only when LoginActivity is started, so only that result returns to
     * onActivityResult with this code.
     */
    public void goActivityCheckLogin(Class targetClass, int requestCode) {
        if (UserService.getInstance().isLogin()) {
            goActivity(targetClass);
        } else {
            goActivity(LoginActivity.class, requestCode);
        }
    }

    public void goActivityCheckLogin(Intent intent, int requestCode) {
        // When logged in, the given intent starts unchanged; otherwise LoginActivity starts for a
        // result with requestCode.
        if (UserService.getInstance().isLogin()) {
            startActivity(intent);
        } else {
            goActivity(LoginActivity.class, requestCode);
        }
    }

    public void showWhiteStatusbar(){
        // From Android M up, the light-status-bar flag asks for dark icons, and the layout extends
        // behind a white status bar; older versions are untouched.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            hideStatusBar = true;
        }
    }

    public void showBlackStatusbar(){
        // Uses the same flags as showWhiteStatusbar, with only the bar color changed to black.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this, R.color.colorBlack);
            hideStatusBar = true;
        }
    }


    /**
     * Unlike onBackClick, this does not hide the keyboard before going back.
     */
    public void doBack(View view) {
        onBackPressed();
    }

    public void hideBackBtn(){
        // The button is looked up again each time, and the layout must contain title_btn_back or
        // setVisibility throws a NullPointerException.
        title_btn_back = findViewById(R.id.title_btn_back);
        title_btn_back.setVisibility(View.GONE);
    }

    public void showBackBtn(){
        title_btn_back = findViewById(R.id.title_btn_back);
        title_btn_back.setVisibility(View.VISIBLE);
    }

    public void showCloseBackBtn(){
        title_btn_back = findViewById(R.id.title_btn_back);
        // Swaps the icon to the close image; showBackBtn does not restore the original icon.
        title_btn_back.setImageResource(R.mipmap.login_ic_close_normal);
        title_btn_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // Updates the custom title text when the layout has one, and always passes the title on to
        // the window through super.
        txtTitle = findViewById(R.id.title_txt);
        if (txtTitle != null) {
            txtTitle.setText(resId);
        }
        super.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        txtTitle = findViewById(R.id.title_txt);
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
        super.setTitle(title);
    }

    public void setRightBtn(final View.OnClickListener onClickListener,String text) {
        // Looks the view up only when setContentView found none, then reveals it, attaches the
        // listener and sets its text; the layout must contain title_btn_next.
        if (title_btn_next == null) {
            title_btn_next = findViewById(R.id.title_btn_next);
        }
        title_btn_next.setVisibility(View.VISIBLE);
        title_btn_next.setOnClickListener(onClickListener);
        title_btn_next.setText(text);
    }

    public void setRightImageBtn(final View.OnClickListener onClickListener, int resId) {
        // Follows the same lazy-lookup, reveal and attach pattern as setRightBtn, with an image
        // instead of text.
        if (title_btn_right == null) {
            title_btn_right = findViewById(R.id.title_btn_right);
        }
        title_btn_right.setVisibility(View.VISIBLE);
        title_btn_right.setOnClickListener(onClickListener);
        title_btn_right.setImageResource(resId);
    }

    public void setRightImageBtn2(final View.OnClickListener onClickListener, int resId) {
        if (title_btn_right2 == null) {
            title_btn_right2 = findViewById(R.id.title_btn_right2);
        }
        title_btn_right2.setVisibility(View.VISIBLE);
        title_btn_right2.setOnClickListener(onClickListener);
        title_btn_right2.setImageResource(resId);
    }

    public void setLeftImageBtn(final View.OnClickListener onClickListener, int resId) {
        if (title_btn_left == null) {
            title_btn_left = findViewById(R.id.title_btn_left);
        }
        title_btn_left.setVisibility(View.VISIBLE);
        title_btn_left.setOnClickListener(onClickListener);
        title_btn_left.setImageResource(resId);
    }

    @Override
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    public void startLoading() {
        // The dialog is created even while finishing, but show runs only while the activity is
        // neither finishing nor destroyed.
        if(customProgressDialog==null){
            customProgressDialog=new CustomProgressDialog(this);
        }
        if(!this.isFinishing() && !isDestroyed()){
            customProgressDialog.show();
        }
    }

    public void stopLoading() {
        // Once the activity is destroyed or finishing, the dismiss call is skipped.
        if(customProgressDialog!=null && !isDestroyed() && !this.isFinishing()){
            customProgressDialog.dismiss();
        }
    }

    public void showToast(String tips) {
        if (!isFinishing() && !isDestroyed()) {
            // Builds the toast with the application context from MyApp rather than with this
            // activity.
            Toast.makeText(MyApp.getInstance(), tips, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideSoftwareKeyboard(){
        // The keyboard is closed through the focused view's window token, so nothing happens when
        // no view has focus.
        View v = getCurrentFocus();
        if(v != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void registerMsgReceiver() {
        mMsgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Checks the action again even though the filter admits only this one action.
                if(TextUtils.equals(intent.getAction(),"action_key_msg")){
                    //带回消息内容
                    MsgInfo data = (MsgInfo) intent.getSerializableExtra("key_message");
                    // A message that arrives while the activity is paused is dropped, not queued
                    // for later.
                    if (mIsVisible) {
                        // Each message builds a new dialog and overwrites mMsgDialog, and both
                        // buttons simply dismiss the dialog that field holds when clicked.
                        mMsgDialog = new ConfirmDialog(self())
                                .init(R.layout.layout_dialog)
                                .setTitle(data.title)
                                .setContent(data.content)
                                .findCancelBtn()
                                .setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMsgDialog.dismiss();
                                    }
                                })
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMsgDialog.dismiss();
                                    }
                                });
                        mMsgDialog.show();
                        // Touches outside the dialog do not close it; only the two buttons do.
                        mMsgDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(mMsgReceiver, new IntentFilter("action_key_msg"));
    }
}
