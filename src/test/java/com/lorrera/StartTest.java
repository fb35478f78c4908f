/*
 * Runs the logged-out start path. Jobs.start opens the app, the test waits for the server's home
 * cards, and then it clicks tabs two to five in turn. After each click it checks that the one
 * visible fragment in the main container has the expected class. The check-in and message tabs
 * each also start LoginActivity, and the test reads those two starts back afterwards in click
 * order.
 */
package com.lorrera;

import android.support.v4.app.Fragment;

import com.lorrera.checkin.fragment.CheckinFragment;
import com.lorrera.home.fragment.HomeFragment;
import com.lorrera.message.fragment.MessageFragment;
import com.lorrera.mine.fragment.MineFragment;
import com.lorrera.square.fragment.SquareFragment;
import com.lorrera.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: LauncherActivity opens MainActivity, whose five tabs each show their fragment. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeCardsAndEachTabShowsItsFragment() {
        final MainActivity main = Jobs.start();
        Jobs.waitUntil("the server's cards", () -> Jobs.screen(main).contains("人在坚持"));
        // The screen text is also the failure message, so a missing word prints everything that
        // was shown.
        assertTrue(Jobs.screen(main), Jobs.screen(main).contains("早起"));
        assertEquals(HomeFragment.class, shown(main).getClass());

        Class<?>[] fragments = {SquareFragment.class, CheckinFragment.class, MessageFragment.class, MineFragment.class};
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        // tabs[i] pairs with fragments[i], so the two arrays must stay in the same order.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling lets the tab's fragment transaction run before shown() reads the fragment
            // manager.
            Jobs.idle();
            assertEquals(fragments[i], shown(main).getClass());
        }
        // Check-in and Messages are behind the login gate: logged out, each opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes one start off the queue, so these two calls match
        // the two gated tabs in click order.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Jobs.screen(main).contains("登录/注册"));
    }

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_fragment && fragment.isVisible()) {
                // A second visible fragment in the container fails here. If none is visible, null
                // is returned and the caller's getClass throws.
                assertEquals("one tab shows at a time", null, visible);
                visible = fragment;
            }
        }
        return visible;
    }
}
