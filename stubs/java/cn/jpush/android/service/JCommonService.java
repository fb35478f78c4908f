/*
 * Plain stand-in for the push service's background service, written for this app from its caller
 * (HaosjPushService). An empty Service: there is no push connection to keep.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
