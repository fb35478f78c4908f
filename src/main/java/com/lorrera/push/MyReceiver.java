/*
 * Turns JPush broadcasts into app events, choosing the handling by the intent's action.
 * Registration ids and connection changes are only logged. Custom messages and received
 * notifications both go through processCustomMessage, which packs their text, title, id and type
 * into a MsgInfo and re-sends it as a local broadcast. Opening a notification starts TestActivity
 * with the push extras. Unlisted actions are logged and ignored, and any exception thrown while
 * handling is swallowed.
 */
package com.lorrera.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lorrera.model.MsgInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The bundle is null when the intent carries no extras. The branches that read it then
            // throw, and the catch below drops the broadcast.
            Bundle bundle = intent.getExtras();
            if("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + registrationId);
            } else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                this.processCustomMessage(context, bundle);
            } else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // Notifications reuse the custom-message path, so listeners get the same kind of
                // MsgInfo broadcast for both.
                this.processCustomMessage(context, bundle);
            } else if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                Intent i = new Intent(context, TestActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context. CLEAR_TOP finishes any activities above an existing TestActivity in
                // that task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds a MsgInfo from the alert, title and message id (a custom message's own text and title
     * where it has no alert or notification title), and reads its type from the "type" field of
     * the EXTRA JSON.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.ALERT", bundle.getString("cn.jpush.android.MESSAGE"));
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", bundle.getString("cn.jpush.android.TITLE"));
        String msgid = bundle.getString("cn.jpush.android.MSG_ID");
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.content=message;
        msgInfo.title=title;
        msgInfo.id = msgid;
        try {
            // If EXTRA is missing, not valid JSON or has no integer "type", the exception is
            // printed and the message is still broadcast with type left unchanged.
            JSONObject jsonObject = new JSONObject(extras);
            msgInfo.type=jsonObject.getInt("type");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // LocalBroadcastManager keeps this broadcast inside the process, so listeners must
        // register there for action_key_msg and read key_message. Because putExtra accepts
        // MsgInfo, MsgInfo is Serializable or Parcelable.
        Intent pushIntent = new Intent("action_key_msg");
        pushIntent.putExtra("key_message", msgInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent);
    }
}
