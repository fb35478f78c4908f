/*
 * Robolectric tests of logging in, binding a phone number, the profile rows and the delivery
 * addresses, driven through the UI and checked against UserService and AppCookie. profile() is the
 * shared way in: it opens the Mine tab, clicks settings behind the login gate, logs in, confirms
 * that BindPhoneActivity was started, and clicks settings again to reach UserInfoActivity. Profile
 * rows are reached by adapter position: 1 opens phone binding and 2 opens the address list. save()
 * fills EditAddressActivity, working the region picker through views that collect() finds in the
 * dialog. It then delivers the editor's result back to the list itself.
 */
package com.lorrera.user;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.qqtheme.framework.widget.WheelView;

import com.lorrera.Jobs;
import com.lorrera.MainActivity;
import com.lorrera.R;
import com.lorrera.context.AppCookie;
import com.lorrera.context.UserService;
import com.lorrera.mine.activity.AddressListActivity;
import com.lorrera.mine.activity.EditAddressActivity;
import com.lorrera.mine.activity.UserInfoActivity;
import com.lorrera.model.GetVerifyCodeResultMode;
import com.lorrera.model.UserData;
import com.lorrera.view.PullToRefreshRecycleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, bind a phone number, the profile and the delivery addresses (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    @Test
    public void qqLoginFromMineTabStoresTheUserAndAsksForAPhone() throws Exception {
        MainActivity main = Jobs.start();
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        main.findViewById(R.id.button_login_or_signin).performClick();
        LoginActivity login = Jobs.next(main, LoginActivity.class);
        // Logs in through the third-party login row, and the login screen finishes once the user
        // is stored.
        login.findViewById(R.id.rl_qq_login).performClick();
        Jobs.waitUntil("login", login::isFinishing);

        UserData user = UserService.getInstance().getUserData();
        // The nickname is passed as the failure message so a wrong prefix shows the actual value.
        assertTrue(user.userInfo.nickname, user.userInfo.nickname.startsWith("QQ_"));
        assertEquals(user.token, AppCookie.getUserInfo().token);
        // The push client keeps the alias in a private static field, read here by reflection with
        // get(null) since there is no instance; it must equal the user id as text.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals(String.valueOf(user.userInfo.id), alias.get(null));
        Jobs.next(login, BindPhoneActivity.class);

        // Back on the Mine tab, which the login broadcast switched to the logged-in user.
        Jobs.returnTo(main);
        // Back on Mine, the screen text must show the nickname and no longer show the
        // login/register label.
        assertTrue(Jobs.screen(main), Jobs.screen(main).contains(user.userInfo.nickname));
        assertFalse(Jobs.screen(main).contains("登录/注册"));
    }

    @Test
    public void profileShowsItsRowsBehindTheLoginGate() {
        UserInfoActivity info = profile();
        String nickname = UserService.getInstance().getUserInfo().nickname;
        // Only the first five texts are compared, in window order: the title, the nickname label,
        // the nickname, the phone row and the address row.
        assertEquals(Arrays.asList("个人资料", "昵称", nickname, "修改绑定手机", "收件地址"),
                Jobs.texts(info.findViewById(R.id.title_txt).getRootView()).subList(0, 5));
    }

    @Test
    public void bindPhoneSendsTheCodeAndStoresTheNumber() {
        UserInfoActivity info = profile();
        row(info.findViewById(R.id.recycler), 1).performClick();
        BindPhoneActivity bind = Jobs.next(info, BindPhoneActivity.class);

        bind.findViewById(R.id.button_confirm).performClick();
        Jobs.idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // With an empty number, only the toast appears and the screen stays open.
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13912345678");
        bind.findViewById(R.id.button_confirm).performClick();
        Jobs.waitUntil("the code screen", bind::isFinishing);
        VerifyCodeActivity verify = Jobs.next(bind, VerifyCodeActivity.class);
        assertTrue(Jobs.screen(verify).contains("验证码已发送至手机：13912345678"));
        // The code the server issued travels in the intent as a serialized
        // GetVerifyCodeResultMode, so the test can type it back.
        String code = ((GetVerifyCodeResultMode) verify.getIntent().getSerializableExtra("GET_VERIFY_CODE_RESULT_MODEL_KEY")).Code;

        EditText codeET = verify.findViewById(R.id.et_verify_code);
        // Picks a code that surely differs from the real one: if the real code is "000000" it
        // types "111111", otherwise "000000".
        codeET.setText("000000".equals(code) ? "111111" : "000000");
        verify.findViewById(R.id.button_confirm).performClick();
        Jobs.waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        codeET.setText(code);
        verify.findViewById(R.id.button_confirm).performClick();
        Jobs.waitUntil("the binding", verify::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After a successful bind, the number is stored in both UserService and AppCookie.
        assertEquals("13912345678", UserService.getInstance().getUserInfo().mobile);
        assertEquals("13912345678", AppCookie.getUserInfo().userInfo.mobile);
    }

    @Test
    public void addressesAreAddedAndEditedThroughThePicker() {
        UserInfoActivity info = profile();
        row(info.findViewById(R.id.recycler), 2).performClick();
        AddressListActivity list = Jobs.next(info, AddressListActivity.class);
        // A non-null adapter means the first, empty load has finished.
        Jobs.waitUntil("the empty list", () -> list.adapter != null);

        list.findViewById(R.id.btn_add).performClick();
        save(list, "张三", "13800000001", new String[]{"浙江", "杭州", "西湖"}, "文三路1号");
        list.findViewById(R.id.btn_add).performClick();
        // A null region keeps the picker's starting wheels, which the assertion below expects to
        // read as 广东深圳罗湖.
        save(list, "李四", "13800000002", null, "深南大道2号");
        Jobs.waitUntil("two addresses", () -> list.mDataList.size() == 2);
        // After the data holds two entries, idling lets the rows lay out before addressRow reads
        // them.
        Jobs.idle();
        assertEquals(Arrays.asList("张三", "13800000001", "浙江杭州西湖文三路1号"), Jobs.texts(addressRow(list, 0)));
        assertEquals(Arrays.asList("李四", "13800000002", "广东深圳罗湖深南大道2号"), Jobs.texts(addressRow(list, 1)));

        addressRow(list, 0).findViewById(R.id.iv_edit).performClick();
        // Editing row 0 with nulls keeps the name, phone and region and changes only the detail,
        // and the list must still hold two entries.
        save(list, null, null, null, "文三路9号");
        Jobs.waitUntil("the changed address", () -> Jobs.texts(addressRow(list, 0)).contains("浙江杭州西湖文三路9号"));
        assertEquals(2, list.mDataList.size());
    }

    /** Mine tab, its settings button behind the login gate, then the profile. */
    private static UserInfoActivity profile() {
        MainActivity main = Jobs.start();
        main.findViewById(R.id.tab5).performClick();
        Jobs.idle();
        main.findViewById(R.id.ib_setting).performClick();
        Jobs.login(main);
        // getNextStartedActivity takes the intent off the queue, so the settings click after this
        // one is the one whose activity Jobs.next reads.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ib_setting).performClick();
        UserInfoActivity info = Jobs.next(main, UserInfoActivity.class);
        Jobs.idle();
        return info;
    }

    private static View row(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers idle first.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View addressRow(AddressListActivity list, int position) {
        Jobs.idle();
        // The address list's RecyclerView sits inside the PullToRefreshRecycleLayout.
        return row(((PullToRefreshRecycleLayout) list.findViewById(R.id.refreshLayout)).getRecyclerView(), position);
    }

    /** Fills the editor the list opened (null keeps a field), picks the region, saves, returns. */
    private static void save(AddressListActivity list, String name, String phone, String[] region, String detail) {
        EditAddressActivity edit = Jobs.next(list, EditAddressActivity.class);
        // A null name skips the name, phone and region together, so the phone is only set along
        // with a name.
        if (name != null) {
            ((EditText) edit.findViewById(R.id.et_name)).setText(name);
            ((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
            // The previous latest dialog is remembered so the wait can tell when the picker has
            // actually opened.
            final Dialog before = ShadowDialog.getLatestDialog();
            edit.findViewById(R.id.et_address).performClick();
            Jobs.waitUntil("the region picker", () -> ShadowDialog.getLatestDialog() != before);
            Dialog picker = ShadowDialog.getLatestDialog();
            List<View> views = new ArrayList<>();
            collect(picker.getWindow().getDecorView(), views);
            // The loop relies on collect's order: index 0 is the submit text and indexes 1 to 3
            // are the three wheels.
            for (int i = 0; region != null && i < 3; i++) {
                ((WheelView) views.get(i + 1)).setSelectedItem(region[i]);
            }
            views.get(0).performClick();
        }
        ((EditText) edit.findViewById(R.id.et_detail)).setText(detail);
        Jobs.idle();
        edit.findViewById(R.id.btn_confirm).performClick();
        Jobs.waitUntil("the save", edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The editor's start intent, result code and result intent are handed to the list, which
        // would otherwise not receive the result here.
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** The picker's submit text, then its three wheels. */
    private static void collect(View view, List<View> found) {
        // Keeps every WheelView and any TextView reading 确定, walking children depth-first so tree
        // order decides the list order.
        if (view instanceof WheelView || (view instanceof TextView && "确定".contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
