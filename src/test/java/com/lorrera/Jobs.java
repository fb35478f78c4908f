package com.lorrera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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

    /** The screens this test started through next(). */
    private static final List<Activity> screens = new ArrayList<>();

    private Jobs() {
    }

    /**
     * The host's part of the start: LauncherActivity, then the MainActivity it opens, with the
     * server running and nobody logged in.
     */
    public static MainActivity start() {
        StubServer.start();
        // The views of an earlier test's screens are taken out of their windows, so that no later
        // layout pass binds them to a user who has logged out.
        for (Activity screen : screens) {
            ((ViewGroup) screen.getWindow().getDecorView()).removeAllViews();
        }
        screens.clear();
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
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(screen);
        return screen;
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

    /** The host's part when a screen on top of {@code activity} closes: it pauses, then resumes. */
    public static void returnTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** The app's start, logged in through the login gate of the tab, back on that tab. */
    public static MainActivity loggedInOn(int tab) {
        MainActivity main = start();
        loginAt(main, tab);
        returnTo(main);
        return main;
    }

    /** Logs in through the login gate that the tab opens. */
    public static void loginAt(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        idle();
        login(main);
    }

    /** Drops the permission requests MainActivity makes (Intents that name no screen). */
    private static void skipPermissionRequests(Activity from) {
        while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
    }

    /** The class of the next screen {@code from} started, past the permission requests; null if none. */
    public static String nextScreen(Activity from) {
        skipPermissionRequests(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** {@link #next}, past the permission requests MainActivity makes. */
    public static <T extends Activity> T nextScreen(Activity from, Class<T> type) {
        skipPermissionRequests(from);
        return next(from, type);
    }

    /** The row at {@code position}, scrolled into view; null while the list has none there. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts of the row at {@code position}, scrolled into view; "" while the list has none there. */
    public static String rowTexts(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? "" : texts(row).toString();
    }

    /** The text of the TextView {@code id} under {@code parent}. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The activity's first fragment of that type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the tab at that index of the tab bar under root (or of root, the tab bar itself). */
    public static void tab(View root, int index) {
        ViewGroup tabs = root.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }
}
