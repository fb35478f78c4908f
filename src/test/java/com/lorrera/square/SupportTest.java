/*
 * Robolectric tests that vote on another user's goal through the app's screens: from a row of the
 * square's list, from the square detail page, from a product's task list and from another user's
 * task screen. Each test creates its users, goals, check-ins and votes through GoalSetup before it
 * opens any screen. Each vote is clicked once while logged out and again after Jobs.login, so the
 * login gate runs before the request. The test then checks the reward dialog through assertReward,
 * and the toasts and counts the lists show. Navigation comes from SquareTest's static helpers, and
 * openOthers is shared by the tests that reach another user's screen.
 */
package com.lorrera.square;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrera.GoalSetup;
import com.lorrera.Jobs;
import com.lorrera.MainActivity;
import com.lorrera.R;
import com.lorrera.home.activity.ProductDetailActivity;
import com.lorrera.home.view.EvaluateTaskDialog;
import com.lorrera.message.activity.MessageListActivity;
import com.lorrera.message.activity.OthersTaskActivity;
import com.lorrera.message.fragment.MessageFragment;
import com.lorrera.square.activity.SquareDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorrera.Jobs.tab;
import static com.lorrera.Jobs.text;
import static com.lorrera.square.SquareTest.list;
import static com.lorrera.square.SquareTest.openDetail;
import static com.lorrera.square.SquareTest.openSquare;
import static com.lorrera.square.SquareTest.pull;
import static com.lorrera.square.SquareTest.row;
import static com.lorrera.square.SquareTest.squareRoot;
import static com.lorrera.square.SquareTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Supporting or opposing a goal from the places that offer it, and another user's tasks. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void aSquareRowsSupportGivesTheRewardAndTheCountsChange() {
        GoalSetup.User owner = GoalSetup.user("练字的人");
        GoalSetup.goal(owner.token, 5, "每天练字一页", 30, 0);
        MainActivity main = openSquare();
        // Page 1 of the square holds the list this test reads, and rows are found by title because
        // no order is asserted.
        tab(squareRoot(main), 1);
        final RecyclerView latest = list(squareRoot(main), 1);
        View row = waitRow(latest, R.id.tv_title, "每天练字一页");

        // While logged out, the click only shows the login toast, so the real vote is the second
        // click after Jobs.login.
        row.findViewById(R.id.button_zan).performClick();
        assertEquals("您要先登录才能点赞或者踩哦~", ShadowToast.getTextOfLatestToast());
        Jobs.login(main);
        row.findViewById(R.id.button_zan).performClick();
        assertReward("支持成功！", "1");
        // The row is looked up again on each poll and reassigned on the next line, so the checks
        // read whichever view now shows this title rather than the one captured earlier.
        Jobs.waitUntil("the new count", () -> "1".equals(text(row(latest, R.id.tv_title, "每天练字一页"), R.id.tv_zan_num)));
        row = row(latest, R.id.tv_title, "每天练字一页");
        assertEquals("目标金额 ￥38", text(row, R.id.tv_price));

        // A second vote on the same goal is refused with the server's reason.
        row.findViewById(R.id.button_cai).performClick();
        // The refusal is a toast, and the unchanged oppose count on the next line shows that the
        // second vote was not counted.
        Jobs.waitUntil("the refusal", () -> "你已经支持过这个任务了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(row, R.id.tv_cai_num));
    }

    @Test
    public void theDetailsOpposeButtonOpposesTheGoal() {
        GoalSetup.User owner = GoalSetup.user("学琴的人");
        GoalSetup.goal(owner.token, 3, "每天练琴一小时", 30, 0);
        MainActivity main = openSquare();
        SquareDetailActivity detail = openDetail(main, "每天练琴一小时");
        View root = detail.getWindow().getDecorView();
        tab(root, 2);
        // The oppose button is read from the fragment of detail page 2, after tab has selected
        // that page.
        View oppose = SquareTest.page(root, 2).getView().findViewById(R.id.button_support_or_oppose);

        oppose.performClick();
        Jobs.login(detail);
        oppose.performClick();
        assertReward("你狠狠的踩了TA一脚", "3");

        // The square's list is not reread on its own, so it is pulled to refresh before the oppose
        // count is awaited.
        RecyclerView latest = list(squareRoot(main), 1);
        pull(latest);
        Jobs.waitUntil("the new count", () -> "1".equals(text(row(latest, R.id.tv_title, "每天练琴一小时"), R.id.tv_cai_num)));
        assertEquals("目标金额 ￥661", text(row(latest, R.id.tv_title, "每天练琴一小时"), R.id.tv_price));
    }

    @Test
    public void aProductsRunningTasksCanBeSupported() {
        GoalSetup.User owner = GoalSetup.user("早起的人");
        GoalSetup.goal(owner.token, 8, "每天六点起床", 30, 0);
        MainActivity main = Jobs.start();
        View home = main.findViewById(R.id.recycler);
        // Waits for the home card whose title matches, then reaches the product list nested inside
        // it.
        View card = waitRow((RecyclerView) home, R.id.tv_title, "早起");
        RecyclerView products = card.findViewById(R.id.item_recycler);
        // The nested list must be laid out before findViewHolderForAdapterPosition(0) can return
        // the first product's holder.
        Jobs.idle();
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imagebutton_add).performClick();
        Jobs.idle();
        // The add button of the first product is clicked before button_card, and only then does
        // the card open ProductDetailActivity.
        card.findViewById(R.id.button_card).performClick();
        ProductDetailActivity product = Jobs.next(main, ProductDetailActivity.class);
        View root = product.getWindow().getDecorView();
        tab(root, 1);
        // Page 1 of the product detail lists tasks by content, and the name on the row is the goal
        // owner's.
        View task = waitRow(list(root, 1), R.id.tv_content, "每天六点起床");
        assertEquals("早起的人", text(task, R.id.tv_name));

        task.findViewById(R.id.ib_zan).performClick();
        Jobs.login(product);
        task.findViewById(R.id.ib_zan).performClick();
        assertReward("支持成功！", "1");
    }

    @Test
    public void aRowsHeadOpensTheUsersInfoAndTheirRunningAndPastGoals() {
        GoalSetup.User owner = GoalSetup.user("健身达人");
        // The owner gets four goals: two running, one finished by a check-in, and one created with
        // different arguments. The running goal then gets one vote of each kind from two other
        // users.
        int run = GoalSetup.goal(owner.token, 2, "每天慢跑七公里", 30, 0);
        GoalSetup.goal(owner.token, 4, "每天平板支撑", 30, 0);
        int done = GoalSetup.goal(owner.token, 5, "跳绳一天", 1, 0);
        GoalSetup.checkin(owner.token, done, "跳完了");
        GoalSetup.goal(owner.token, 8, "早起三天", 3, 2);
        GoalSetup.vote(GoalSetup.user("粉丝").token, run, 1);
        GoalSetup.vote(GoalSetup.user("对手").token, run, 2);

        OthersTaskActivity others = openOthers(openSquare(), "每天慢跑七公里");
        final View root = others.getWindow().getDecorView();
        // The header fills in asynchronously, so the other header fields are read only after this
        // one shows its value.
        Jobs.waitUntil("the user's counts", () -> "4".equals(text(root, R.id.tv_num1)));
        assertEquals("健身达人", text(root, R.id.tv_name));
        assertEquals("50%", text(root, R.id.tv_num2));
        assertEquals("1", text(root, R.id.tv_num3));
        assertEquals("1", text(root, R.id.tv_num4));
        assertEquals("2", text(root, R.id.tv_save_value));

        View running = waitRow(list(root, 0), R.id.tv_title, "每天慢跑七公里");
        assertEquals("当前价 ￥199", text(running, R.id.tv_current_price));
        assertEquals("目标价 ￥129", text(running, R.id.tv_goal_price));
        assertEquals("1", text(running, R.id.tv_zan_num));
        waitRow(list(root, 0), R.id.tv_title, "每天平板支撑");
        // Page 0 shows exactly the two running goals, and page 1 shows exactly the two past ones
        // with their status text.
        assertEquals(2, list(root, 0).getAdapter().getItemCount());
        tab(root, 1);
        assertEquals("成功", text(waitRow(list(root, 1), R.id.tv_title, "跳绳一天"), R.id.tv_status));
        assertEquals("失败", text(waitRow(list(root, 1), R.id.tv_title, "早起三天"), R.id.tv_status));
        assertEquals(2, list(root, 1).getAdapter().getItemCount());
    }

    @Test
    public void aSupportMessageOpensTheSupportersTasks() {
        MainActivity main = Jobs.start();
        // Logging in first means appToken is the app user's, so the fan's vote lands on a goal the
        // logged-in user owns and produces the message.
        Jobs.loginAt(main, R.id.tab4);
        int mine = GoalSetup.goal(GoalSetup.appToken(), 1, "我的早起目标", 30, 0);
        GoalSetup.User fan = GoalSetup.user("热心粉丝");
        GoalSetup.goal(fan.token, 2, "粉丝自己的目标", 30, 0);
        GoalSetup.vote(fan.token, mine, 1);

        View messages = Jobs.fragment(main, MessageFragment.class).getView();
        waitRow((RecyclerView) messages.findViewById(R.id.recycler), R.id.tv_title, "我被支持的任务").performClick();
        MessageListActivity list = Jobs.next(main, MessageListActivity.class);
        String text = "热心粉丝支持了你的任务《我的早起目标》，价格降低￥1";
        // The message row is matched by its full text, and its handle button opens the supporter's
        // task screen, not the goal's.
        waitRow((RecyclerView) list.findViewById(R.id.recycler), R.id.tv_title, text).findViewById(R.id.button_handle).performClick();
        OthersTaskActivity others = Jobs.next(list, OthersTaskActivity.class);
        assertEquals("热心粉丝", text(others, R.id.tv_name));
        waitRow(list(others.getWindow().getDecorView(), 0), R.id.tv_title, "粉丝自己的目标");
    }

    @Test
    public void anotherUsersRunningGoalCanBeOpposedButNotAPastOne() {
        GoalSetup.User owner = GoalSetup.user("画画的人");
        GoalSetup.goal(owner.token, 2, "每天画一幅画", 30, 0);
        int done = GoalSetup.goal(owner.token, 5, "画一天", 1, 0);
        GoalSetup.checkin(owner.token, done, "画完了");

        OthersTaskActivity others = openOthers(openSquare(), "每天画一幅画");
        View root = others.getWindow().getDecorView();
        View running = waitRow(list(root, 0), R.id.tv_title, "每天画一幅画");
        // Opposing works on a running goal, using the same logged-out-then-logged-in pair of
        // clicks.
        running.findViewById(R.id.ib_cai).performClick();
        Jobs.login(others);
        running.findViewById(R.id.ib_cai).performClick();
        Dialog reward = assertReward("你狠狠的踩了TA一脚", "2");

        tab(root, 1);
        waitRow(list(root, 1), R.id.tv_title, "画一天").findViewById(R.id.ib_zan).performClick();
        // The returned reward dialog is still the latest one after the click on the past goal, so
        // that click opened no new dialog.
        assertSame("nothing is sent for a past goal", reward, ShadowDialog.getLatestDialog());
    }

    /** The screen of the user whose goal has that title, opened from its row's head. */
    static OthersTaskActivity openOthers(MainActivity main, String title) {
        // Switches the square to page 1, waits for the row with that title and clicks its head,
        // which opens the owner's screen from main.
        tab(squareRoot(main), 1);
        waitRow(list(squareRoot(main), 1), R.id.tv_title, title).findViewById(R.id.button_head).performClick();
        return Jobs.next(main, OthersTaskActivity.class);
    }

    /** The reward dialog that a vote opens, with its result and amount. */
    static Dialog assertReward(String result, String amount) {
        // Waits until the latest dialog is an EvaluateTaskDialog. An earlier reward dialog in the
        // same test would satisfy this at once, so each test calls it once per vote it checks.
        Jobs.waitUntil("the reward", () -> ShadowDialog.getLatestDialog() instanceof EvaluateTaskDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(result, text(dialog.getWindow().getDecorView(), R.id.tv_result));
        assertEquals(amount, text(dialog.getWindow().getDecorView(), R.id.tv_price));
        return dialog;
    }
}
