/*
 * Builds a horizontal row in code: the left button, then the weighted search box that takes the
 * remaining width, then the other buttons in creation order, all hidden until a show, init or
 * enable method reveals them. Each button click goes through onButton, which maps the pressed view
 * to a group of SearchListener callbacks. search() is shared by the search button, the keyboard's
 * action key and, after setAutoSearch, every text change. A listener set through
 * setOnSearchClickListener receives onDataReady at once.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar of the list screens: a search box with optional buttons (search, clear, add,
 * refresh, scan, more, back, home and a right button) that the screen shows as it needs. Each
 * press goes to the screen's SearchListener; the screens name the handlers differently, so every
 * handler of a press is called and a screen implements the names it uses.
 */
public class SearchGeneralView extends LinearLayout {

    /**
     * Each method has an empty default, so a screen overrides only the callbacks it needs and the
     * rest do nothing.
     */
    public interface SearchListener {
        default void onSearch(String key) {
        }

        default void filterShippers(String query) {
        }

        default void filterList(String key) {
        }

        default void onSearchTextChanged(String text) {
        }

        default void onSearchOpened() {
        }

        default void onSearchExpand() {
        }

        default void onSearchClose() {
        }

        default void onSearchCancel() {
        }

        default void onHomeClick() {
        }

        default void onLoadStart() {
        }

        default void onLoadEnd() {
        }

        default void onDataReady() {
        }

        default void onAdd() {
        }

        default void onAddClick() {
        }

        default void onAddClicked() {
        }

        default void onSearchAdd() {
        }

        default void onReload() {
        }

        default void onRefresh() {
        }

        default void onRefreshClick() {
        }

        default void onSearchRefresh() {
        }

        default void onSearchCleared() {
        }

        default void onEmptyAction() {
        }

        default void onSearchDismissed() {
        }

        default void onLeftClick() {
        }

        default void onRightClick() {
        }

        default void onScanClick() {
        }

        default void onMoreClick() {
        }
    }

    /**
     * Adds no methods; setOnSearchClickListener takes any SearchListener.
     */
    public interface OnSearchClickListener extends SearchListener {
    }

    private final EditText searchEdit;
    private final TextView leftButton, searchButton, clearButton, addButton, refreshButton,
            scanButton, moreButton, rightButton, homeButton;
    private SearchListener listener;
    /**
     * Off until setAutoSearch; no method here turns it off again.
     */
    private boolean autoSearch = false;

    public SearchGeneralView(Context context) {
        this(context, null);
    }

