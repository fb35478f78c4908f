/*
 * Tests the Home cards, a product's detail and its web page, the category list of products, search
 * and the buttons that lead to them. card() and product() reach the bound item views of the nested
 * RecyclerViews, so the position they ask for must be bound on screen. plan() adds goals by other
 * users on the stub server, and pullDown() runs the refresh listener directly. The tall default
 * screen binds all four cards. Two tests use a shorter screen so that cards scroll away and are
 * bound again.
 */
package com.lorrera.home;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrera.GoalSetup;
import com.lorrera.Jobs;
import com.lorrera.MainActivity;
import com.lorrera.R;
import com.lorrera.checkin.activity.ProductListActivity;
import com.lorrera.checkin.fragment.ProductListFragment;
import com.lorrera.home.activity.ProductDetailActivity;
import com.lorrera.home.fragment.GoalTaskFragment;
import com.lorrera.hybrid.HybridActivity;
import com.lorrera.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the Home cards, a product's detail and page, choosing a product by category, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductJobsTest {

    /** The first product's price on each of the seed's four cards. */
    private static final String[] FIRST_PRICES = {"￥29", "￥129", "￥499", "￥79"};

    @Test
    public void homeShowsTheCardsWithTheirProductsAndPullingDownReloadsThem() {
        final MainActivity main = Jobs.start();
        Jobs.waitUntil("the cards", () -> Jobs.screen(main).contains("人在坚持"));
        String home = Jobs.screen(main);
        // Participant counts are matched as digits because goals added by plan(), here and in
        // other tests, change them.
        assertTrue(home, home.matches(".*早起 \\| 每天早起，给自己多一小时 \\| \\d+人在坚持 \\| ￥29 \\| \\d+人参与 \\| ￥59 \\| \\d+人参与 \\| ￥79 .*"));
        assertTrue(home, home.matches(".*运动健身 \\| 坚持运动，遇见更好的自己 \\| \\d+人在坚持 \\| ￥129 .*"));

        View card = card(main, 0);
        int joined = number(card, R.id.tv_num);
        int clockTakers = number(product(card, 0), R.id.tv_item_num);
        // Product 8 is the first product on card 0. Planning on it adds one taker there and one
        // joined user to the card; with 12 takers before, the reload must show 13.
        plan("闹钟", 8, "每天6点起床");
        pullDown(main.findViewById(R.id.swipe_refresh_layout));
        // Card and product views are looked up again on each poll, because the reload may bind new
        // views.
        Jobs.waitUntil("the reloaded cards", () -> number(product(card(main, 0), 0), R.id.tv_item_num) == clockTakers + 1);
        assertEquals(joined + 1, number(card(main, 0), R.id.tv_num));
    }

    @Test
    public void aProductOnACardOpensItsDetailWithTheCardsGoalsAndOthersRunningTasks() {
        String first = plan("跑者", 2, "每天跑步3公里");
        String second = plan("跳绳人", 2, "每天跳绳1000下");
        final MainActivity main = Jobs.start();
        Jobs.waitUntil("the cards", () -> Jobs.screen(main).contains("运动健身"));
        // The count is read before the detail opens, so the detail's remaining count must equal
        // it.
        int takers = number(product(card(main, 1), 0), R.id.tv_item_num);

        ProductDetailActivity detail = openDetail(main, 1, 0);
        assertTrue(Jobs.screen(detail), Jobs.screen(detail).startsWith("剩余：" + takers + " | 运动手环 | 目标价 ￥129 | 某东价 ￥199 | 商品详情 | 目标任务 | 进行中"));
        Jobs.waitUntil("the goals", () -> goalTitles(detail).contains("自定义任务"));
        List<String> goals = goalTitles(detail);
        // The footer's 自定义任务 row comes last, after at least two goals.
        assertTrue(goals.toString(), goals.size() > 2 && goals.indexOf("自定义任务") == goals.size() - 1);
        for (String goal : goals) {
            // None of these titles may show among the goals of this card's product.
            assertFalse(goal, goal.matches("每天6点起床|早起.*|每天读书30页|每天背20个单词|每天写读书笔记|每天吃一份水果|晚上8点后不吃东西|每天喝8杯水"));
        }

        Jobs.tab(detail.findViewById(R.id.tab_layout), 1);
        Jobs.waitUntil("the running tasks", () -> Jobs.screen(detail).contains(second));
        String screen = Jobs.screen(detail);
        // The second user planned later and is listed first; each new task shows 0% and zero
        // counts.
        assertTrue(screen, screen.contains(second + " | 目标价 ￥199 | 每天跳绳1000下 | 0% | 0 | 0 | " + first + " | 目标价 ￥199 | 每天跑步3公里 | 0% | 0 | 0"));
    }

    @Test
    public void theDetailsProductButtonOpensTheProductsPage() {
        final MainActivity main = Jobs.start();
        Jobs.waitUntil("the cards", () -> Jobs.screen(main).contains("阅读学习"));
        // Card 2, product 1 is product 7, whose page URL is checked below.
        ProductDetailActivity detail = openDetail(main, 2, 1);
        detail.findViewById(R.id.button_product_detail).performClick();
        Jobs.idle();
        HybridActivity page = Jobs.next(detail, HybridActivity.class);
        WebView web = page.findViewById(R.id.hybrid_view);
        assertEquals("https://api.app.example/h5page/product/7", shadowOf(web).getLastLoadedUrl());
        assertEquals("商品详情", Jobs.text(page, R.id.title_txt));
        // The https page loads no plain-http scripts or images.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void homesAddButtonListsTheProductsOfEachTypeAndAProductOpensItsDetail() {
        final MainActivity main = Jobs.start();
        main.findViewById(R.id.ib_add_task).performClick();
        ProductListActivity list = Jobs.next(main, ProductListActivity.class);
        // The rows are laid out as the answer arrives: the wait is for all of the first four.
        Jobs.waitUntil("the products", () -> Jobs.screen(list).startsWith("选择商品 | 推荐 | 生活 | 家居 | 数码 | "
                + "保温杯 | 目标价 ￥59 | 40 | 运动手环 | 目标价 ￥129 | 70 | 电子书阅读器 | 目标价 ￥499 | 159 | 瑜伽垫"));

        Jobs.tab(list.findViewById(R.id.tab_layout), 3);
        RecyclerView digital = typeList(list, "4");
        // Nine texts are three products with three texts each: name, price and count.
        Jobs.waitUntil("the digital products", () -> Jobs.texts(digital).size() == 9);
        assertEquals("[蓝牙耳机, 目标价 ￥199, 100, 移动电源, 目标价 ￥69, 50, 智能体重秤, 目标价 ￥89, 60]", Jobs.texts(digital).toString());
        // Position 1 is 移动电源, the product the detail must show.
        digital.findViewHolderForAdapterPosition(1).itemView.performClick();
        ProductDetailActivity detail = Jobs.next(list, ProductDetailActivity.class);
        assertTrue(Jobs.screen(detail), Jobs.screen(detail).matches("剩余：\\d+ \\| 移动电源 \\| 目标价 ￥69 \\| 某东价 ￥119 \\| .*"));
    }

    @Test
    public void homesSearchFieldListsTheKeywordsAndTypingListsTheMatchingProducts() {
        final MainActivity main = Jobs.start();
        main.findViewById(R.id.et_search).performClick();
        SearchActivity search = Jobs.next(main, SearchActivity.class);
        final RecyclerView keywords = search.findViewById(R.id.recycler);
        Jobs.waitUntil("the keywords", () -> Jobs.screen(search).contains("热门商品 | 保温杯"));
        // Two headers, each followed by the same six keywords, give fourteen texts.
        assertEquals("[热门任务, 保温杯, 运动手环, 瑜伽垫, 蓝牙耳机, 台灯, 跳绳, 热门商品, 保温杯, 运动手环, 瑜伽垫, 蓝牙耳机, 台灯, 跳绳]",
                Jobs.texts(keywords).toString());

        EditText field = search.findViewById(R.id.et_search);
        // Setting the text alone, with no submit, brings the results.
        field.setText("杯");
        Jobs.waitUntil("the results", () -> Jobs.screen(search).contains("搜索结果"));
        assertEquals("[搜索结果, 保温杯, 榨汁杯]", Jobs.texts(search.findViewById(R.id.recycler_search_result)).toString());
        assertEquals(View.GONE, keywords.getVisibility());

        // The longer text 杯垫 leads back to the keyword list, with no results header left.
        field.setText("杯垫");
        Jobs.waitUntil("the keywords again", () -> keywords.getVisibility() == View.VISIBLE);
        assertFalse(Jobs.screen(search), Jobs.screen(search).contains("搜索结果"));
    }

    @Test
    public void squaresSearchButtonAndCheckinsEmptyStateLeadToSearchAndProducts() {
        final MainActivity main = Jobs.start();
        main.findViewById(R.id.tab2).performClick();
        Jobs.idle();
        // The Square tab has its own search button, and it opens the same SearchActivity.
        main.findViewById(R.id.ib_search).performClick();
        Jobs.next(main, SearchActivity.class);

        // After logging in through tab 3, switching to tab 1 and back shows the check-in tab
        // again, now with its empty state.
        Jobs.loginAt(main, R.id.tab3);
        main.findViewById(R.id.tab1).performClick();
        main.findViewById(R.id.tab3).performClick();
        Jobs.waitUntil("the empty state", () -> Jobs.screen(main).contains("还没有可以签到的目标"));
        main.findViewById(R.id.button_go_shopping).performClick();
        Jobs.next(main, ProductListActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h470dp")
    public void aCardsButtonNeedsOneChosenProductWhichStaysChosenWhenTheCardScrollsAway() {
        final MainActivity main = Jobs.start();
        Jobs.waitUntil("the cards", () -> Jobs.screen(main).contains("早起"));
        card(main, 0).findViewById(R.id.button_card).performClick();
        assertEquals("请先选择一个商品", ShadowToast.getTextOfLatestToast());

        // Product 0 is chosen first, and product 2 after it. The detail showing 榨汁杯 at ￥79 proves
        // that the later choice replaced the earlier one.
        product(card(main, 0), 0).findViewById(R.id.imagebutton_add).performClick();
        Jobs.idle();
        product(card(main, 0), 2).findViewById(R.id.imagebutton_add).performClick();
        RecyclerView cards = main.findViewById(R.id.recycler);
        // Scrolling 1200 down and 1200 back takes card 0 off the short screen and binds it again,
        // so the choice must survive the rebinding.
        for (int dy : new int[]{300, 300, 300, 300, -300, -300, -300, -300}) {
            cards.scrollBy(0, dy);
            Jobs.idle();
        }
        card(main, 0).findViewById(R.id.button_card).performClick();
        ProductDetailActivity detail = Jobs.next(main, ProductDetailActivity.class);
        assertTrue(Jobs.screen(detail), Jobs.screen(detail).contains("榨汁杯 | 目标价 ￥79"));
        Jobs.waitUntil("the goals", () -> goalTitles(detail).contains("自定义任务"));
        for (String goal : goalTitles(detail)) {
            assertFalse(goal, goal.matches("每天(跑步|跳绳|做20|瑜伽|读书30|背20|写读书|吃一份|喝8).*|晚上8点后不吃东西"));
        }

        // Clicking the chosen product again clears the choice. The toast is reset so that the
        // check reads a new toast, not the one shown earlier.
        product(card(main, 0), 2).findViewById(R.id.imagebutton_add).performClick();
        Jobs.idle();
        ShadowToast.reset();
        card(main, 0).findViewById(R.id.button_card).performClick();
        assertEquals("请先选择一个商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h470dp")
    public void aReloadWhileScrolledDownShowsEveryCardWithItsOwnProductsAlsoWhenTheCardsAreMore() {
        final MainActivity main = Jobs.start();
        Jobs.waitUntil("the cards", () -> Jobs.screen(main).contains("早起"));
        RecyclerView cards = main.findViewById(R.id.recycler);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // Card 3 is reached before the reload, so the reload happens while the list is scrolled
        // down.
        Jobs.row(cards, 3);
        // The server's four card types, then the same four again: eight cards.
        Object server = ReflectionHelpers.getStaticField(StubServer.class, "instance");
        // The seed's card-type list on the stub server is reached by reflection, and its four
        // types are doubled to eight.
        List<Object> types = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "seed"), "subjectTypes");
        // The server object is locked while its list changes, as it is again in the finally block.
        synchronized (server) {
            types.addAll(new ArrayList<>(types));
        }
        try {
            pullDown(swipe);
            Jobs.waitUntil("the reload", () -> !swipe.isRefreshing());
            Jobs.waitUntil("eight cards", () -> cards.getAdapter().getItemCount() == 8);
            // Up from where the reload was made, then jumps that bind cards in other cards' rows.
            for (int i : new int[]{3, 2, 1, 0, 7, 0, 5, 2}) {
                // Card i must show the first price of type i mod 4; for example, card 7 maps to
                // index 3, ￥79.
                assertEquals("card " + i, FIRST_PRICES[i % 4], Jobs.text(product(Jobs.row(cards, i), 0), R.id.tv_price));
            }
        } finally {
            synchronized (server) {
                // Dropping the added four restores the seed's four types for the other tests, even
                // when an assertion fails.
                types.subList(4, types.size()).clear();
            }
        }
    }

    /** The detail screen of the {@code index}th product on the {@code card}th card, chosen and opened by its buttons. */
    private static ProductDetailActivity openDetail(MainActivity main, int card, int index) {
        // A card's button opens the detail only after one of its products has been chosen.
        product(card(main, card), index).findViewById(R.id.imagebutton_add).performClick();
        Jobs.idle();
        card(main, card).findViewById(R.id.button_card).performClick();
        Jobs.idle();
        return Jobs.next(main, ProductDetailActivity.class);
    }

    /** The rows of the detail's goal list, each scrolled into view: the goals, then the footer's button. */
    private static List<String> goalTitles(ProductDetailActivity detail) {
        List<String> titles = new ArrayList<>();
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoalTaskFragment && fragment.getView() != null) {
                RecyclerView goals = fragment.getView().findViewById(R.id.recycler);
                // With no adapter yet, the loop condition ends the loop at once and the list stays
                // empty.
                for (int i = 0; goals.getAdapter() != null && i < goals.getAdapter().getItemCount(); i++) {
                    // Scrolling binds row i, which would otherwise have no view holder when it
                    // lies off screen.
                    goals.scrollToPosition(i);
                    Jobs.idle();
                    titles.addAll(Jobs.texts(goals.findViewHolderForAdapterPosition(i).itemView));
                }
            }
        }
        return titles;
    }

    private static RecyclerView typeList(ProductListActivity list, String typeId) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            // Each list fragment is matched to its category by the PRODUCT_TYPE_ID argument.
            if (fragment instanceof ProductListFragment && typeId.equals(fragment.getArguments().getString("PRODUCT_TYPE_ID"))) {
                return fragment.getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError("no list for type " + typeId);
    }

    private static View card(MainActivity main, int position) {
        RecyclerView cards = main.findViewById(R.id.recycler);
        // A position that is not bound gives no holder, and this line then throws.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View product(View card, int position) {
        RecyclerView products = card.findViewById(R.id.item_recycler);
        return products.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int number(View row, int id) {
        // Only the first run of digits is read; for example, 12人在坚持 gives 12.
        Matcher m = Pattern.compile("\\d+").matcher(((TextView) row.findViewById(id)).getText());
        assertTrue(m.find());
        return Integer.parseInt(m.group());
    }

    /**
     * The end of a pull on the list: the screen's own refresh listener runs. (The pull gesture
     * itself ends in a view animation that Robolectric does not finish.)
     */
    private static void pullDown(SwipeRefreshLayout layout) {
        // Refreshing is set first because the listener does not start it; the reload test waits
        // for it to turn off again.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        Jobs.idle();
    }

    /**
     * Another user, signed in on the server by WeChat, sets a goal on a product; returns the
     * user's nickname.
     */
    private static String plan(String name, int productId, String title) {
        // A four-character random suffix keeps the user names different on each run.
        GoalSetup.User user = GoalSetup.user(name + UUID.randomUUID().toString().substring(0, 4));
        // Each planned goal is 21 days long.
        GoalSetup.goal(user.token, productId, title, 21, 0);
        return user.nickname;
    }
}
