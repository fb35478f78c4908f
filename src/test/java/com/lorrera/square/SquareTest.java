/*
 * Exercises the Square tab and a goal's detail screen: the recommended, latest and own-goals tabs,
 * pull-to-refresh, the login gates, recreation of the main screen, and the detail's check-in
 * history, supporters, opposers and comments. Goals, check-ins, votes and comments are seeded on
 * the stub server through GoalSetup. The tests then find rows by their text with waitRow, which
 * polls row until an item with that text is bound. Static helpers reach pages of the ViewPager
 * under a root view (page, list), read a tab's counter (tabNumber), count nine-grid pictures after
 * their delayed fill (pictures) and perform a pull gesture (pull).
 */
package com.lorrera.square;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrera.GoalSetup;
import com.lorrera.Jobs;
import com.lorrera.MainActivity;
import com.lorrera.R;
import com.lorrera.base.BaseFragment;
import com.lorrera.context.UserService;
import com.lorrera.square.activity.SquareDetailActivity;
import com.lorrera.square.fragment.SquareFragment;
import com.lorrera.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static com.lorrera.Jobs.tab;
import static com.lorrera.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Square tab, a check-in's detail and its comments. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    /**
     * Seeds two goals whose check-ins carry 2 pictures and 1 picture and checks them on the
     * recommended tab. A third goal is then added after the latest tab has loaded: it must stay
     * absent until a pull reloads, then show with no pictures while the earlier rows remain.
     */
    @Test
    public void squareTabsListGoalsWithTheirPicturesAndPullingDownReloads() {
        GoalSetup.User runner = GoalSetup.user("晨跑阿明");
        int rope = GoalSetup.goal(runner.token, 5, "每天跳绳一千下", 30, 0);
        GoalSetup.checkin(runner.token, rope, "跳完了", "p-1.png", "p-2.png");
        int read = GoalSetup.goal(runner.token, 9, "每天读二十页书", 30, 0);
        GoalSetup.checkin(runner.token, read, "读完了", "p-3.png");

        MainActivity main = openSquare();
        RecyclerView recommended = list(squareRoot(main), 0);
        View row = waitRow(recommended, R.id.tv_title, "每天跳绳一千下");
        assertEquals("晨跑阿明", text(row, R.id.tv_name));
        assertEquals("跳绳", text(row, R.id.tv_detail));
        assertEquals(2, pictures(row, R.id.iv_square));
        assertEquals(1, pictures(waitRow(recommended, R.id.tv_title, "每天读二十页书"), R.id.iv_square));

        tab(squareRoot(main), 1);
        RecyclerView latest = list(squareRoot(main), 1);
        waitRow(latest, R.id.tv_title, "每天读二十页书");
        GoalSetup.goal(runner.token, 4, "每天瑜伽半小时", 30, 0);
        // row returns null at once instead of waiting, so this checks that the list did not
        // refresh by itself.
        assertNull(row(latest, R.id.tv_title, "每天瑜伽半小时"));
        pull(latest);
        View yoga = waitRow(latest, R.id.tv_title, "每天瑜伽半小时");
        assertEquals("晨跑阿明", text(yoga, R.id.tv_name));
        assertEquals(0, pictures(yoga, R.id.iv_square));
        assertTrue(row(latest, R.id.tv_title, "每天跳绳一千下") != null);
    }

    /**
     * Logged out, the own-goals tab shows a toast and starts LoginActivity. After a fresh start
     * and a login at the check-in tab, the tab must list the user's goal but not the other user's,
     * so exactly 1 row.
     */
    @Test
    public void myTabAsksForLoginAndListsOnlyALoggedInUsersOwnGoals() {
        GoalSetup.User other = GoalSetup.user("别人");
        GoalSetup.goal(other.token, 1, "别人的目标", 30, 0);
        MainActivity main = openSquare();
        tab(squareRoot(main), 2);
        assertEquals("您要先登录才能查看您的广场哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A user who logged in first (here at the Check-in tab's gate) finds their goals there.
        main = Jobs.start();
        Jobs.loginAt(main, R.id.tab3);
        GoalSetup.goal(GoalSetup.appToken(), 2, "我自己的目标", 30, 0);
        main.findViewById(R.id.tab2).performClick();
        Jobs.idle();
        tab(squareRoot(main), 2);
        RecyclerView mine = list(squareRoot(main), 2);
        waitRow(mine, R.id.tv_title, "我自己的目标");
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    /**
     * Logging in at the check-in tab first creates the user that owns the two goals. The square is
     * then opened on a fresh start, and the login done at the own-goals tab's gate must leave both
     * goals listed.
     */
    @Test
    public void myTabListsTheGoalsOfAUserWhoLogsInAtItsGate() {
        MainActivity main = Jobs.start();
        Jobs.loginAt(main, R.id.tab3);
        String token = GoalSetup.appToken();
        GoalSetup.goal(token, 6, "每天拉伸十分钟", 30, 0);
        GoalSetup.goal(token, 2, "每天喝两升水", 30, 0);

        main = openSquare();
        tab(squareRoot(main), 2);
        Jobs.login(main);
        Jobs.returnTo(main);
        RecyclerView mine = list(squareRoot(main), 2);
        waitRow(mine, R.id.tv_title, "每天拉伸十分钟");
        waitRow(mine, R.id.tv_title, "每天喝两升水");
    }

    @Test
    public void theSquareTabMadeAfterTheScreenIsRecreatedListsGoals() {
        GoalSetup.goal(GoalSetup.user("学画的人").token, 4, "每天画一张速写", 30, 0);
        Jobs.start();
        // The test drives its own MainActivity through an ActivityController so that it can call
        // recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab2).performClick();
        Jobs.idle();
        // The recreated screen keeps the restored tabs, and tapping 广场 makes a second square.
        MainActivity main = controller.recreate().get();
        main.findViewById(R.id.tab2).performClick();
        Jobs.idle();
        SquareFragment square = null;
        // The loop keeps the last SquareFragment that the manager lists, and that is the one
        // checked for goals.
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            square = each instanceof SquareFragment ? (SquareFragment) each : square;
        }
        tab(square.getView(), 1);
        waitRow(list(square.getView(), 1), R.id.tv_title, "每天画一张速写");
        // The activity built here is also paused, stopped and destroyed here.
        controller.pause().stop().destroy();
    }

    @Test
    public void aRowOpensItsDetailWithHistorySupportersOpposersAndComments() {
        GoalSetup.User owner = GoalSetup.user("背单词的人");
        int plan = GoalSetup.goal(owner.token, 8, "每天背五十个单词", 30, 0);
        GoalSetup.checkin(owner.token, plan, "背完第一课", "p-1.png", "p-2.png", "p-3.png");
        GoalSetup.User fan1 = GoalSetup.user("支持者甲");
        GoalSetup.User fan2 = GoalSetup.user("支持者乙");
        GoalSetup.User critic = GoalSetup.user("踩的人");
        GoalSetup.vote(fan1.token, plan, 1);
        GoalSetup.vote(fan2.token, plan, 1);
        GoalSetup.vote(critic.token, plan, 2);
        GoalSetup.comment(fan1.token, plan, "加油");
        GoalSetup.comment(fan2.token, plan, "坚持住");

        final SquareDetailActivity detail = openDetail(openSquare(), "每天背五十个单词");
        final View root = detail.getWindow().getDecorView();
        assertTrue(Jobs.screen(detail).contains("背单词的人"));
        assertTrue(Jobs.screen(detail).contains("闹钟"));
        View history = waitRow(list(root, 0), R.id.tv_content, "背完第一课");
        assertEquals("成功", text(history, R.id.tv_status));
        assertEquals(3, pictures(history, R.id.iv_signin_history));
        // The counters fill once their requests return, so the first one is polled and the rest
        // are read after it is set.
        Jobs.waitUntil("the check-in count", () -> "1".equals(tabNumber(root, 0)));
        assertEquals("2", tabNumber(root, 1));
        assertEquals("1", tabNumber(root, 2));
        assertEquals("2", tabNumber(root, 3));

        tab(root, 1);
        RecyclerView supporters = list(root, 1);
        assertEquals("1", text(waitRow(supporters, R.id.tv_title, "支持者甲"), R.id.tv_price));
        waitRow(supporters, R.id.tv_title, "支持者乙");
        // Each vote page carries its own action-button label.
        assertEquals("支持一下", text(page(root, 1).getView(), R.id.button_support_or_oppose));
        GoalSetup.vote(GoalSetup.user("支持者丙").token, plan, 1);
        ((BaseFragment) page(root, 1)).startRefreshData();
        waitRow(supporters, R.id.tv_title, "支持者丙");
        waitRow(supporters, R.id.tv_title, "支持者甲");
        tab(root, 2);
        waitRow(list(root, 2), R.id.tv_title, "踩的人");
        assertEquals(1, list(root, 2).getAdapter().getItemCount());
        assertEquals("踩一下", text(page(root, 2).getView(), R.id.button_support_or_oppose));
        tab(root, 3);
        assertEquals("支持者乙", text(waitRow(list(root, 3), R.id.tv_content, "坚持住"), R.id.tv_name));
        waitRow(list(root, 3), R.id.tv_content, "加油");
    }

    @Test
    public void theCommentsTabSendsCommentsBehindTheLoginGateAndRefusesAnEmptyOne() {
        GoalSetup.User owner = GoalSetup.user("写日记的人");
        GoalSetup.goal(owner.token, 7, "每天写三行日记", 30, 0);
        final SquareDetailActivity detail = openDetail(openSquare(), "每天写三行日记");
        final View root = detail.getWindow().getDecorView();
        tab(root, 3);
        View comments = page(root, 3).getView();
        EditText field = comments.findViewById(R.id.et_comment);

        field.setText("写得真好");
        comments.findViewById(R.id.button_send).performClick();
        assertEquals("您要先登录才能发表评论哦~", ShadowToast.getTextOfLatestToast());
        Jobs.login(detail);
        assertEquals("写得真好", field.getText().toString());

        field.setText("");
        comments.findViewById(R.id.button_send).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

        for (String comment : new String[]{"写得真好", "明天继续"}) {
            field.setText(comment);
            comments.findViewById(R.id.button_send).performClick();
            Jobs.waitUntil("the comment to be sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            assertEquals("", field.getText().toString());
            // A second of looper time lets the list reload that follows the success run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            waitRow(list(root, 3), R.id.tv_content, comment);
        }
        String me = UserService.getInstance().getUserInfo().nickname;
        assertEquals(me, text(row(list(root, 3), R.id.tv_content, "写得真好"), R.id.tv_name));
        Jobs.waitUntil("the comment count", () -> "2".equals(tabNumber(root, 3)));
    }

    // ---- what the tests of the square share ----

    /** The app's start with the Square tab chosen. */
    static MainActivity openSquare() {
        MainActivity main = Jobs.start();
        main.findViewById(R.id.tab2).performClick();
        Jobs.idle();
        return main;
    }

    static View squareRoot(MainActivity main) {
        // Jobs.fragment finds the tab's SquareFragment, and its view is the root under which the
        // tabs and the pager are looked up.
        return Jobs.fragment(main, SquareFragment.class).getView();
    }

    /** The detail of the goal with that title, opened from its row in the latest tab. */
    static SquareDetailActivity openDetail(MainActivity main, String title) {
        tab(squareRoot(main), 1);
        waitRow(list(squareRoot(main), 1), R.id.tv_title, title).performClick();
        return Jobs.next(main, SquareDetailActivity.class);
    }

    static String tabNumber(View root, int index) {
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        // Each tab has a custom view whose tv_number holds the page's count.
        return text(tabs.getTabAt(index).getCustomView(), R.id.tv_number);
    }

    /** The page at that index of the pager under root. */
    static Fragment page(View root, int index) {
        // The fragment comes from the pager adapter's getItem; its view can still be null until
        // the pager attaches it, hence the wait.
        final Fragment page = ((FragmentPagerAdapter) ((ViewPager) root.findViewById(R.id.vp)).getAdapter()).getItem(index);
        Jobs.waitUntil("page " + index, () -> page.getView() != null);
        return page;
    }

    static RecyclerView list(View root, int index) {
        return page(root, index).getView().findViewById(R.id.recycler);
    }

    /** The list's row whose view {@code id} shows {@code text}, scrolled to; null when none does. */
    static View row(RecyclerView list, int id, String text) {
        // A list with no adapter yet counts as empty, so the search returns null.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Scrolling to each position and idling lets a holder bind for it, so rows beyond the
            // screen are checked too; the list is left scrolled to the match.
            list.scrollToPosition(i);
            Jobs.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text.equals(text(holder.itemView, id))) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The pictures in the row's nine-grid, once the grid's second fill, 300 ms after binding, has run. */
    static int pictures(View row, int grid) {
        // Advancing 400 ms passes the 300 ms delay, so the count reads the grid's child views
        // after the second fill.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return ((ViewGroup) row.findViewById(grid)).getChildCount();
    }

    static View waitRow(final RecyclerView list, final int id, final String text) {
        // The row is looked up again because the polling lambda keeps no result.
        Jobs.waitUntil("a row showing " + text, () -> row(list, id, text) != null);
        return row(list, id, text);
    }

    /**
     * A finger pulling the list down, as a user reloads it. Robolectric runs the spinner's
     * animation but not the end call that a drawn frame makes, so that call is made here.
     */
    static void pull(RecyclerView list) {
        // The list scrolls to the top first, since SwipeRefreshLayout starts a pull only when its
        // child cannot scroll further up.
        list.scrollToPosition(0);
        Jobs.idle();
        // The cast requires the list's direct parent to be the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The drag goes from y 10 to 330 in 20 px steps, with times offset by y, and lifts 400 ms
        // after the down.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 330; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 330, 0));
        assertTrue("the pull starts a refresh", swipe.isRefreshing());
        // A second of looper time runs the spinner animation before its end call is made.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(swipe.getChildAt(1));
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup or call fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
