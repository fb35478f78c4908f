/*
 * Drives the Mine tab end to end under Robolectric: a logged-out start, login, earning support
 * rewards, the balance and income list, a withdrawal, adding and picking payout accounts, creating
 * questions, the help pages, and quitting with two back presses. Each test seeds its state through
 * GoalSetup calls and the Jobs helpers, acts on real views, and uses Jobs.waitUntil to wait for
 * the asynchronous server replies before it asserts. Shared helpers log in and earn (loggedInMine,
 * earn), open screens (funds, pickAccount, addAccount, createSubject) and fetch laid-out rows
 * (row). Toasts are reset after each awaited one so that a later wait cannot pass on an old toast
 * with the same text.
 */
package com.lorrera.mine;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrera.GoalSetup;
import com.lorrera.Jobs;
import com.lorrera.MainActivity;
import com.lorrera.R;
import com.lorrera.context.UserService;
import com.lorrera.hybrid.HybridActivity;
import com.lorrera.mine.activity.AccoutFlowDetailActivity;
import com.lorrera.mine.activity.AddWithdrawAccountActivity;
import com.lorrera.mine.activity.CreateSubjectActivity;
import com.lorrera.mine.activity.MySubjectActivity;
import com.lorrera.mine.activity.SubjectDetailActivity;
import com.lorrera.mine.activity.UserAccountInfoActivity;
import com.lorrera.mine.activity.WithdrawAccountListActivity;
import com.lorrera.mine.activity.WithdrawRemainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static com.lorrera.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's jobs: summary, funds, withdrawals and their accounts, my questions, help, about and exit. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Logged out, the tab shows the login button and the two help rows; the assertions expect
     * Jobs.screen to join the shown texts with " | ". After login and a reward on product 3, row 2
     * of the summary list must show a balance of 3, row 0 the user's nickname and a visible VIP
     * button, and row 1 the value 1.
     */
    @Test
    public void mineTabShowsLoginAndPagesLoggedOutThenTheUsersSummary() {
        MainActivity main = Jobs.start();
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        assertTrue(Jobs.screen(main), Jobs.screen(main).contains("登录/注册 | 使用帮助 | 关于我们"));

        main.findViewById(R.id.button_login_or_signin).performClick();
        Jobs.login(main);
        // earn votes and claims with GoalSetup.appToken(), so it runs only after Jobs.login.
        earn(3);
        Jobs.returnTo(main);
        RecyclerView list = main.findViewById(R.id.recycler_login_status);
        // The summary loads asynchronously after the return to main, so the balance row is polled
        // rather than read once.
        Jobs.waitUntil("the summary", () -> "余额：￥3".equals(text(row(list, 2), R.id.tv_remain)));
        View user = row(list, 0);
        assertEquals(UserService.getInstance().getUserInfo().nickname, text(user, R.id.tv_name));
        assertEquals(View.VISIBLE, user.findViewById(R.id.button_vip).getVisibility());
        assertEquals("1", text(row(list, 1), R.id.tv_num2));
        assertFalse(Jobs.screen(main).contains("登录/注册"));
    }

    /**
     * The expectations take each reward as equal to its product id, so products 3 and 2 give a
     * balance of 3 + 2 = 5. The flow detail lists income newest first, so the 2 comes before the
     * 3, and the pattern leaves any one field open between them.
     */
    @Test
    public void fundsShowTheBalanceAndTheIncomeList() {
        MainActivity main = loggedInMine(3, 2);
        UserAccountInfoActivity account = funds(main);
        Jobs.waitUntil("the balance", () -> "￥5".equals(text(account, R.id.tv_price)));

        account.findViewById(R.id.rl_detail).performClick();
        AccoutFlowDetailActivity detail = Jobs.next(account, AccoutFlowDetailActivity.class);
        Jobs.waitUntil("the income rows", () -> Jobs.screen(detail).matches(".*提现明细 \\| 2 \\| 支持奖励 \\| [^|]+ \\| 3 \\| 支持奖励.*"));
    }

    /**
     * One bank card is registered through GoalSetup before the funds screen opens, so the picker
     * finds it at position 0. The balance of 5 bounds the amount: 5.5 is refused on the client
     * with a toast, and 2 is sent, which leaves 5 - 2 = 3.
     */
    @Test
    public void withdrawingTakesTheAmountOffTheBalanceAndListsIt() {
        MainActivity main = loggedInMine(3, 2);
        GoalSetup.bankCard(GoalSetup.appToken(), "张三", "6222000011112222", "工商银行");
        UserAccountInfoActivity account = funds(main);
        Jobs.waitUntil("the balance", () -> "￥5".equals(text(account, R.id.tv_price)));
        account.findViewById(R.id.rl_withdraw).performClick();
        WithdrawRemainActivity remain = Jobs.next(account, WithdrawRemainActivity.class);
        assertEquals("可用余额￥5.0，", text(remain, R.id.tv_remain));

        pickAccount(remain, 0);
        assertEquals("工商银行6222000011112222", text(remain, R.id.tv_bankinfo));
        // Withdraw-all copies the available balance into the amount field, written as 5.0.
        remain.findViewById(R.id.button_withdraw_all).performClick();
        assertEquals("5.0", text(remain, R.id.et_amount));
        EditText amount = remain.findViewById(R.id.et_amount);
        amount.setText("5.5");
        remain.findViewById(R.id.button_withdraw).performClick();
        assertEquals("提现金额过大", ShadowToast.getTextOfLatestToast());

        amount.setText("2");
        remain.findViewById(R.id.button_withdraw).performClick();
        Jobs.waitUntil("the withdrawal", () -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // Closing follows the success toast after a delay; advancing the main looper 1.5 s lets
        // the close run before isFinishing is checked.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(remain.isFinishing());

        Jobs.returnTo(account);
        Jobs.waitUntil("the lower balance", () -> "￥3".equals(text(account, R.id.tv_price)));
        account.findViewById(R.id.rl_detail).performClick();
        AccoutFlowDetailActivity detail = Jobs.next(account, AccoutFlowDetailActivity.class);
        // The withdrawal shows up twice in the flow detail: as a pending row naming the bank and
        // card, and as a -2 entry under the withdrawal heading.
        Jobs.waitUntil("the withdrawal row", () -> Jobs.screen(detail).contains("| 2 | 待提现 | 工商银行(6222000011112222)"));
        assertTrue(Jobs.screen(detail), Jobs.screen(detail).contains("提现明细 | -2 | 提现 |"));
    }

    /**
     * Adds a bank card and then an Alipay account through the add screen and picks position 1. The
     * picked account is the Alipay one, shown with its Alipay prefix and no bank.
     */
    @Test
    public void addedBankAndAlipayAccountsAreListedAndCanBeChosen() {
        MainActivity main = loggedInMine();
        UserAccountInfoActivity account = funds(main);
        account.findViewById(R.id.rl_withdraw).performClick();
        WithdrawRemainActivity remain = Jobs.next(account, WithdrawRemainActivity.class);
        remain.findViewById(R.id.rl_without_account).performClick();
        WithdrawAccountListActivity list = Jobs.next(remain, WithdrawAccountListActivity.class);

        addAccount(list, R.id.rl_bankcard, "李四", "6217000022223333", "建设银行");
        // A null bank skips the bank-name field, which the Alipay type hides.
        addAccount(list, R.id.rl_alipay, "李四", "lisi@example.com", null);
        // Back returns to the withdraw screen with nothing chosen; pickAccount then opens the list
        // again and hands a row back.
        list.onBackPressed();

        pickAccount(remain, 1);
        assertEquals(View.VISIBLE, remain.findViewById(R.id.rl_with_account).getVisibility());
        assertEquals("李四", text(remain, R.id.tv_account_name));
        assertEquals("支付宝：lisi@example.com", text(remain, R.id.tv_bankinfo));
    }

    /**
     * A reload refused because of a rejected token must leave the loaded rows in place: after the
     * refused pull, tapping row 0 still closes the list, as choosing an account does.
     */
    @Test
    public void anAccountListedStaysChoosableWhenItsReloadIsRefused() {
        MainActivity main = loggedInMine();
        GoalSetup.bankCard(GoalSetup.appToken(), "王五", "6228000044445555", "农业银行");
        UserAccountInfoActivity account = funds(main);
        account.findViewById(R.id.rl_withdraw).performClick();
        WithdrawRemainActivity remain = Jobs.next(account, WithdrawRemainActivity.class);
        remain.findViewById(R.id.rl_without_account).performClick();
        WithdrawAccountListActivity list = Jobs.next(remain, WithdrawAccountListActivity.class);
        Jobs.waitUntil("the account", () -> Jobs.screen(list).contains("王五"));

        // The login has run out on the server, which refuses the pulled-down reload.
        UserService.getInstance().getUserData().token = "expired";
        View pull = list.findViewById(R.id.smart_refresh);
        // The drag is built by hand. It goes down at y 10, moves every 20 px from 30 to 430 with
        // event times offset by y, and lifts at 430 500 ms after the down, far enough to start the
        // pull-to-refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 430; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 430, 0));
        // Waiting for the refresh header's finished text marks the end of the refused request
        // before the row is tapped.
        Jobs.waitUntil("the refused reload", () -> Jobs.screen(list).contains("刷新完成"));
        row(rows(list), 0).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * Creates two questions and has two other users take the first one as their goal, then checks
     * the list order, the adoption counts and the income detail. A third question is then added,
     * and the returning list must grow to three.
     */
    @Test
    public void myQuestionsAreCreatedListedAndShowTheirIncome() {
        MainActivity main = loggedInMine();
        row(main.findViewById(R.id.recycler_login_status), 3).performClick();
        MySubjectActivity mine = Jobs.next(main, MySubjectActivity.class);
        mine.findViewById(R.id.title_btn_right).performClick();
        CreateSubjectActivity create = Jobs.next(mine, CreateSubjectActivity.class);
        // Categories load asynchronously; polling the private categoryModelList field until it is
        // non-null keeps createSubject from opening an empty picker.
        Jobs.waitUntil("the categories", () -> ReflectionHelpers.getField(create, "categoryModelList") != null);

        // The create screen's right title button opens the question help page; the started intent
        // is read from the shadow, not launched.
        create.findViewById(R.id.title_btn_right).performClick();
        Intent hint = shadowOf(create).getNextStartedActivity();
        assertEquals("https://api.app.example/h5page/4", hint.getStringExtra("url"));
        assertEquals("出题说明", hint.getStringExtra("title"));

        createSubject(create, 0, "清晨慢跑五公里");
        createSubject(create, 1, "每天读书一小时");
        // A committed question clears the goal field for the next one.
        assertEquals("", text(create, R.id.et_goal));
        create.finish();
        // Both takers pick product 1 with the first question's text, so its adoption count becomes
        // 2 while the second question stays at 0.
        GoalSetup.goal(GoalSetup.user("taker-a").token, 1, "清晨慢跑五公里", 7, 0);
        GoalSetup.goal(GoalSetup.user("taker-b").token, 1, "清晨慢跑五公里", 7, 0);
        Jobs.returnTo(mine);
        // Questions list newest first, so the second one created appears above the first.
        Jobs.waitUntil("my questions", () -> Jobs.screen(mine).contains("每天读书一小时 | 采纳：0 | 清晨慢跑五公里 | 采纳：2"));

        row(mine.findViewById(R.id.recycler), 1).performClick();
        SubjectDetailActivity detail = Jobs.next(mine, SubjectDetailActivity.class);
        // One income row per adoption, each worth 1, with an open field before each amount.
        Jobs.waitUntil("the income", () -> Jobs.screen(detail).matches(".*清晨慢跑五公里 \\| 收益明细 \\| [^|]+ \\| 1 \\| [^|]+ \\| 1"));

        // one more question: the list that comes back is longer than the one first shown
        mine.findViewById(R.id.title_btn_right).performClick();
        CreateSubjectActivity again = Jobs.next(mine, CreateSubjectActivity.class);
        Jobs.waitUntil("the categories", () -> ReflectionHelpers.getField(again, "categoryModelList") != null);
        createSubject(again, 0, "睡前冥想十分钟");
        again.finish();
        Jobs.returnTo(mine);
        Jobs.waitUntil("three questions", () -> Jobs.screen(mine).contains("睡前冥想十分钟 | 采纳：0 | 每天读书一小时 | 采纳：0 | 清晨慢跑五公里 | 采纳：2"));
    }

    /**
     * Guards against duplicated rows. The logged-in list has 8 rows and the logged-out list 2, and
     * a second login must give 8 again, not a second set added to the first.
     */
    @Test
    public void mineTabListsEachRowOnceAfterALogoutAndASecondLogin() {
        MainActivity main = loggedInMine();
        RecyclerView loggedIn = main.findViewById(R.id.recycler_login_status);
        RecyclerView loggedOut = main.findViewById(R.id.recycler_logout_status);
        assertEquals(8, loggedIn.getAdapter().getItemCount());

        // The user data is cleared before the logout broadcast, so the tab rebuilds its lists with
        // no one logged in.
        UserService.getInstance().setUserData(null);
        main.sendBroadcast(new Intent("app.haosj.logoutsuccessed"));
        Jobs.returnTo(main);
        assertEquals(2, loggedOut.getAdapter().getItemCount());

        main.findViewById(R.id.button_login_or_signin).performClick();
        Jobs.login(main);
        Jobs.returnTo(main);
        assertEquals(8, loggedIn.getAdapter().getItemCount());
    }

    /**
     * Logged out, rows 0 and 1 open the help and about pages in HybridActivity; the title and the
     * URL last loaded into its WebView are checked through the WebView's shadow.
     */
    @Test
    public void helpAndAboutOpenTheirPages() {
        MainActivity main = Jobs.start();
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        RecyclerView list = main.findViewById(R.id.recycler_logout_status);
        String[][] pages = {{"使用帮助", "https://api.app.example/h5page/3"}, {"关于我们", "https://api.app.example/h5page/2"}};
        for (int i = 0; i < pages.length; i++) {
            row(list, i).performClick();
            HybridActivity page = Jobs.next(main, HybridActivity.class);
            assertEquals(pages[i][0], text(page, R.id.title_txt));
            assertEquals(pages[i][1], shadowOf((android.webkit.WebView) page.findViewById(R.id.hybrid_view)).getLastLoadedUrl());
        }
    }

    /**
     * The back key shows a hint toast on the first press and ends the app when pressed again
     * within three seconds.
     */
    @Test
    public void backTwiceWithinThreeSecondsEndsTheApp() {
        MainActivity main = Jobs.start();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a press more than three seconds after the last one only shows the hint again
        ReflectionHelpers.setField(main, "mLastBackTime", System.currentTimeMillis() - 3001);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // This press comes moments after the previous one, so it falls inside the window and
        // finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // ShadowProcess records the kill of the own pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** MainActivity on the Mine tab, logged in, after the user supported a goal on each product and claimed the rewards. */
    private static MainActivity loggedInMine(int... productIds) {
        // Opens the Mine tab before login so that the login button is on screen. After earn, it
        // waits for row 2 of the logged-in list to show the funds-account title, which means the
        // list has been built.
        MainActivity main = Jobs.start();
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        main.findViewById(R.id.button_login_or_signin).performClick();
        Jobs.login(main);
        earn(productIds);
        Jobs.returnTo(main);
        RecyclerView list = main.findViewById(R.id.recycler_login_status);
        Jobs.waitUntil("the logged-in rows", () -> list.getAdapter() != null && "资金帐户".equals(text(row(list, 2), R.id.tv_title)));
        return main;
    }

    /** The user supports one new goal of another user on each product, then claims every reward that gives. */
    private static void earn(int... productIds) {
        // Each product gets a fresh goal, with length 7, from the user named voted, and the
        // logged-in user supports it with vote type 1. Called with no products, only the claim
        // runs.
        for (int productId : productIds) {
            GoalSetup.vote(GoalSetup.appToken(), GoalSetup.goal(GoalSetup.user("voted").token, productId, "早起读书", 7, 0), 1);
        }
        GoalSetup.claimRewards(GoalSetup.appToken());
    }

    private static UserAccountInfoActivity funds(MainActivity main) {
        // Row 2 of the logged-in list is the funds-account entry.
        row(main.findViewById(R.id.recycler_login_status), 2).performClick();
        return Jobs.next(main, UserAccountInfoActivity.class);
    }

    /** Opens the account list from the withdraw screen and hands the chosen row back to it. */
    private static void pickAccount(WithdrawRemainActivity remain, int position) {
        // The list opens from whichever row is showing: the chosen-account row once an account is
        // set, otherwise the no-account row.
        View opener = remain.findViewById(remain.findViewById(R.id.rl_with_account).getVisibility() == View.VISIBLE
                ? R.id.rl_with_account : R.id.rl_without_account);
        opener.performClick();
        // Robolectric records the startActivityForResult call without launching anything, so the
        // list activity is built from that intent by hand and its result is fed back afterwards.
        ShadowActivity.IntentForResult pick = shadowOf(remain).getNextStartedActivityForResult();
        WithdrawAccountListActivity list = Robolectric.buildActivity(WithdrawAccountListActivity.class, pick.intent).setup().get();
        // The list loads its accounts from the server; waiting until mDataList holds more than
        // position items keeps the row lookup from failing.
        Jobs.waitUntil("the accounts", () -> list.mDataList.size() > position);
        row(rows(list), position).performClick();
        assertTrue(list.isFinishing());
        // Passing the recorded intent lets the shadow match it to the original request before
        // onActivityResult runs.
        shadowOf(remain).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static RecyclerView rows(WithdrawAccountListActivity list) {
        return ReflectionHelpers.getField(list, "recycler");
    }

    private static void addAccount(WithdrawAccountListActivity list, int type, String name, String number, String bank) {
        // type is the view id of the account-type row to tap, R.id.rl_bankcard or R.id.rl_alipay.
        list.findViewById(R.id.btn_add).performClick();
        AddWithdrawAccountActivity add = Jobs.next(list, AddWithdrawAccountActivity.class);
        add.findViewById(type).performClick();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_card_number)).setText(number);
        if (bank != null) {
            ((EditText) add.findViewById(R.id.et_bank_name)).setText(bank);
        }
        add.findViewById(R.id.button_save).performClick();
        // Waits for the save toast and lets the delayed close run, then resets the toasts so the
        // next addAccount cannot match this one.
        Jobs.waitUntil("the saved account", () -> "添加账号成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(add.isFinishing());
        ShadowToast.reset();
    }

    private static void createSubject(CreateSubjectActivity create, int category, String goal) {
        create.findViewById(R.id.tv_detail_category).performClick();
        // The category picker is a popup window, taken as the application's latest one.
        View popup = shadowOf(create.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView categories = popup.findViewById(R.id.recycler);
        // The click goes to the row's inner rl_goal_category view, not to the row itself.
        row(categories, category).findViewById(R.id.rl_goal_category).performClick();
        ((EditText) create.findViewById(R.id.et_goal)).setText(goal);
        create.findViewById(R.id.button_commit).performClick();
        Jobs.waitUntil("the new question", () -> "出题成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next createSubject waits for its own success toast.
        ShadowToast.reset();
    }

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        // Runs pending work first so the adapter has its latest data.
        Jobs.idle();
        // Under Robolectric the list can have zero height; measuring and laying it out at 480 x
        // 4000 px gives it room to bind its first rows.
        if (list.getHeight() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row outside the laid-out range has no holder until the list scrolls to it. If it still
        // has none, holder.itemView throws and fails the test.
        if (holder == null) {
            list.scrollToPosition(position);
            Jobs.idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }
}
