/*
 * Checks the login rules that SignUtil.getRealParams and UserService follow. restart() clears
 * UserService's static instance by reflection, so the next getInstance builds the service again.
 * The test runs three states in order: logged out, logged in and logged out again. After each
 * state's restart it checks the token in the signed params, the stored user id or isLogin.
 */
package com.lorrera.context;

import com.lorrera.model.UserData;
import com.lorrera.model.UserInfo;
import com.lorrera.utils.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules the requests rest on: the token goes only with a login, and a login outlives a restart. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * The URL is only passed to getRealParams; no request is sent.
     */
    private static final String URL = "https://api.service.example/api/user/getMobileCode";

    @Test
    public void tokenGoesOnlyWithALoginThatSurvivesARestart() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13912345678");
        // The null code is read back below as null.
        params.put("code", null);

        // Clearing the login and restarting first keeps a stored login from an earlier test out of
        // the logged-out check.
        UserService.getInstance().setUserData(null);
        restart();
        RequestParams loggedOut = SignUtil.getRealParams(URL, params);
        assertEquals("13912345678", loggedOut.getStringParameter("mobile"));
        assertNull(loggedOut.getStringParameter("code"));
        assertNull(loggedOut.getStringParameter("token"));

        UserData login = new UserData();
        login.token = "token-1";
        login.userInfo = new UserInfo();
        login.userInfo.id = 7;
        UserService.getInstance().setUserData(login);
        restart();
        // The id is read after the restart, so it must come from what setUserData stored, not from
        // the old instance.
        assertEquals(7, UserService.getInstance().getUserInfo().id);
        assertEquals("token-1", SignUtil.getRealParams(URL, params).getStringParameter("token"));

        UserService.getInstance().setUserData(null);
        restart();
        assertFalse(UserService.getInstance().isLogin());
    }

    /** The app starts again: UserService is made anew from what AppCookie kept. */
    private static void restart() throws Exception {
        Field instance = UserService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null instance makes the next getInstance call build a new UserService.
        instance.set(null, null);
    }
}
