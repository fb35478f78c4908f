/*
 * Start screen: shows its layout with the status bar hidden, opens MainActivity right away and
 * finishes, so back never returns to it.
 */
package com.lorrera;

import android.os.Bundle;

import com.lorrera.base.BaseActivity;

public class LauncherActivity extends BaseActivity {


    public static final String TAG = "LauncherActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        hideStatusBar();
        goActivity(MainActivity.class);
        finish();
    }

    @Override
    public void initView() {

    }
}