    public SearchGeneralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Creation order is layout order, because button() adds each view as it makes it. The left
        // button therefore sits before the search box and all the others after it.
        leftButton = button("返回");
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A width of 0 with weight 1 lets the box take whatever space the visible buttons leave.
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchButton = button("搜索");
        clearButton = button("清空");
        addButton = button("新增");
        refreshButton = button("刷新");
        scanButton = button("扫描");
        moreButton = button("更多");
        rightButton = button("筛选");
        homeButton = button("首页");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only IME_ACTION_SEARCH, runs the search and consumes the
                // event.
                search();
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With autoSearch on, every keystroke runs the whole callback chain of search(),
                // including the text changes made by the clear button and initViews.
                if (autoSearch) {
                    search();
                }
            }
        });
    }

    private TextView button(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 8 dp of padding on each side, which is 16 px at density 2.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // Hidden from the start, so a screen shows only the buttons it asks for.
        tv.setVisibility(GONE);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(v);
            }
        });
        addView(tv);
        return tv;
    }

    private void onButton(View v) {
        // Handled before the null-listener test because search() makes that test itself.
        if (v == searchButton) {
            search();
            return;
        }
        if (listener == null) {
            return;
        }
        if (v == clearButton) {
            // The text is cleared first; with autoSearch on, this already runs search with an
            // empty key before the clear callbacks.
            searchEdit.setText("");
            // All four fire in this order, so a screen that implements more than one of them
            // handles the press more than once.
            listener.onSearchCleared();
            listener.onEmptyAction();
            listener.onSearchClose();
            listener.onSearchCancel();
        } else if (v == addButton) {
            // The same applies to the four add names and, below, the four refresh names: each is
            // called in turn.
            listener.onAdd();
            listener.onAddClick();
            listener.onAddClicked();
            listener.onSearchAdd();
        } else if (v == refreshButton) {
            listener.onReload();
            listener.onRefresh();
            listener.onRefreshClick();
            listener.onSearchRefresh();
        } else if (v == scanButton) {
            listener.onScanClick();
        } else if (v == moreButton) {
            listener.onMoreClick();
        } else if (v == leftButton) {
            listener.onLeftClick();
        } else if (v == rightButton) {
            listener.onRightClick();
        } else if (v == homeButton) {
            // onSearchDismissed runs before onHomeClick.
            listener.onSearchDismissed();
            listener.onHomeClick();
        }
    }

    /**
     * Hands the trimmed search text to the listener.
     */
    public void search() {
        if (listener == null) {
            return;
        }
        // Trimmed, so "  ab " becomes "ab" and a blank box gives the empty string, which is still
        // delivered.
        String key = searchEdit.getText().toString().trim();
        // onLoadStart and onLoadEnd bracket the four search callbacks, which all get the same key
        // in this fixed order.
        listener.onLoadStart();
        listener.onSearch(key);
        listener.filterShippers(key);
        listener.filterList(key);
        listener.onSearchTextChanged(key);
        listener.onLoadEnd();
    }

    public void setOnSearchClickListener(SearchListener listener) {
        // The new listener gets onDataReady at once. Null stops all callbacks except the text
        // clearing, while the buttons stay visible.
        this.listener = listener;
        if (listener != null) {
            listener.onDataReady();
        }
    }

    public void setSearchEditTextHint(String hint) {
        searchEdit.setHint(hint);
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
    }

    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }

    public void showAddButton() {
        addButton.setVisibility(VISIBLE);
    }

    public void showSearchButton() {
        searchButton.setVisibility(VISIBLE);
    }

    public void showRefreshButton() {
        refreshButton.setVisibility(VISIBLE);
    }

    public void showClearButton() {
        clearButton.setVisibility(VISIBLE);
    }

    public void showScanButton() {
        scanButton.setVisibility(VISIBLE);
    }

    public void showMoreButton() {
        moreButton.setVisibility(VISIBLE);
    }

    public void showHomeButton() {
        homeButton.setVisibility(VISIBLE);
    }

    public void showSearchIcon() {
        showSearchButton();
    }

    public void initSearchBar() {
        // The box starts visible, so this matters only after hideSearchBox.
        searchEdit.setVisibility(VISIBLE);
    }

    public void initRefreshButton() {
        showRefreshButton();
    }

    public void initAddButton() {
        showAddButton();
    }

    public void initClearButton() {
        showClearButton();
    }

    public void enableSearch() {
        // The opened and expand callbacks fire only if a listener is already set, so
        // setOnSearchClickListener has to come first for a screen to hear them.
        searchEdit.setVisibility(VISIBLE);
        showSearchButton();
        if (listener != null) {
            listener.onSearchOpened();
            listener.onSearchExpand();
        }
    }

    public void enableAdd() {
        showAddButton();
    }

    public void enableRefresh() {
        showRefreshButton();
    }

    public void enableFilter() {
        showRightButton();
    }

    public void setFocusable() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
    }

    /**
     * Searches on every change of the text.
     */
    public void setAutoSearch() {
        autoSearch = true;
    }

    /**
     * The bar without its search box: only the add and refresh buttons.
     */
    public void switchVersion() {
        // The search box keeps whatever visibility it had; only hideSearchBox takes it away.
        showAddButton();
        showRefreshButton();
    }

    public void initViews() {
        // With autoSearch on, this also runs search with an empty key.
        searchEdit.setText("");
    }

    public void initLayout() {
        setVisibility(VISIBLE);
    }

    public void hideSearchBox() {
        // GONE frees the box's width for the buttons, since its weight no longer counts in the
        // layout.
        searchEdit.setVisibility(GONE);
    }
}
