package com.lorrera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrera.context.UserService;
import com.lorrera.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the replacement server, the app's start, waiting for its requests,
 * following the screens it opens, and reading what a screen shows.
 */
public final class Jobs {

    private Jobs() {
    }

    /**
     * The host's part of the start: LauncherActivity, then the MainActivity it opens, with the
     * server running and nobody logged in.
     */
    public static MainActivity start() {
        StubServer.start();
        // The windows of an earlier test's screens go, so that no later layout pass binds them
        // to a user who has logged out.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        UserService.getInstance().setUserData(null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MainActivity main = next(launcher, MainActivity.class);
        idle();
        return main;
    }

    /** Runs what the main thread has queued and what the app's requests have answered since. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main thread run until the condition holds, as the app's requests come back. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that {@code from} started next, created and resumed as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through LoginActivity's WeChat row, started from {@code from}'s login gate. */
    public static void login(Activity from) {
        LoginActivity login = next(from, LoginActivity.class);
        login.findViewById(R.id.rl_wx_login).performClick();
        waitUntil("login", () -> UserService.getInstance().isLogin() && login.isFinishing());
    }

    /** Every text the view shows, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The screen's texts, as one string. */
    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }
}
