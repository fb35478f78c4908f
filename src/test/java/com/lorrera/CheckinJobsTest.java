/*
 * Robolectric scenarios for the Check-in tab: the list of today's goals or its empty state, a
 * check-in with text and picked photos, the publish screen's input checks, and the login gate.
 * Each test starts MainActivity through Jobs, adds goals with GoalSetup.goal, and follows taps to
 * the next started activity, reading results from views and from the latest toast. The private
 * helpers open the publish screen from the single listed goal, answer the image picker with
 * generated PNG files, and find the Square's own-feed page.
 */
package com.lorrera;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.lorrera.checkin.activity.ProductListActivity;
import com.lorrera.checkin.activity.PublishCheckinContentActivity;
import com.lorrera.checkin.fragment.CheckinFragment;
import com.lorrera.square.activity.SquareDetailActivity;
import com.lorrera.square.fragment.SigninHistoryListFragment;
import com.lorrera.square.fragment.SquareFragment;
import com.lorrera.square.fragment.SquareListFragment;
import com.lorrera.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the Check-in tab, and checking in with text and photos. */
@RunWith(RobolectricTestRunner.class)
public class CheckinJobsTest {

    @Test
    public void checkinTabListsTodaysGoalsOrItsEmptyState() {
        MainActivity main = Jobs.loggedInOn(R.id.tab3);
        View tab = Jobs.fragment(main, CheckinFragment.class).getView();
        // The user is logged in but has no goals yet, so the empty-state frame is what the tab
        // must show.
        Jobs.waitUntil("the empty state", () -> tab.findViewById(R.id.fl_without_content).getVisibility() == View.VISIBLE);
        assertTrue(Jobs.texts(tab).contains("还没有可以签到的目标"));
        tab.findViewById(R.id.button_go_shopping).performClick();
        assertEquals(ProductListActivity.class.getName(), Jobs.nextScreen(main));

        // These goals are added after the tab has already loaded. Leaving the tab for tab1 and
        // coming back is what makes it load again, and the wait below checks that the reload
        // happened.
        GoalSetup.goal(GoalSetup.appToken(), 1, "每天跑步五公里", 7, 0);
        GoalSetup.goal(GoalSetup.appToken(), 2, "每天读书一小时", 7, 0);
        main.findViewById(R.id.tab1).performClick();
        main.findViewById(R.id.tab3).performClick();
        RecyclerView list = tab.findViewById(R.id.recycler);
        Jobs.waitUntil("two goals", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Jobs.idle();
        assertEquals(View.GONE, tab.findViewById(R.id.fl_without_content).getVisibility());
        // Rows are not in the order the goals were added: the reading goal, added second, comes
        // first and the running goal comes second.
        assertEquals("[每天读书一小时, 当前价 ￥199, 目标价 ￥129, 原价 ￥199, 签到]", Jobs.texts(list.getChildAt(0)).toString());
        assertEquals("[每天跑步五公里, 当前价 ￥99, 目标价 ￥59, 原价 ￥99, 签到]", Jobs.texts(list.getChildAt(1)).toString());
        // The button is enabled because neither goal has been checked in today; after a check-in
        // it turns into a disabled 已签到 button.
        assertTrue(list.getChildAt(0).findViewById(R.id.button_checkin).isEnabled());

        // A later refresh that brings one goal more lists all three.
        GoalSetup.goal(GoalSetup.appToken(), 5, "每天冥想十分钟", 7, 0);
        main.findViewById(R.id.tab1).performClick();
        main.findViewById(R.id.tab3).performClick();
        Jobs.waitUntil("three goals", () -> list.getAdapter().getItemCount() == 3);
        // The goal added last again takes row 0, and the running goal moves from row 1 to row 2.
        assertEquals("[每天冥想十分钟, 当前价 ￥39, 目标价 ￥19, 原价 ￥39, 签到]", Jobs.rowTexts(list, 0));
        assertEquals("[每天跑步五公里, 当前价 ￥99, 目标价 ￥59, 原价 ￥99, 签到]", Jobs.rowTexts(list, 2));
    }

    @Test
    public void checkinWithTextAndPhotosShowsInHistoryAndSquare() throws Exception {
        MainActivity main = Jobs.loggedInOn(R.id.tab3);
        // publish() expects exactly one listed goal, so only one is added here.
        GoalSetup.goal(GoalSetup.appToken(), 4, "每天练瑜伽", 7, 0);
        Jobs.returnTo(main);
        RecyclerView list = Jobs.fragment(main, CheckinFragment.class).getView().findViewById(R.id.recycler);
        PublishCheckinContentActivity publish = publish(main, list);
        assertEquals("每天练瑜伽", Jobs.text(publish, R.id.tv_name));

        GridView wall = publish.findViewById(R.id.rv_picwall);
        // On an empty wall, position 0 is the '+' tile. One pick returns two images through a
        // single ClipData.
        pick(publish, wall, 0, png(publish, Color.RED), png(publish, Color.GREEN));
        // A count of three means two photos plus the '+' tile, which now sits at position 2.
        Jobs.waitUntil("two uploaded photos and the '+' tile", () -> wall.getCount() == 3);
        Jobs.idle();
        // More can be added with the '+' tile, which now comes after the photos.
        pick(publish, wall, 2, png(publish, Color.BLUE));
        // Four means three photos plus the '+' tile.
        Jobs.waitUntil("three photos", () -> wall.getCount() == 4);

        ((EditText) publish.findViewById(R.id.et_content)).setText("今天练了四十分钟瑜伽，很舒服");
        publish.findViewById(R.id.button_publish).performClick();
        Jobs.waitUntil("the check-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper by 1.5 seconds lets the screen close after the success toast,
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(publish.isFinishing());

        // Back on the tab, the goal is checked in for today.
        Jobs.returnTo(main);
        // The text change only appears after the tab loads again on return, and it also proves the
        // row now reflects today's check-in.
        Jobs.waitUntil("the checked-in goal", () -> "已签到".equals(((Button) list.getChildAt(0).findViewById(R.id.button_checkin)).getText().toString()));
        assertFalse(list.getChildAt(0).findViewById(R.id.button_checkin).isEnabled());

        // The Square's own feed shows the goal with the check-in's photos, its history the text.
        main.findViewById(R.id.tab2).performClick();
        Jobs.idle();
        android.support.design.widget.TabLayout squareTabs = main.findViewById(R.id.tab_layout);
        // The third Square tab is expected to show the page that mine() finds by its SQUARE_TYPE
        // argument of 2.
        squareTabs.getTabAt(2).select();
        Jobs.idle();
        RecyclerView feed = mine(main).getView().findViewById(R.id.recycler);
        Jobs.waitUntil("the own feed", () -> feed.getChildCount() == 1);
        assertEquals("每天练瑜伽", Jobs.text(feed.getChildAt(0), R.id.tv_title));
        // Three image children match the three photos picked on the publish screen.
        assertEquals(3, ((ViewGroup) feed.getChildAt(0).findViewById(R.id.iv_square)).getChildCount());
        feed.getChildAt(0).performClick();
        SquareDetailActivity detail = Jobs.next(main, SquareDetailActivity.class);
        // The detail screen's history list is expected to hold this single check-in, carrying both
        // its text and its photos.
        RecyclerView history = Jobs.fragment(detail, SigninHistoryListFragment.class).getView().findViewById(R.id.recycler);
        Jobs.waitUntil("the history", () -> history.getChildCount() == 1);
        assertEquals("今天练了四十分钟瑜伽，很舒服", Jobs.text(history.getChildAt(0), R.id.tv_content));
        assertEquals(3, ((ViewGroup) history.getChildAt(0).findViewById(R.id.iv_signin_history)).getChildCount());
    }

    @Test
    public void publishRefusesEmptyOrShortTextAndASecondCheckinTheSameDay() {
        MainActivity main = Jobs.loggedInOn(R.id.tab3);
        GoalSetup.goal(GoalSetup.appToken(), 5, "每天跳绳", 7, 0);
        Jobs.returnTo(main);
        RecyclerView list = Jobs.fragment(main, CheckinFragment.class).getView().findViewById(R.id.recycler);
        PublishCheckinContentActivity publish = publish(main, list);
        EditText content = publish.findViewById(R.id.et_content);
        publish.findViewById(R.id.button_publish).performClick();
        assertEquals("请输入签到内容", ShadowToast.getTextOfLatestToast());
        // This text has nine characters and gets the at-least-10 toast; the next text has exactly
        // ten and is accepted.
        content.setText("九个字的签到内容啊");
        publish.findViewById(R.id.button_publish).performClick();
        assertEquals("至少输入10个字", ShadowToast.getTextOfLatestToast());
        // Ten characters and no photos are enough; the refused tries sent nothing.
        content.setText("十个字的签到内容写好");
        publish.findViewById(R.id.button_publish).performClick();
        Jobs.waitUntil("the check-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));

        // The row not yet reloaded still offers a check-in; the server refuses a second one today.
        list.getChildAt(0).findViewById(R.id.button_checkin).performClick();
        PublishCheckinContentActivity again = Jobs.next(main, PublishCheckinContentActivity.class);
        ((EditText) again.findViewById(R.id.et_content)).setText("今天第二次签到，内容够长了");
        // The server refuses this second check-in today.
        again.findViewById(R.id.button_publish).performClick();
        Jobs.waitUntil("the refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Unlike a successful check-in, a refusal leaves the publish screen open even after the
        // same 1.5 seconds.
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginGateOpensLoginWhenTheTabShowsButLetsItBeClosed() {
        MainActivity main = Jobs.start();
        // The user is logged out, so showing tab3 starts LoginActivity and shows the login toast.
        main.findViewById(R.id.tab3).performClick();
        Jobs.idle();
        assertEquals(LoginActivity.class.getName(), Jobs.nextScreen(main));
        assertEquals("您要先登录才能签到哦~", ShadowToast.getTextOfLatestToast());
        // The login screen is closed without logging in: the tab stays, nothing is listed.
        Jobs.returnTo(main);
        // A null result means that returning from the closed login screen did not start a second
        // login screen.
        assertNull(Jobs.nextScreen(main));
        View tab = Jobs.fragment(main, CheckinFragment.class).getView();
        // Nothing was loaded for a logged-out user, so the content frame stays hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.fl_with_content).getVisibility());
        // Once another tab shows, coming back to the main screen asks for no login.
        main.findViewById(R.id.tab1).performClick();
        Jobs.idle();
        Jobs.returnTo(main);
        assertNull(Jobs.nextScreen(main));
    }

    /** Once the tab lists its one goal, the goal's check-in button and the screen it opens. */
    private static PublishCheckinContentActivity publish(MainActivity main, RecyclerView list) {
        // The list must reach exactly one row before that row's check-in button is tapped.
        Jobs.waitUntil("the goal", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.button_checkin).performClick();
        return Jobs.next(main, PublishCheckinContentActivity.class);
    }

    /** Taps the wall's tile at {@code position} and answers the image picker it opens with {@code images}. */
    static void pick(Activity activity, GridView wall, int position, Uri... images) {
        // position serves both as the clicked position and as the row id.
        wall.performItemClick(wall.getChildAt(position), position, position);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The tile must have started an ACTION_GET_CONTENT intent. A null intent fails this
        // assertion with its message instead of throwing later.
        assertEquals("the image picker", Intent.ACTION_GET_CONTENT, picker == null ? null : picker.getAction());
        Intent data = new Intent();
        // The first Uri creates the ClipData and every other Uri is added as an item, so images
        // must hold at least one Uri.
        ClipData clip = ClipData.newRawUri("images", images[0]);
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(images[i]));
        }
        data.setClipData(clip);
        // Delivers the data to the activity as the RESULT_OK answer to the picker intent it
        // started.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** A small PNG of one colour in the app's cache, as a file:// Uri an image picker would return. */
    private static Uri png(Activity activity, int color) throws java.io.IOException {
        // A random name keeps each generated file separate within the cache directory.
        File file = new File(activity.getCacheDir(), "picked-" + UUID.randomUUID() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The Square's "我的" page. */
    private static SquareListFragment mine(FragmentActivity activity) {
        // Searches SquareFragment's child fragments for the SquareListFragment whose SQUARE_TYPE
        // argument is 2. Each SquareListFragment found needs arguments, because getInt is read
        // from them.
        for (Fragment each : Jobs.fragment(activity, SquareFragment.class).getChildFragmentManager().getFragments()) {
            if (each instanceof SquareListFragment && each.getArguments().getInt("SQUARE_TYPE") == 2) {
                return (SquareListFragment) each;
            }
        }
        // Reached when no child fragment matches, and it fails the test.
        throw new AssertionError("no own square page");
    }
}
