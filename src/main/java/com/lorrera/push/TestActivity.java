package com.lorrera.push;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opened by MyReceiver when the user taps a push notification. It shows the notification's title
 * and alert text from the JPush extras MyReceiver passes on; a missing extra shows as blank.
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = null;
        String message = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            message = extras.getString("cn.jpush.android.ALERT");
        }

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setText(title);
        layout.addView(titleView);

        TextView messageView = new TextView(this);
        messageView.setTextSize(15);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);

        setContentView(layout);
    }
}
