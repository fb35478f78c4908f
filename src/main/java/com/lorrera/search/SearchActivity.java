/*
 * Runs a search screen with two pull-to-refresh lists, and only one of them is shown at a time.
 * The keyword list holds a hot-keyword section and a second section and is loaded at creation and
 * on pull. The result list is filled from the product API each time the search text changes.
 * onCreate binds the views, wires every listener in initView, then loads the keyword list. Each
 * search callback replaces searchResultList, then chooses which list is visible and creates or
 * refreshes the result adapter. searchKeyword carries the keyword that was sent over to that
 * adapter, which highlights matches in result names.
 */
package com.lorrera.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lorrera.R;
import com.lorrera.base.BaseActivity;
import com.lorrera.model.BaseModel;
import com.lorrera.model.SearchListItemModel;
import com.lorrera.model.SearchListItemType;
import com.lorrera.model.SearchListModel;
import com.lorrera.model.SearchResultItemModel;
import com.lorrera.model.SearchResultModel;
import com.lorrera.utils.GsonUtils;
import com.lorrera.utils.SignUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText searchEditText;

    @BindView(R.id.button_cancel)
    Button cancelButton;

    @BindView(R.id.ib_clear)
    ImageButton clearImageButton;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout_search_result)
    SwipeRefreshLayout searchResultSwipeRefreshLayout;
    @BindView(R.id.recycler_search_result)
    RecyclerView searchResultRecyclerView;

    /**
     * Five badge images, picked by rank for keyword rows and by position for result rows; indexes
     * wrap modulo the length.
     */
    private static int[] serialImages = new int[]{
        R.mipmap.search_list_pic_number1,
        R.mipmap.search_list_pic_number2,
        R.mipmap.search_list_pic_number3,
        R.mipmap.search_list_pic_number4,
        R.mipmap.search_list_pic_number5
    };

    /**
     * The flat list the keyword adapter shows: rank header, rank rows, second header,
     * second-section rows; it stays null until the first non-empty load.
     */
    private List<SearchListItemModel> searchList;
    private List<SearchListItemModel> searchRankList;
    private List<SearchListItemModel> searchHistoryList;
    private SearchRecyclerViewAdapter searchAdapter;

    private List<SearchResultItemModel> searchResultList;
    private SearchResultRecyclerViewAdapter searchResultAdapter;

    /**
     * The keyword sent with the latest search request; result rows highlight it, so it must match
     * what the server searched for.
     */
    private String searchKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_search);
        // Binding has to happen before initView, which reads the bound view fields.
        ButterKnife.bind(this);
        this.hideStatusBar();

        this.initView();
        this.loadSearchList();
    }

    @Override
    public void initView() {
        if (this.searchEditText != null) {
            this.searchEditText.setFocusable(true);
            this.searchEditText.requestFocus();
            // Asks for the soft keyboard about one second after setup, on the UI thread.
            this.searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchEditText, 0);
                }
            }, 1000);

            // Typing, deleting and programmatic setText all trigger a product search through this
            // watcher.
            this.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    searchTaskOrProduct(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button shows only while there is text; INVISIBLE keeps its space
                    // in the layout.
                    int len = searchEditText.getText().toString().length();

                    if (len > 0) {
                        clearImageButton.setVisibility(View.VISIBLE);
                    } else {
                        clearImageButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the keyboard is up, the first tap clears the text and hides the
                    // keyboard; a tap with the keyboard down closes the screen.
                    if (isSoftShowing()) {
                        clearSearchText();
                        hideKeyboard();
                    } else {
                        finish();
                    }
                }
            });
        }

        if (this.clearImageButton != null) {
            this.clearImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSearchText();
                    clearImageButton.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (this.recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);

            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Pull-to-refresh is on only while the first visible row's top is not above
                    // the list top: a top of -12 px turns it off, 0 turns it on, and an empty list
                    // counts as 0.
                    int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                            0 : recyclerView.getChildAt(0).getTop();
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any change in scroll state, such as starting a drag, hides the keyboard.
                    hideKeyboard();
                }
            });
        }

        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadSearchList();
                }
            });
        }

        if (this.searchResultRecyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.searchResultRecyclerView.setLayoutManager(layoutManager);

            this.searchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                            0 : recyclerView.getChildAt(0).getTop();
                    searchResultSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    hideKeyboard();
                }
            });
        }

        if (this.searchResultSwipeRefreshLayout != null) {
            this.searchResultSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pulling the result list repeats the search with the current text.
                    String keyword = searchEditText.getText().toString();
                    searchTaskOrProduct(keyword);
                }
            });
        }

    }

    private void clearSearchText() {
        // The text watcher sees this change, so clearing also sends a search; an answer with no
        // rows then brings the keyword list back.
        this.searchEditText.setText(R.string.empty_value);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
    }

    /**
     * Gives the type of the row at a position, or SEARCH_RANK_HEADER when the position is past the
     * end; searchList must already be loaded.
     */
    private SearchListItemType itemTypeWithIndex(int position) {
        SearchListItemType itemType;
        if (this.searchList.size() > position) {
            itemType = this.searchList.get(position).itemType;
        } else {
            itemType = SearchListItemType.SEARCH_RANK_HEADER;
        }
        return itemType;
    }

    private void loadSearchList() {
        // Signed GET with no query parameters; the answer fills both keyword sections.
        RequestParams params = SignUtil.getRealRequestWithNoParams("https://api.app.example/api/searchKey/list");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SearchListModel searchListRank;
                Type resultType = new TypeToken<SearchListModel>(){}.getType();
                searchListRank = GsonUtils.fromJson(result, resultType);

                // The same response is parsed a second time, so the history items are separate
                // objects and giving them their type leaves the rank items' type unchanged.
                SearchListModel searchListHistory;
                resultType = new TypeToken<SearchListModel>(){}.getType();
                searchListHistory = GsonUtils.fromJson(result, resultType);

                // An empty list leaves the previous keyword list and adapter in place, so nothing
                // on screen changes.
                if (searchListRank.data.size() > 0) {
                    List<SearchListItemModel> rankList = searchListRank.data;
                    List<SearchListItemModel> historyList = searchListHistory.data;

                    searchRankList = new ArrayList<>();
                    for (SearchListItemModel item : rankList) {
                        item.itemType = SearchListItemType.SEARCH_RANK_LIST;
                        searchRankList.add(item);
                    }

                    searchHistoryList = new ArrayList<>();
                    for (SearchListItemModel item : historyList) {
                        item.itemType = SearchListItemType.SEARCH_HISTORY_LIST;
                        searchHistoryList.add(item);
                    }

                    // Example: three keywords give eight rows, namely rank header, three rank
                    // rows, history header and three history rows.
                    searchList = new ArrayList<>();
                    SearchListItemModel rankHeader = new SearchListItemModel();
                    rankHeader.itemType = SearchListItemType.SEARCH_RANK_HEADER;
                    searchList.add(rankHeader);

                    searchList.addAll(searchRankList);

                    SearchListItemModel historyHeader = new SearchListItemModel();
                    historyHeader.itemType = SearchListItemType.SEARCH_HISTORY_HEADER;
                    searchList.add(historyHeader);

                    searchList.addAll(searchHistoryList);

                    // A new adapter is set on each successful load, so the list redraws from the
                    // rebuilt searchList.
                    searchAdapter = new SearchRecyclerViewAdapter();
                    recyclerView.setAdapter(searchAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only show the error message; the current list stays.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the refresh spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void searchTaskOrProduct(String keyword) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty keyword is replaced by the empty_value string resource before sending.
        params.put("kw", (keyword != null && keyword.length() > 0) ? keyword :
            this.getResources().getString(R.string.empty_value));
        // Storing the value actually sent keeps highlighting in line with the request rather than
        // the raw argument.
        searchKeyword = (String)params.get("kw");

        Log.i("SearchTaskOrProduct", keyword);
        RequestParams requestParams = SignUtil.getRealParams("https://api.app.example/api/product/list", params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Type resultType = new TypeToken<BaseModel<SearchResultModel>>(){}.getType();
                BaseModel<SearchResultModel> baseModel = GsonUtils.fromJson(result, resultType);
                // Every answer replaces the result list, so one without rows brings the keyword
                // list back. A header row goes first.
                searchResultList = new ArrayList<>();
                if (baseModel.data.rows.size() > 0) {
                    SearchResultItemModel header = new SearchResultItemModel();
                    header.itemType = SearchListItemType.SEARCH_RANK_HEADER;
                    searchResultList.add(header);
                    List<SearchResultItemModel> resultList = baseModel.data.rows;
                    for (SearchResultItemModel item : resultList) {
                        item.itemType = SearchListItemType.SEARCH_RANK_LIST;
                        searchResultList.add(item);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // update recycler view
                searchResultSwipeRefreshLayout.setRefreshing(false);
                // After an error searchResultList keeps its earlier value, or stays null before
                // the first answer, and the keyword list shows in the null or empty case.
                if (searchResultList != null && searchResultList.size() > 0) {
                    showSearchResult();
                } else {
                    hideSearchResult();
                }
                // The adapter is created on the first finished search; later searches only notify
                // it, since it reads searchResultList directly.
                if (searchResultAdapter == null) {
                    searchResultAdapter = new SearchResultRecyclerViewAdapter();
                    searchResultRecyclerView.setAdapter(searchResultAdapter);
                } else {
                    searchResultAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Shows the result list and its refresh layout and removes the keyword list from layout with
     * GONE.
     */
    private void showSearchResult() {
        searchResultRecyclerView.setVisibility(View.VISIBLE);
        searchResultSwipeRefreshLayout.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * The reverse of showSearchResult: the keyword list comes back and the result views are
     * removed from layout.
     */
    private void hideSearchResult() {
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        searchResultRecyclerView.setVisibility(View.GONE);
        searchResultSwipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Gives the height of the on-screen navigation bar as real display height minus usable height,
     * for example 1920 - 1794 = 126; getRealMetrics needs API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Devices without an on-screen bar report equal heights, so this gives 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Treats the screen as having the keyboard up when something besides the navigation bar covers
     * the bottom of the window.
     */
    private boolean isSoftShowing() {
        int screenHeight = this.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: decor 1920, visible bottom 1100 and bar 126 give 694, which reads as showing;
        // with visible bottom 1794 the result is 0, which reads as hidden.
        return screenHeight - rect.bottom - getSoftButtonsBarHeight() != 0;
    }

    /**
     * Returns null when either string is null or the text is shorter than the key, and the caller
     * then shows the plain name.
     */
    private SpannableString spannableString(String text, String key) {
        if (text == null || key == null || text.length() < key.length()) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        // the keyword is user input, so match it literally
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(text);

        int start;
        // Colours every literal match, for example key "red" in "red apple red" gives spans 0 to 3
        // and 10 to 13.
        while(matcher.find()) {
            start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DEB98C"));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Shows searchList, using each row's itemType ordinal as its view type, so the type, layout
     * and holder class stay in step.
     */
    class SearchRecyclerViewAdapter extends RecyclerView.Adapter<ItemVH> {

        @NonNull
        @Override
        public ItemVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            ItemVH itemViewHolder = null;

            // Both headers use the same layout, and only the holder class tells them apart.
            if (SearchListItemType.SEARCH_RANK_HEADER.ordinal() == type) {
                View view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_header, viewGroup, false);
                itemViewHolder = new SearchRankHeaderVH(view);
            } else if (SearchListItemType.SEARCH_RANK_LIST.ordinal() == type) {
                View view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_task, viewGroup, false);
                itemViewHolder = new SearchRankListVH(view);
            } else if (SearchListItemType.SEARCH_HISTORY_HEADER.ordinal() == type) {
                View view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_header, viewGroup, false);
                itemViewHolder = new SearchHistoryHeaderVH(view);
            } else if (SearchListItemType.SEARCH_HISTORY_LIST.ordinal() == type) {
                View view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_product, viewGroup, false);
                itemViewHolder = new SearchHistoryListVH(view);
            }

            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemVH holder, int position) {
            // The casts below rely on getItemViewType having chosen the holder from this same
            // item's type.
            SearchListItemModel item = searchList.get(position);

            if (SearchListItemType.SEARCH_RANK_HEADER == item.itemType) {
                SearchRankHeaderVH itemVH = (SearchRankHeaderVH) holder;
                itemVH.identifierTV.setText(R.string.hot_task);
            } else if (SearchListItemType.SEARCH_RANK_LIST == item.itemType) {
                SearchRankListVH itemVH = (SearchRankListVH) holder;
                itemVH.taskNameTV.setText(item.keyword);
                // orderindex 1 gives badge 0 and 5 gives badge 4; 6 wraps to 0, and 0 gives
                // abs(-1) = 1.
                int imageIndex = Math.abs(item.orderindex - 1) % serialImages.length;
                itemVH.serialIV.setImageDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), serialImages[imageIndex])
                );
            } else if (SearchListItemType.SEARCH_HISTORY_HEADER == item.itemType) {
                SearchHistoryHeaderVH itemVH = (SearchHistoryHeaderVH) holder;
                itemVH.identifierTV.setText(R.string.hot_product);
            } else if (SearchListItemType.SEARCH_HISTORY_LIST == item.itemType) {
                SearchHistoryListVH itemVH = (SearchHistoryListVH) holder;
                itemVH.productNameTV.setText(item.keyword);
            }
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return searchList.get(position).itemType.ordinal();
        }
    }

    /**
     * Shows searchResultList, which holds only a header and result rows, so only those two view
     * types are handled.
     */
    class SearchResultRecyclerViewAdapter extends RecyclerView.Adapter<ItemVH> {

        @NonNull
        @Override
        public ItemVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            ItemVH itemViewHolder = null;

            if (SearchListItemType.SEARCH_RANK_HEADER.ordinal() == type) {
                View view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_header, viewGroup, false);
                itemViewHolder = new SearchRankHeaderVH(view);
            } else if (SearchListItemType.SEARCH_RANK_LIST.ordinal() == type) {
                View view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_task, viewGroup, false);
                itemViewHolder = new SearchRankListVH(view);
            }

            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemVH holder, int position) {
            SearchResultItemModel item = searchResultList.get(position);

            if (SearchListItemType.SEARCH_RANK_HEADER == item.itemType) {
                SearchRankHeaderVH itemVH = (SearchRankHeaderVH) holder;
                itemVH.identifierTV.setText(R.string.search_result);
            } else if (SearchListItemType.SEARCH_RANK_LIST == item.itemType) {
                SearchRankListVH itemVH = (SearchRankListVH) holder;

                // searchKeyword, the keyword last sent, marks the matches in the product name.
                SpannableString spannableString = spannableString(item.name, searchKeyword);
                if (spannableString != null) {
                    itemVH.taskNameTV.setText(spannableString);
                } else {
                    itemVH.taskNameTV.setText(item.name);
                }

                // The header sits at position 0, so the first result at position 1 gets badge 0
                // and position 6 wraps back to 0.
                int imageIndex = Math.abs(position - 1) % serialImages.length;
                itemVH.serialIV.setImageDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), serialImages[imageIndex])
                );
            }
        }

        @Override
        public int getItemCount() {
            return searchResultList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return searchResultList.get(position).itemType.ordinal();
        }
    }

    /**
     * Base holder that lets both adapters share one holder type; each subclass reports a fixed row
     * type.
     */
    private abstract class ItemVH extends RecyclerView.ViewHolder {
        public ItemVH(View itemView) {
            super(itemView);
        }

        abstract public SearchListItemType getType();
    }

    private class SearchRankHeaderVH extends ItemVH {
        public TextView identifierTV;

        public SearchRankHeaderVH(View itemView) {
            super(itemView);
            identifierTV = itemView.findViewById(R.id.tv_identifier);
        }

        @Override
        public SearchListItemType getType() {
            return SearchListItemType.SEARCH_RANK_HEADER;
        }
    }

    private class SearchRankListVH extends ItemVH {
        public ImageView serialIV;
        public TextView taskNameTV;

        public SearchRankListVH(View itemView) {
            super(itemView);
            serialIV = itemView.findViewById(R.id.iv_serial);
            taskNameTV = itemView.findViewById(R.id.tv_task_name);
        }

        @Override
        public SearchListItemType getType() {
            return SearchListItemType.SEARCH_RANK_LIST;
        }
    }

    private class SearchHistoryHeaderVH extends ItemVH {
        public TextView identifierTV;

        public SearchHistoryHeaderVH(View itemView) {
            super(itemView);
            identifierTV = itemView.findViewById(R.id.tv_identifier);
        }

        @Override
        public SearchListItemType getType() {
            return SearchListItemType.SEARCH_HISTORY_HEADER;
        }
    }

    private class SearchHistoryListVH extends ItemVH {
        public TextView productNameTV;

        public SearchHistoryListVH(View itemView) {
            super(itemView);
            productNameTV = itemView.findViewById(R.id.tv_product_name);
        }

        @Override
        public SearchListItemType getType() {
            return SearchListItemType.SEARCH_HISTORY_LIST;
        }
    }
}
