/*
 * Gives the app its own subclass of the JPush common service, adding no behavior of its own.
 */
package com.lorrera.push;

import cn.jpush.android.service.JCommonService;

public class HaosjPushService extends JCommonService {
}
