/*
 * Robolectric scenarios for setting a goal on a product and paying its deposit: a suggested goal
 * with an edited schedule, a custom goal behind the login gate, the custom form's refusals,
 * categories that arrive late, and a pay screen opened with no order. The tests open a product
 * from the Home tab, fill in CustomGoalActivity, check the plan the app sent through
 * GoalSetup.lastPlan, and reach PayActivity. Payment results are handed to WXPayEntryActivity by
 * wechatAnswers. Wheel pickers are driven by finding their WheelViews in the latest dialog, and
 * the category popup is found among the window manager's views.
 */
package com.lorrera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.google.gson.JsonObject;
import com.lorrera.home.activity.CustomGoalActivity;
import com.lorrera.home.activity.ProductDetailActivity;
import com.lorrera.home.fragment.GoalTaskFragment;
import com.lorrera.model.ProductModel;
import com.lorrera.pay.PayActivity;
import com.lorrera.pay.PaySuccessedActivity;
import com.lorrera.user.BindPhoneActivity;
import com.lorrera.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static com.lorrera.Jobs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, jobs 1, 2 and 5: a suggested or custom goal is set and its deposit goes to WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class GoalPayTest {

    @Test
    public void suggestedGoalIsSetAndItsDepositStaysUnpaidUntilWeChatSaysPaid() {
        ProductDetailActivity detail = openProduct(loggedIn());
        ProductModel product = (ProductModel) detail.getIntent().getSerializableExtra("PRODUCT_ITEM_KEY");
        RecyclerView tasks = goalTasks(detail);
        assertTrue("suggestions and the custom button", tasks.getAdapter().getItemCount() >= 3);
        // Row 1 holds the first suggestion, and its title must come back as the plan's title.
        String title = ((TextView) row(tasks, 1).findViewById(R.id.iv_name)).getText().toString();
        row(tasks, 1).findViewById(R.id.rl_goal_info).performClick();

        CustomGoalActivity goal = Jobs.next(detail, CustomGoalActivity.class);
        RecyclerView form = goal.findViewById(R.id.recycler);
        assertTrue(Jobs.screen(goal), Jobs.screen(goal).contains("目标设定 | " + product.name + " | 目标价 ￥" + product.price));
        assertTrue(Jobs.screen(goal).contains("目标 | " + title));
        // Saturday too, 30 days, 07:00-21:30, from 1 March next year, reminded at 07:30.
        ((GridView) row(form, 2).findViewById(R.id.gv_weekday)).getChildAt(5).findViewById(R.id.button_weekday).performClick();
        // In the days list, index 2 is the 30-day option, as the plan's days confirm below.
        row((RecyclerView) row(form, 3).findViewById(R.id.rv_goaldays), 2).findViewById(R.id.rl_day).performClick();
        row(form, 4).findViewById(R.id.button_choose_time).performClick();
        // Four wheels, in order: start hour, start minute, end hour and end minute, then the
        // picker is submitted with 完成.
        pick("完成", "07时", "00分", "21时", "30分");
        // Using next year keeps 1 March in the future, whatever day the test runs on.
        int year = LocalDate.now().getYear() + 1;
        row(form, 5).findViewById(R.id.button_choose_time).performClick();
        pick("确定", String.valueOf(year), "03", "01");
        row(form, 6).findViewById(R.id.ib_addtime).performClick();
        pick("确定", "07", "30");
        Jobs.idle();
        // The reminder row keeps its default 18:00 next to the added 07:30.
        assertTrue(Jobs.screen(goal), Jobs.screen(goal).contains("07:00-21:30 | 选择 | 开始日期 | " + year + "-03-01 | 选择 | 提醒时间 | 18:00 | 07:30"));

        PayActivity pay = confirm(goal, row(form, 8));
        JsonObject plan = GoalSetup.lastPlan();
        assertEquals(title, plan.get("title").getAsString());
        assertEquals(30, plan.get("days").getAsInt());
        // Tapping weekday index 5 added Saturday to the default Monday to Friday, which gives
        // 1,2,3,4,5,6.
        assertEquals("1,2,3,4,5,6", plan.get("workdays").getAsString());
        assertEquals("07:00-21:30", plan.get("timerange").getAsString());
        // Only the added 07:30 is sent as remindtime, although the screen also lists 18:00.
        assertEquals("07:30", plan.get("remindtime").getAsString());
        // starttime is in seconds at local midnight of 1 March, the same unit the server's
        // timestamps use.
        assertEquals(LocalDate.of(year, 3, 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), plan.get("starttime").getAsLong());
        assertEquals(String.valueOf(product.price), Jobs.text(pay, R.id.tv_tobepayed_price));
        assertTrue(Jobs.screen(pay), Jobs.screen(pay).contains("微信支付 | 支付 ￥" + product.price));

        // No WeChat app here: the order is made and sent for payment, and payment fails.
        pay.findViewById(R.id.button_pay).performClick();
        Jobs.waitUntil("the payment's end", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds of looper time show that a failed payment closes neither screen and starts
        // nothing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(pay.isFinishing() || goal.isFinishing());
        assertNull(Jobs.nextScreen(pay));

        // The paid path, as WeChat would report it to WXPayEntryActivity.
        wechatAnswers(0);
        // Code 0 reports success: the goal screen finishes at once, while the pay screen finishes
        // only after another second has passed.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(goal.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pay.isFinishing());
        PaySuccessedActivity paid = Jobs.next(pay, PaySuccessedActivity.class);
        paid.findViewById(R.id.button_first).performClick();
        Jobs.idle();
        // The success screen's first button closes it together with the product detail it was
        // reached from.
        assertTrue(paid.isFinishing() && detail.isFinishing());
    }

    @Test
    public void customGoalOfAChosenCategoryIsSetBehindTheLoginGate() {
        // Starts logged out, so that the login gate on confirming can be tested.
        MainActivity main = Jobs.start();
        ProductDetailActivity detail = openProduct(main);
        ProductModel product = (ProductModel) detail.getIntent().getSerializableExtra("PRODUCT_ITEM_KEY");
        RecyclerView tasks = goalTasks(detail);
        // The custom-task button sits in the last row of the task list.
        row(tasks, tasks.getAdapter().getItemCount() - 1).findViewById(R.id.button_custom_task).performClick();

        CustomGoalActivity goal = Jobs.next(detail, CustomGoalActivity.class);
        RecyclerView form = goal.findViewById(R.id.recycler);
        assertTrue(Jobs.screen(goal), Jobs.screen(goal).startsWith("自定义任务 | 目标名称"));
        ((EditText) row(form, 0).findViewById(R.id.et_goalname)).setText("每天背20个单词");
        View picker = categoryPicker(goal, form);
        // The picker's texts are its title followed by the four categories, so row 2 is 阅读学习.
        assertEquals("请选择目标分类 早起 运动健身 阅读学习 健康饮食", String.join(" ", Jobs.texts(picker)));
        row((RecyclerView) picker.findViewById(R.id.recycler), 2).performClick();
        Jobs.idle();
        assertTrue(Jobs.screen(goal), Jobs.screen(goal).contains("目标分类 | 阅读学习"));
        // Slot 5 of the days list is the custom slot, and it opens the dialog that days() fills
        // in.
        row((RecyclerView) row(form, 3).findViewById(R.id.rv_goaldays), 5).findViewById(R.id.rl_day).performClick();
        days("45");
        // The custom slot then shows the typed 45 with its unit.
        assertEquals("[45, 天]", Jobs.rowTexts((RecyclerView) row(form, 3).findViewById(R.id.rv_goaldays), 5));

        // Logged out, confirming opens the login screen and sends nothing.
        row(form, 7).findViewById(R.id.button_confirm_goal).performClick();
        assertEquals("您要先登录才能自定义目标哦~", ShadowToast.getTextOfLatestToast());
        // Login finishes from the goal screen itself. The same form is then confirmed with its
        // entries kept.
        login(goal);

        // On the custom form the confirm button is in row 7, whereas the suggested goal's form has
        // it in row 8.
        PayActivity pay = confirm(goal, row(form, 7));
        JsonObject plan = GoalSetup.lastPlan();
        assertEquals("每天背20个单词", plan.get("title").getAsString());
        assertEquals(45, plan.get("days").getAsInt());
        // Nothing else was changed, so these are the form's defaults: Monday to Friday,
        // 06:00-23:00, a reminder at 18:00, and a start at today's local midnight.
        assertEquals("1,2,3,4,5", plan.get("workdays").getAsString());
        assertEquals("06:00-23:00", plan.get("timerange").getAsString());
        assertEquals("18:00", plan.get("remindtime").getAsString());
        assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), plan.get("starttime").getAsLong());
        // The plan is tied to the product the goal was opened from.
        assertEquals(product.id, plan.get("productid").getAsInt());
        assertTrue(Jobs.screen(pay), Jobs.screen(pay).contains("微信支付 | 支付 ￥" + product.price));
    }

    @Test
    public void customGoalFormRefusesWhatItLacks() {
        ProductDetailActivity detail = openProduct(loggedIn());
        RecyclerView tasks = goalTasks(detail);
        row(tasks, tasks.getAdapter().getItemCount() - 1).findViewById(R.id.button_custom_task).performClick();
        CustomGoalActivity goal = Jobs.next(detail, CustomGoalActivity.class);
        RecyclerView form = goal.findViewById(R.id.recycler);

        // Refusals come one at a time in this order: name, then category, then check-in days.
        row(form, 7).findViewById(R.id.button_confirm_goal).performClick();
        assertEquals("请输入目标名称", ShadowToast.getTextOfLatestToast());
        ((EditText) row(form, 0).findViewById(R.id.et_goalname)).setText("早睡");
        row(form, 7).findViewById(R.id.button_confirm_goal).performClick();
        assertEquals("请选择目标分类", ShadowToast.getTextOfLatestToast());
        View picker = categoryPicker(goal, form);
        row((RecyclerView) picker.findViewById(R.id.recycler), 0).performClick();

        // Custom days: 7 or fewer, none, or a phone keyboard's signs are refused and the dialog
        // stays; the slot stays empty.
        row((RecyclerView) row(form, 3).findViewById(R.id.rv_goaldays), 5).findViewById(R.id.rl_day).performClick();
        // 7 is not above 7, the empty text has no number, and 3*10 is not plain digits, so all
        // three get the same toast.
        for (String refused : new String[]{"7", "", "3*10"}) {
            Dialog dialog = days(refused);
            assertEquals("请输入大于7的天数", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_close_dialog).performClick();
        // After the dialog is closed, the custom slot still shows its placeholder texts.
        assertEquals("[+, 自定义]", Jobs.rowTexts((RecyclerView) row(form, 3).findViewById(R.id.rv_goaldays), 5));

        // No check-in day chosen.
        GridView weekdays = row(form, 2).findViewById(R.id.gv_weekday);
        // Tapping the first five weekday buttons turns off the default Monday to Friday, leaving
        // no day chosen.
        for (int i = 0; i < 5; i++) {
            weekdays.getChildAt(i).findViewById(R.id.button_weekday).performClick();
            Jobs.idle();
        }
        row(form, 7).findViewById(R.id.button_confirm_goal).performClick();
        assertEquals("请选择打卡日", ShadowToast.getTextOfLatestToast());
        Jobs.idle();
        // A refused confirm starts no activity.
        assertNull(Jobs.nextScreen(goal));
    }

    @Test
    public void categoriesThatComeAfterTheTypeRowWasTappedCanBeChosen() {
        ProductDetailActivity detail = openProduct(Jobs.start());
        RecyclerView tasks = goalTasks(detail);
        CustomGoalActivity goal;
        RecyclerView form;
        // The server answers the category request only after the type row's first tap.
        Object server = ReflectionHelpers.getStaticField(StubServer.class, "instance");
        // The test relies on the server not answering while this block holds the monitor of
        // StubServer's static instance. The first tap therefore opens a picker with no categories,
        // and leaving the block lets the answer through.
        synchronized (server) {
            row(tasks, tasks.getAdapter().getItemCount() - 1).findViewById(R.id.button_custom_task).performClick();
            goal = Jobs.next(detail, CustomGoalActivity.class);
            form = goal.findViewById(R.id.recycler);
            row(form, 1).findViewById(R.id.button_goalcategory).performClick();
            Jobs.idle();
            View empty = shownPicker();
            // An empty picker shows only its title.
            assertEquals("请选择目标分类", String.join(" ", Jobs.texts(empty)));
            empty.findViewById(R.id.ib_close_popup).performClick();
            Jobs.idle();
        }
        // categoryPicker waits until categoryModelList is set, so this second tap sees the
        // categories that arrived late.
        View picker = categoryPicker(goal, form);
        assertEquals("请选择目标分类 早起 运动健身 阅读学习 健康饮食", String.join(" ", Jobs.texts(picker)));
        // Row 3 of the four categories is 健康饮食.
        row((RecyclerView) picker.findViewById(R.id.recycler), 3).performClick();
        Jobs.idle();
        assertTrue(Jobs.screen(goal), Jobs.screen(goal).contains("目标分类 | 健康饮食"));
    }

    @Test
    public void thePayScreenOpenedWithoutAnOrderPaysNothing() {
        // Built with no intent extras, so the screen has no order to pay. Tapping pay must neither
        // finish it nor show a toast.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.button_pay).performClick();
        Jobs.idle();
        assertFalse(pay.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- steps shared with VipTrophyPayTest ----

    /** Logs in from the Mine tab's login button; the host then brings MainActivity back. */
    static void loginOnMine(MainActivity main) {
        // The login button is found on the Mine tab.
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        main.findViewById(R.id.button_login_or_signin).performClick();
        login(main);
        Jobs.returnTo(main);
    }

    /** Jobs.login, then the phone binding screen it opens for a new user is left unopened. */
    static void login(Activity from) {
        // For a new user, login starts BindPhoneActivity.
        Jobs.login(from);
        Jobs.idle();
        // Robolectric's getNextStartedActivity removes the intent from the started queue, so later
        // checks for a next screen do not see the binding screen.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat's answer to the payment, handed to WXPayEntryActivity as its SDK would. */
    static void wechatAnswers(int errCode) {
        // setup runs onCreate, where handleIntent finds no WeChat result in a plain intent. The
        // chosen code is then passed to onResp directly.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        Jobs.idle();
    }

    // ---- steps of this class ----

    /** The app's start, logged in on the Mine tab, back on the Home tab. */
    private static MainActivity loggedIn() {
        MainActivity main = Jobs.start();
        loginOnMine(main);
        // Switches back to the Home tab, where openProduct looks for its cards.
        main.findViewById(R.id.tab1).performClick();
        return main;
    }

    /** The first product of the Home tab's first card, picked and opened. */
    private static ProductDetailActivity openProduct(MainActivity main) {
        // The Home cards are ready once 人在坚持 appears on the screen.
        Jobs.waitUntil("the server's cards", () -> Jobs.screen(main).contains("人在坚持"));
        View card = row((RecyclerView) main.findViewById(R.id.recycler), 0);
        // The first product's add button is tapped before the card's button, which is then
        // expected to open ProductDetailActivity.
        row((RecyclerView) card.findViewById(R.id.item_recycler), 0).findViewById(R.id.imagebutton_add).performClick();
        card.findViewById(R.id.button_card).performClick();
        return Jobs.nextScreen(main, ProductDetailActivity.class);
    }

    private static RecyclerView goalTasks(ProductDetailActivity detail) {
        RecyclerView tasks = Jobs.fragment(detail, GoalTaskFragment.class).getView().findViewById(R.id.recycler);
        // The custom button alone makes one row, so a count above one means suggestions have
        // arrived.
        Jobs.waitUntil("suggested goals", () -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 1);
        return tasks;
    }

    /** Confirms the form and follows it to the deposit's PayActivity. */
    private static PayActivity confirm(CustomGoalActivity goal, View confirmRow) {
        confirmRow.findViewById(R.id.button_confirm_goal).performClick();
        // This toast means the goal was accepted, and PayActivity is expected to follow.
        Jobs.waitUntil("the goal", () -> "自定义目标成功，请支付保证金".equals(ShadowToast.getTextOfLatestToast()));
        PayActivity pay = Jobs.nextScreen(goal, PayActivity.class);
        Jobs.idle();
        return pay;
    }

    /** Sets the latest picker's wheels, in order, and submits it. */
    private static void pick(String submit, String... items) {
        // Only the most recent dialog is searched, so the picker must have just been opened.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        find(root, WheelView.class, wheels);
        // Items go to wheels in view-tree order. Fewer items than wheels leave the rest unchanged,
        // and more items than wheels throw IndexOutOfBoundsException.
        for (int i = 0; i < items.length; i++) {
            ((WheelView) wheels.get(i)).setSelectedItem(items[i]);
        }
        List<View> texts = new ArrayList<>();
        find(root, TextView.class, texts);
        // The submit control is the first TextView, in tree order, whose text equals submit.
        for (View text : texts) {
            if (submit.equals(((TextView) text).getText().toString())) {
                text.performClick();
                Jobs.idle();
                return;
            }
        }
        throw new AssertionError("no " + submit);
    }

    /**
     * Depth first, with each parent before its children, so found keeps the order of the view
     * tree.
     */
    private static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Types the days into CustomGoalDaysDialog and confirms them. */
    private static Dialog days(String days) {
        // The latest dialog must be the custom-days dialog, which means the custom slot was tapped
        // just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_custom_days)).setText(days);
        dialog.findViewById(R.id.button_confirm_days).performClick();
        Jobs.idle();
        return dialog;
    }

    /** Opens GoalCategoryPicker from the goal-type row, once the categories have come, and gives its popup. */
    private static View categoryPicker(CustomGoalActivity goal, RecyclerView form) {
        // Reads the activity's private categoryModelList by reflection, so the wait ends once the
        // categories have come.
        Jobs.waitUntil("the categories", () -> field(goal, "categoryModelList") != null);
        row(form, 1).findViewById(R.id.button_goalcategory).performClick();
        Jobs.idle();
        return shownPicker();
    }

    /** The popup of the GoalCategoryPicker that shows. */
    private static View shownPicker() {
        // Popup windows are found among the views that the shadow window manager holds. A shown
        // view that contains ib_close_popup is taken as the picker.
        WindowManagerImpl windows = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.findViewById(R.id.ib_close_popup) != null && window.isShown()) {
                return window;
            }
        }
        throw new AssertionError("no category picker");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // on that class and not on a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
