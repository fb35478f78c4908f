/*
 * Checks the validation that the withdraw, add-account and create-question screens do before
 * sending, and the server's refusal of a withdrawal larger than the real balance. Screens are
 * built directly with Robolectric.buildActivity rather than reached through the app. Login state,
 * the account and the balance model are set up by hand, and picker results are injected with
 * callOnActivityResult under request code 10001.
 */
package com.lorrera.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorrera.R;
import com.lorrera.context.UserService;
import com.lorrera.mine.activity.AddWithdrawAccountActivity;
import com.lorrera.mine.activity.CreateSubjectActivity;
import com.lorrera.mine.activity.WithdrawRemainActivity;
import com.lorrera.model.UserAccountInfoModel;
import com.lorrera.model.UserData;
import com.lorrera.model.WithdrawAccountListItemModel;
import com.lorrera.GoalSetup;
import com.lorrera.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the Mine screens make before they send, and the server's refusal of a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    /**
     * The first screen carries a stale balance of 100, so the client accepts 50 and only the
     * server can refuse it; the second screen has no balance at all.
     */
    @Test
    public void withdrawNeedsAnAccountAndAnAmountAndShowsTheServersRefusal() {
        StubServer.start();
        // The login is a UserData holding just the token of a new stub-server user.
        UserData login = new UserData();
        login.token = GoalSetup.user("rules").token;
        UserService.getInstance().setUserData(login);
        // The account model is filled by hand with the id the server returned for the new bank
        // card, so the withdrawal names an account the server knows.
        WithdrawAccountListItemModel account = new WithdrawAccountListItemModel();
        account.id = GoalSetup.bankCard(login.token, "王五", "6222000033334444", "农业银行");
        account.type = 1;
        account.bankname = "农业银行";
        account.bankno = "6222000033334444";
        // a balance loaded before it was spent elsewhere: the server has none
        UserAccountInfoModel stale = new UserAccountInfoModel();
        stale.unsettlement = 100;
        WithdrawRemainActivity remain = Robolectric.buildActivity(WithdrawRemainActivity.class,
                new Intent().putExtra("USER_ACCOUNT_INFO_MODEL_KEY", stale)).setup().get();
        View withdraw = remain.findViewById(R.id.button_withdraw);
        EditText amount = remain.findViewById(R.id.et_amount);

        amount.setText("50");
        assertFalse(withdraw.isEnabled());
        // performClick calls the listener even on a disabled view, so the screen's own check and
        // its toast are tested as well.
        withdraw.performClick();
        assertEquals("请先选择提现账户", ShadowToast.getTextOfLatestToast());
        // A cancelled pick leaves the screen without an account.
        shadowOf(remain).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, remain.findViewById(R.id.rl_with_account).getVisibility());

        shadowOf(remain).callOnActivityResult(10001, Activity.RESULT_OK,
                new Intent().putExtra("WITHDRAW_ACCOUNT_ITEM_MODEL_KEY", account));
        assertTrue(withdraw.isEnabled());
        amount.setText("");
        assertFalse(withdraw.isEnabled());
        withdraw.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // A lone dot enables the button yet still counts as no amount. The toast is reset first so
        // the assertion sees a new toast, not the earlier one with the same text.
        amount.setText(".");
        assertTrue(withdraw.isEnabled());
        ShadowToast.reset();
        withdraw.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        amount.setText("50");
        withdraw.performClick();
        Jobs.waitUntil("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open even once the 1.5 s that a success waits has
        // passed.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(remain.isFinishing());

        // opened with no balance loaded: the server alone checks the amount
        WithdrawRemainActivity unloaded = Robolectric.buildActivity(WithdrawRemainActivity.class).setup().get();
        shadowOf(unloaded).callOnActivityResult(10001, Activity.RESULT_OK,
                new Intent().putExtra("WITHDRAW_ACCOUNT_ITEM_MODEL_KEY", account));
        ((EditText) unloaded.findViewById(R.id.et_amount)).setText("50");
        ShadowToast.reset();
        unloaded.findViewById(R.id.button_withdraw).performClick();
        Jobs.waitUntil("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Save checks the name, then the number, then the bank name, with one toast per missing field.
     * The bank-name row hides for Alipay and comes back for a bank card, and no refused save
     * closes the screen.
     */
    @Test
    public void newAccountNeedsNameNumberAndForABankCardTheBank() {
        AddWithdrawAccountActivity add = Robolectric.buildActivity(AddWithdrawAccountActivity.class).setup().get();
        View save = add.findViewById(R.id.button_save);
        save.performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("赵六");
        save.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_number)).setText("6222000044445555");
        save.performClick();
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.rl_alipay).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.rl_bank_name).getVisibility());
        add.findViewById(R.id.rl_bankcard).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_bank_name).getVisibility());
        assertFalse(add.isFinishing());
    }

    @Test
    public void newQuestionNeedsAGoalAndACategory() {
        // Commit checks the goal text before the category, and a refusal keeps the typed goal.
        CreateSubjectActivity create = Robolectric.buildActivity(CreateSubjectActivity.class).setup().get();
        View commit = create.findViewById(R.id.button_commit);
        commit.performClick();
        assertEquals("请输入目标", ShadowToast.getTextOfLatestToast());
        Jobs.idle(); // ButterKnife's click listener takes the next click only after the looper runs
        ((EditText) create.findViewById(R.id.et_goal)).setText("每天早起");
        commit.performClick();
        assertEquals("请选择题目类别", ShadowToast.getTextOfLatestToast());
        assertEquals("每天早起", ((EditText) create.findViewById(R.id.et_goal)).getText().toString());
    }

    /**
     * Taps the category field after create() alone, while no categories are loaded; once they
     * arrive, a second tap must open a picker listing every loaded category.
     */
    @Test
    public void aCategoryTapBeforeTheCategoriesArriveLeavesThePickerToTheNextTap() {
        StubServer.start();
        ActivityController<CreateSubjectActivity> controller = Robolectric.buildActivity(CreateSubjectActivity.class).create();
        CreateSubjectActivity create = controller.get();
        View category = create.findViewById(R.id.tv_detail_category);
        category.performClick();
        // The rest of the lifecycle runs only after the early tap, so that tap meets an unloaded
        // list.
        controller.start().postCreate(null).resume().visible();
        Jobs.waitUntil("the categories", () -> ReflectionHelpers.getField(create, "categoryModelList") != null);
        category.performClick();
        RecyclerView categories = shadowOf(create.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        List<?> loaded = ReflectionHelpers.getField(create, "categoryModelList");
        // The popup's row count must equal the size of the loaded list.
        assertEquals(loaded.size(), categories.getAdapter().getItemCount());
    }
}
