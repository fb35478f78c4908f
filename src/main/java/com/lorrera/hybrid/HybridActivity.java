package com.lorrera.hybrid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorrera.R;
import com.lorrera.base.BaseActivity;

/**
 * Shows the page named by the "url" extra in a HybridView, with the "title" extra in the title
 * bar. HaosjRouter leaves out either extra when it is empty; then no page is loaded or the title
 * stays blank.
 */
public class HybridActivity extends BaseActivity {
    private HybridView hybridView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);
        hideStatusBar();
        showBackBtn();
        initView();
    }

    @Override
    public void initView() {
        hybridView = findViewById(R.id.hybrid_view);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            hybridView.loadUrl(url);
        }
    }
}
