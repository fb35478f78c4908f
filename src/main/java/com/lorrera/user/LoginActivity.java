/*
 * Lets the user sign in through WeChat or QQ using ShareSDK, then exchanges the returned profile
 * for an app session on the server. A tap on either option disables both, shows loading and asks
 * the platform for the user. This activity is the platform listener, so onComplete hands the
 * profile map to login, while onError and onCancel restore the buttons. login posts the profile
 * with device and channel details, stores the parsed user data in UserService and AppCookie, sets
 * the push alias and broadcasts the login. When the request ends the screen closes, and
 * BindPhoneActivity opens if the stored user has no valid mobile.
 */
package com.lorrera.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorrera.MyApp;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.context.AppCookie;
import com.lorrera.context.UserService;
import com.lorrera.model.ConfigBean;
import com.lorrera.model.UserData;
import com.lorrera.utils.AndroidUtil;
import com.lorrera.utils.DeviceUuidFactory;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;
import com.lorrera.utils.TextUtil;
import com.leon.channel.helper.ChannelReaderUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements PlatformActionListener {
  @BindView(R.id.ib_close)
  ImageButton closeIB;
  @BindView(R.id.rl_wx_login)
  RelativeLayout wxLoginRL;
  @BindView(R.id.rl_qq_login)
  RelativeLayout qqLoginRL;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    hideStatusBar();
    initView();
  }


  @Override
  public void initView() {
    closeIB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    wxLoginRL.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both options are disabled before authorizing so a second tap cannot start a parallel
        // sign-in; each listener outcome and the end of the login request re-enable them.
        disableLogin();
        loginWithWX();
      }
    });

    qqLoginRL.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        disableLogin();
        loginWithQQ();
      }
    });
  }

  private void loginWithWX() {
    startLoading();
    wxAuthorize();
  }

  private void wxAuthorize() {
    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
    // Results arrive through this activity's onComplete, onError or onCancel.
    platform.setPlatformActionListener(this);
    platform.showUser(null);
  }

  private void loginWithQQ() {
    startLoading();
    qqAuthorize();
  }

  private void qqAuthorize() {
    Platform platform = ShareSDK.getPlatform(QQ.NAME);
    platform.setPlatformActionListener(this);
    platform.showUser(null);
  }

  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
    // The map holds the platform's profile fields; login reads keys such as openid, unionid and
    // headimgurl from it, and a missing key goes into the request as a null value.
    login(hashMap);
  }

  @Override
  public void onError(Platform platform, int action, Throwable throwable) {
    enableLogin();
    stopLoading();
    showToast("很抱歉,授权失败,请重新再试");
  }

  @Override
  public void onCancel(Platform platform, int action) {
    stopLoading();
    enableLogin();
  }

  private void login(final HashMap<String, Object> hashMap) {
    Map<String, Object> params = new HashMap<>();
    params.put("openid", hashMap.get("openid"));
    params.put("unionid", hashMap.get("unionid"));
    params.put("nickname", hashMap.get("nickname"));
    params.put("sex", hashMap.get("sex"));
    params.put("language", hashMap.get("language"));
    params.put("city", hashMap.get("city"));
    params.put("province", hashMap.get("province"));
    params.put("country", hashMap.get("country"));
    params.put("headimgurl", hashMap.get("headimgurl"));
    // After the profile fields come the device details: a device UUID, the SDK level (for example
    // "Android 28") and the device model name.
    params.put("uuid", DeviceUuidFactory.getDeviceUUID(this));
    params.put("platcode", "wx");
    params.put("platform", "Android " + Build.VERSION.SDK_INT);
    params.put("platinfo", Build.MODEL);
    String channel = ChannelReaderUtil.getChannel(getApplicationContext());
    // An empty or missing channel read from the APK falls back to a fixed default code.
    params.put("channel", TextUtils.isEmpty(channel) ? "30001" : channel);

    RequestParams httpParams = SignUtil.getRealParams("https://api.service.example/auth/app-wx-login", params);

    org.xutils.x.http().post(httpParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        UserData userData = GsonUtils.fromJson(result, UserData.class);
        // Country and language from the platform profile overwrite whatever the server response
        // held for them.
        userData.userInfo.country = hashMap.get("country");
        userData.userInfo.language = hashMap.get("language");

        // The session is kept in memory in UserService and saved through AppCookie, and the push
        // alias ties delivery to the user id.
        UserService.getInstance().setUserData(userData);
        AppCookie.saveUserInfo(userData);
        JPushInterface.setAlias(MyApp.getInstance(), 1, String.valueOf(userData.userInfo.id));
        setResult(RESULT_OK);

        // Components registered for this action can react to the new login.
        Intent intent = new Intent("app.haosj.loginsuccessed");
        getApplicationContext().sendBroadcast(intent);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        showToast(ex.getMessage());
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
        showToast(cex.getMessage());
      }

      @Override
      public void onFinished() {
        stopLoading();
        enableLogin();
        // This runs whether or not login succeeded: the screen closes, and the mobile check reads
        // whatever user data UserService holds at this point, opening BindPhoneActivity when the
        // mobile is blank.
        finish();

        if (!TextUtil.isTextValid(UserService.getInstance().getUserInfo().mobile)) {
          goActivity(BindPhoneActivity.class);
        }
      }
    });
  }

  private void getAppConfig() {
    Map<String, Object> params = new HashMap<>();
    params.put("v", "a-" + AndroidUtil.getVersionName(this));

    RequestParams httpParams = SignUtil.getRealParams("https://api.service.example/config/get-version-config", params);

    org.xutils.x.http().get(httpParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        ConfigBean config = GsonUtils.fromJson(result, ConfigBean.class);
        AppCookie.saveConfig(config);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
        Toast.makeText(x.app(), cex.getMessage(), Toast.LENGTH_LONG).show();

      }

      @Override
      public void onFinished() {
        finish();
      }
    });
  }

  /**
   * Counterpart of disableLogin, called on every way a sign-in attempt can end.
   */
  private void enableLogin() {
    wxLoginRL.setEnabled(true);
    qqLoginRL.setEnabled(true);
  }

  private void disableLogin() {
    wxLoginRL.setEnabled(false);
    qqLoginRL.setEnabled(false);
  }
}
