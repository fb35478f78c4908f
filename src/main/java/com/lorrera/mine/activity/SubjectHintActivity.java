/*
 * A static help screen titled "出题说明" (instructions for setting questions); it sets its layout,
 * hides the status bar, shows the back button, and loads no data.
 */
package com.lorrera.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;

public class SubjectHintActivity extends BaseActivity
{
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_subject_hint );
        hideStatusBar();
        showBackBtn();
        initView();
    }

    @Override
    public void initView()
    {
        setTitle( "出题说明" );
    }
}
