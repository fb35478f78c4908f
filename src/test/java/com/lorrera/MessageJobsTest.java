/*
 * Drives the Messages tab and push handling through the app's real screens under Robolectric, with
 * GoalSetup seeding users, goals and votes on the stub server and Jobs starting the app, logging
 * in, waiting and reading texts. Each test starts afresh through Jobs.start or Jobs.loggedInOn,
 * seeds data by direct server requests, then calls Jobs.returnTo so that resuming the main screen
 * makes the tab load again. Row texts are compared as the toString of every visible text in the
 * row, so a leading "2, " is the unread count shown before the type's title and last message.
 */
package com.lorrera;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lorrera.message.activity.MessageListActivity;
import com.lorrera.message.activity.OthersTaskActivity;
import com.lorrera.message.fragment.MessageFragment;
import com.lorrera.message.fragment.OthersTaskListFragment;
import com.lorrera.mine.fragment.MineFragment;
import com.lorrera.push.TestActivity;
import com.lorrera.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the Messages tab, reading messages, claiming a reward, receiving a push message. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void messagesTabListsTypesWithUnreadCountsAndLastMessage() {
        MainActivity main = Jobs.loggedInOn(R.id.tab4);
        // Product 1, seven days, starting today rather than in the past, so the goal is running
        // and not failed.
        int plan = GoalSetup.goal(GoalSetup.appToken(), 1, "每天早起", 7, 0);
        GoalSetup.vote(GoalSetup.user("小明").token, plan, 1);
        GoalSetup.vote(GoalSetup.user("小红").token, plan, 1);
        GoalSetup.vote(GoalSetup.user("小刚").token, plan, 2);
        // The votes reached the server behind the tab's back; only the pause and resume of the
        // main screen make it ask again.
        Jobs.returnTo(main);

        RecyclerView types = types(main);
        // Waits rather than asserting at once, because the reload answers asynchronously; "[2, "
        // means row 0's count has reached the two supports.
        Jobs.waitUntil("the counts", () -> Jobs.rowTexts(types, 0).startsWith("[2, "));
        assertEquals("[2, 我被支持的任务, 小红支持了你的任务《每天早起》，价格降低￥1]", Jobs.rowTexts(types, 0));
        assertEquals("[1, 系统消息, 欢迎加入！定一个目标，每天签到，让大家为你加油。]", Jobs.rowTexts(types, 1));
        assertEquals("[1, 我被踩的任务, 小刚踩了你的任务《每天早起》，价格增加￥1]", Jobs.rowTexts(types, 2));
        // This type has no messages here, so its row shows one text, its title, with no count and
        // no last message.
        assertEquals("[已支持的任务]", Jobs.rowTexts(types, 3));
    }

    @Test
    public void readingATypeMarksItReadAndLeadsToTheSendersTasks() {
        MainActivity main = Jobs.loggedInOn(R.id.tab4);
        int plan = GoalSetup.goal(GoalSetup.appToken(), 1, "每天背单词", 7, 0);
        String ming = GoalSetup.user("小明").token;
        // 小明 gets two goals of his own so that his task page has two tasks to list.
        GoalSetup.goal(ming, 2, "每天游泳", 7, 0);
        GoalSetup.goal(ming, 3, "每天写日记", 7, 0);
        GoalSetup.vote(ming, plan, 1);
        GoalSetup.vote(GoalSetup.user("小红").token, plan, 1);
        Jobs.returnTo(main);
        MessageListActivity messages = open(main, 0, 2);
        RecyclerView list = messages.findViewById(R.id.recycler);
        assertEquals("我被支持的任务", Jobs.text(messages, R.id.title_txt));
        // 小红 voted after 小明 and her message is listed first, so the list runs newest first.
        assertEquals("小红支持了你的任务《每天背单词》，价格降低￥1", Jobs.text(list.getChildAt(0), R.id.tv_title));
        assertEquals("小明支持了你的任务《每天背单词》，价格降低￥1", Jobs.text(list.getChildAt(1), R.id.tv_title));
        assertEquals("支持TA", Jobs.text(list.getChildAt(1), R.id.button_handle));

        // The button of 小明's message leads to his tasks.
        list.getChildAt(1).findViewById(R.id.button_handle).performClick();
        OthersTaskActivity others = Jobs.next(messages, OthersTaskActivity.class);
        // Waits for the first counter to read 2, as his two goals make it.
        Jobs.waitUntil("the sender's counts", () -> "2".equals(Jobs.text(others, R.id.tv_num1)));
        assertEquals("小明", Jobs.text(others, R.id.tv_name));
        RecyclerView tasks = Jobs.fragment(others, OthersTaskListFragment.class).getView().findViewById(R.id.recycler);
        Jobs.waitUntil("the sender's tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        // 每天写日记 was made after 每天游泳 and comes first.
        assertEquals("每天写日记", Jobs.text(Jobs.row(tasks, 0), R.id.tv_title));
        assertEquals("每天游泳", Jobs.text(Jobs.row(tasks, 1), R.id.tv_title));

        // Back on the tab, the type is read; the others keep their counts.
        others.finish();
        // Finishing the screens on top does not resume the main screen by itself; returnTo plays
        // the host's part.
        messages.finish();
        Jobs.returnTo(main);
        RecyclerView types = types(main);
        // Once read, row 0 loses its leading count and keeps title and last message, while row 1
        // still starts with its count of 1.
        Jobs.waitUntil("the type read", () -> Jobs.rowTexts(types, 0).equals("[我被支持的任务, 小红支持了你的任务《每天背单词》，价格降低￥1]"));
        assertTrue(Jobs.rowTexts(types, 1).startsWith("[1, "));
    }

    @Test
    public void claimingARewardMarksItClaimedAndAddsItToTheFunds() {
        MainActivity main = Jobs.loggedInOn(R.id.tab4);
        // The balance is read first at ￥0 so that ￥1 at the end can only come from the claim.
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        View mine = Jobs.fragment(main, MineFragment.class).getView();
        Jobs.waitUntil("the funds", () -> funds(mine).contains("余额：￥0"));
        String hong = GoalSetup.user("小红").token;
        // Each support the app's user gives one of 小红's goals earns that user a reward message.
        GoalSetup.vote(GoalSetup.appToken(), GoalSetup.goal(hong, 2, "每天做俯卧撑", 7, 0), 1);
        GoalSetup.vote(GoalSetup.appToken(), GoalSetup.goal(hong, 1, "每天喝八杯水", 7, 0), 1);
        main.findViewById(R.id.tab4).performClick();
        Jobs.idle();

        // Row 3 is the type that showed no count in the first test; here it holds the two rewards.
        MessageListActivity messages = open(main, 3, 2);
        RecyclerView list = messages.findViewById(R.id.recycler);
        assertEquals("你支持了《每天喝八杯水》，获得赏金￥1", Jobs.text(list.getChildAt(0), R.id.tv_title));
        Button claim = list.getChildAt(0).findViewById(R.id.button_handle);
        assertEquals("领赏金", claim.getText().toString());
        assertTrue(claim.isEnabled());
        // A claim answers with a toast, then the row's button turns to 已领取 and is disabled, while
        // the other unclaimed reward stays enabled.
        claim.performClick();
        Jobs.waitUntil("the claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.waitUntil("the claimed reward", () -> "已领取".equals(Jobs.text(list.getChildAt(0), R.id.button_handle)));
        assertFalse(list.getChildAt(0).findViewById(R.id.button_handle).isEnabled());
        assertTrue(list.getChildAt(1).findViewById(R.id.button_handle).isEnabled());

        messages.finish();
        Jobs.returnTo(main);
        main.findViewById(R.id.tab5).performClick();
        // One claimed reward of ￥1 takes the balance from ￥0 to ￥1.
        Jobs.waitUntil("the funds grown", () -> funds(mine).contains("余额：￥1"));
    }

    @Test
    public void aClaimReloadsTheRewardsWithOneThatCameMeanwhile() {
        MainActivity main = Jobs.loggedInOn(R.id.tab4);
        String lan = GoalSetup.user("小兰").token;
        GoalSetup.vote(GoalSetup.appToken(), GoalSetup.goal(lan, 3, "每天散步", 7, 0), 1);
        Jobs.returnTo(main);
        RecyclerView list = open(main, 3, 1).findViewById(R.id.recycler);

        // This second reward reaches the server after the list has loaded with one row, so two
        // rows can only appear if the claim reloads the list.
        GoalSetup.vote(GoalSetup.appToken(), GoalSetup.goal(lan, 4, "每天读报", 7, 0), 1);
        list.getChildAt(0).findViewById(R.id.button_handle).performClick();
        Jobs.waitUntil("both rewards", () -> list.getChildCount() == 2);
        // The claimed, older reward is now second and shows as claimed.
        assertTrue(Jobs.text(list.getChildAt(1), R.id.tv_title).startsWith("你支持了《每天散步》"));
        assertEquals("已领取", Jobs.text(list.getChildAt(1), R.id.button_handle));
    }

    @Test
    public void pushMessagesShowOnTheVisibleScreenAndAnOpenedNotificationOpensItsScreen() {
        // Nobody is logged in; push messages show regardless.
        Jobs.start();
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "活动通知", "今晚八点开抢", "{\"type\":1}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = Jobs.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("活动通知", "今晚八点开抢")));
        // The confirm button closes the dialog.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());

        // A notification whose extras carry no type still shows, and so does one without extras.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "任务提醒", "别忘了今天的签到", "");
        assertTrue(Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("别忘了今天的签到"));
        // Null extras, unlike the empty string just before.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "任务提醒", "明天也要签到", null);
        assertTrue(Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("明天也要签到"));

        // A custom message carries its title and text under keys of its own.
        Intent custom = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.lorrera").setPackage("com.lorrera");
        custom.putExtra("cn.jpush.android.TITLE", "新品预告");
        custom.putExtra("cn.jpush.android.MESSAGE", "明早九点上新");
        custom.putExtra("cn.jpush.android.EXTRA", "{\"type\":1}");
        // Sent directly instead of through push, whose title and text go under the notification
        // keys.
        RuntimeEnvironment.getApplication().sendBroadcast(custom);
        Jobs.idle();
        texts = Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("新品预告", "明早九点上新")));

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "任务提醒", "别忘了今天的签到", "{\"type\":1}");
        // The opened notification starts its screen from the application, not from an activity, so
        // it is read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), opened.getComponent().getClassName());
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, opened).setup().get();
        // The opened screen shows exactly the notification's title and text.
        assertEquals("[任务提醒, 别忘了今天的签到]", Jobs.texts(screen.getWindow().getDecorView()).toString());
    }

    @Test
    public void loginGateOpensLoginWhenTheTabShowsButLetsItBeClosed() {
        MainActivity main = Jobs.start();
        main.findViewById(R.id.tab4).performClick();
        Jobs.idle();
        // With nobody logged in, the Messages tab starts LoginActivity and explains why in a
        // toast.
        assertEquals(LoginActivity.class.getName(), Jobs.nextScreen(main));
        assertEquals("您要先登录才能查看消息哦~", ShadowToast.getTextOfLatestToast());
        Jobs.returnTo(main);
        // Coming back without logging in must not start the login screen again.
        assertNull(Jobs.nextScreen(main));
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        Jobs.returnTo(main);
        // Switching to the Mine tab and resuming opens nothing either.
        assertNull(Jobs.nextScreen(main));
    }

    /** What the push host sends: the broadcast with the push's title, text and extras. */
    private static void push(String action, String title, String alert, String extras) {
        // The category and package aim the broadcast at the app's own receivers.
        Intent intent = new Intent(action).addCategory("com.lorrera").setPackage("com.lorrera");
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.ALERT", alert);
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        // nanoTime gives each push its own message id.
        intent.putExtra("cn.jpush.android.MSG_ID", "m" + System.nanoTime());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Jobs.idle();
    }

    private static RecyclerView types(MainActivity main) {
        return Jobs.fragment(main, MessageFragment.class).getView().findViewById(R.id.recycler);
    }

    /** Opens the type in that row once it counts {@code count} messages, and waits until its list shows them. */
    private static MessageListActivity open(MainActivity main, int row, int count) {
        RecyclerView types = types(main);
        // The count prefix is awaited first, because the row can be tapped before the type's
        // messages are counted.
        Jobs.waitUntil("the count", () -> Jobs.rowTexts(types, row).startsWith("[" + count + ", "));
        Jobs.row(types, row).performClick();
        MessageListActivity messages = Jobs.next(main, MessageListActivity.class);
        RecyclerView list = messages.findViewById(R.id.recycler);
        // Counts the list's child views, so every message must fit on screen at once.
        Jobs.waitUntil("the messages", () -> list.getChildCount() == count);
        return messages;
    }

    /** What the Mine tab's funds row shows, scrolled into view. */
    private static List<String> funds(View mine) {
        // Row 2 of the Mine list holds the funds; while it is not yet bound the empty list fails
        // every contains, and waitUntil keeps looping.
        RecyclerView list = mine.findViewById(R.id.recycler_login_status);
        View row = Jobs.row(list, 2);
        return row == null ? java.util.Collections.<String>emptyList() : Jobs.texts(row);
    }
}
