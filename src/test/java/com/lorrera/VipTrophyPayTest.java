/*
 * Two paid orders, each reached after GoalPayTest.loginOnMine. One is a VIP level chosen on
 * UpgradeToVipActivity; the other is a trophy earned by goals that GoalSetup finishes on the
 * server. Both reach PayActivity, where pressing pay ends in the failure toast.
 * GoalPayTest.wechatAnswers then feeds in an answer code. Code -2 leaves the pay screen open. Code
 * 0 reloads the trophy list and closes the screen.
 */
package com.lorrera;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lorrera.mine.activity.MyTrophyActivity;
import com.lorrera.mine.activity.UpgradeToVipActivity;
import com.lorrera.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.lorrera.Jobs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 9, jobs 3, 4 and 5: a VIP level or a trophy is ordered and sent to WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class VipTrophyPayTest {

    @Test
    public void vipLevelsAreListedAndTheChosenOneIsSentToWeChatPay() {
        MainActivity main = Jobs.start();
        GoalPayTest.loginOnMine(main);
        // Row 0 of the logged-in Mine list holds the VIP button.
        row((RecyclerView) main.findViewById(R.id.recycler_login_status), 0).findViewById(R.id.button_vip).performClick();
        UpgradeToVipActivity vip = Jobs.nextScreen(main, UpgradeToVipActivity.class);
        Jobs.waitUntil("the levels", () -> Jobs.screen(vip).contains("年卡"));
        // The three price cards appear in order: 30 is the plain price, and 81 and 288 are the
        // discounted ones.
        assertTrue(Jobs.screen(vip), Jobs.screen(vip).contains("月卡 | ￥ | 30 | 原价 | 季卡 | ￥ | 81 | 原价9折 | 年卡 | ￥ | 288 | 原价8折"));
        RecyclerView rows = vip.findViewById(R.id.recycler);
        // Before any click, the privilege rows show the counts of the first card, the 30 one.
        assertEquals("[[月度任务, 5], [月度支持任务, 50], [月度可踩任务, 1]]", privileges(rows));
        // Choosing price card 1 (81) doubles every privilege count: 5 becomes 10, 50 becomes 100
        // and 1 becomes 2.
        row((RecyclerView) row(rows, 0).findViewById(R.id.recycler_price_card), 1).performClick();
        Jobs.idle();
        assertEquals("[[月度任务, 10], [月度支持任务, 100], [月度可踩任务, 2]]", privileges(rows));

        vip.findViewById(R.id.button_open).performClick();
        PayActivity pay = Jobs.nextScreen(vip, PayActivity.class);
        Jobs.idle();
        // The pay screen carries the price of the chosen card, 81 rather than 30.
        assertEquals("81", Jobs.text(pay, R.id.tv_tobepayed_price));
        pay.findViewById(R.id.button_pay).performClick();
        // The WeChat answer is fed in only after pressing pay has ended in this toast.
        Jobs.waitUntil("the payment's end", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // Cancelled in WeChat: the order stays to pay.
        GoalPayTest.wechatAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Running the main looper two seconds ahead lets any delayed finish run, so the pay screen
        // still open means the order is kept.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void trophiesOfFinishedGoalsAreListedAndOneIsSentToWeChatPay() {
        MainActivity main = Jobs.start();
        GoalPayTest.loginOnMine(main);
        // Two finished goals, on products 1 and 2, make the two buyable trophies counted below.
        finishedGoal(1);
        finishedGoal(2);
        // Row 4 of the Mine list opens the trophies screen.
        row((RecyclerView) main.findViewById(R.id.recycler_login_status), 4).findViewById(R.id.rl_mine_item).performClick();
        MyTrophyActivity trophies = Jobs.nextScreen(main, MyTrophyActivity.class);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) trophies.findViewById(R.id.vp)).getAdapter();
        // Pager item 0 is the buyable list and item 1 the bought list; the test reads the view of
        // each fragment the adapter returns.
        RecyclerView buyable = tabs.getItem(0).getView().findViewById(R.id.recycler);
        RecyclerView bought = tabs.getItem(1).getView().findViewById(R.id.recycler);
        // The adapter is null until the answer arrives, so both conditions are needed.
        Jobs.waitUntil("the trophies", () -> buyable.getAdapter() != null && buyable.getAdapter().getItemCount() == 2);
        assertEquals("[运动手环, 最终价 ￥199, 共优惠 ￥0]", Jobs.rowTexts(buyable, 0));
        assertEquals("[保温杯, 最终价 ￥99, 共优惠 ￥0]", Jobs.rowTexts(buyable, 1));
        // The bought list never got an adapter.
        assertNull("nothing bought yet", bought.getAdapter());

        // Row 1 is the 99 trophy.
        row(buyable, 1).performClick();
        PayActivity pay = Jobs.nextScreen(trophies, PayActivity.class);
        Jobs.idle();
        assertTrue(Jobs.screen(pay), Jobs.screen(pay).contains("99 | 选择支付方式 | 微信支付 | 支付 ￥99"));
        pay.findViewById(R.id.button_pay).performClick();
        Jobs.waitUntil("the payment's end", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(pay.isFinishing());

        // The paid path: the list reloads (a goal finished meanwhile shows) and the screen closes.
        finishedGoal(3);
        GoalPayTest.wechatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Jobs.waitUntil("the reload", () -> buyable.getAdapter().getItemCount() == 3);
        // The newly earned trophy comes first, at row 0.
        assertEquals("[电子书阅读器, 最终价 ￥658, 共优惠 ￥0]", Jobs.rowTexts(buyable, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pay.isFinishing());
        // The pay screen closes without starting another screen.
        assertNull(Jobs.nextScreen(pay));
    }

    private static String privileges(RecyclerView rows) {
        // Rows 2 to 4 of the VIP list are the three privilege rows; each one gives its texts as a
        // name and a count.
        return Arrays.asList(Jobs.texts(row(rows, 2)), Jobs.texts(row(rows, 3)), Jobs.texts(row(rows, 4))).toString();
    }

    /** A goal of the product finished as the server's rules allow: one day long, checked in today. */
    private static void finishedGoal(int productId) {
        // The id that goal returns is passed straight to checkin, together with a check-in note.
        GoalSetup.checkin(GoalSetup.appToken(), GoalSetup.goal(GoalSetup.appToken(), productId, "每天跑步3公里", 1, 0), "今天跑完了");
    }
}
