/*
 * Drives the search screen. The text input lives in the action bar, and the content area switches
 * between a hot recommendation page, history, suggestions and a result page. bindSearchInput turns
 * clicks and edits into debounced suggestion requests and shows the answers unless they belong to
 * the term just searched (lastKeyword). Searches from the keyboard action, the menu or
 * searchKeyword all go through doSearch. doSearch stores the type and keyword, saves a History row
 * and replaces the content with SearchResultFragment. Clearing the input hides suggestions and,
 * once a search has happened, shows the saved history. Result fragments read the current type
 * through getSearchType.
 */
package com.belrito.market.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.History;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.gen.HistoryDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.rxbinding.ViewObservables;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 搜索界面的总控制器
 *
 */
public class SearchActivity extends BaseActivity {

    public static final int MODE_HISTORY = 0;
    public static final int MODE_SUGGESTION = MODE_HISTORY + 1;
    public static final int MODE_RESULT = MODE_HISTORY + 2;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.content)
    FrameLayout mContent;

    private SearchHistoryListFragment historyFragment;
    private SearchSuggestFragment suggestFragment;
    /**
     * These views come from the action bar's custom view, not from the Butter Knife bindings
     * above. They are assigned further down in onCreate.
     */
    EditText searchEdit;
    ImageView clearButton, searchIcon;
    private HistoryDao historyDao;
    private Subscription suggestSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar_fragment);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.search_input_action);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        //初始化两个搜索fragment
        historyFragment = new SearchHistoryListFragment();
        // Both fragments are created once and then shown, hidden or added as needed, so isAdded is
        // checked before each transaction.
        suggestFragment = new SearchSuggestFragment();

        // getCustomView is read only after the action bar has been configured in the lines above.
        searchEdit = ButterKnife.findById(actionBar.getCustomView(), R.id.edit_text);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Triggers on the keyboard's search action, or on an Enter key-down; event is null
                // for plain editor actions, so it is checked first. Returning false for other keys
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    searchFromInput();
                    handled = true;
                }
                return handled;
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
                // The clear button shows only while there is text, and the search icon only while
                // there is none.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                searchIcon.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                // Empty input always hides suggestions. History is loaded only after at least one
                // search (hasSearched); before that, the content area keeps whatever it shows.
                if (TextUtils.isEmpty(s.toString())) {
                    getSupportFragmentManager().beginTransaction().hide(suggestFragment).commitAllowingStateLoss();
                    if (hasSearched) {
                        historyDao.queryBuilder().orderDesc(HistoryDao.Properties.time).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<History>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<History> histories) {
                                showHistory(histories);
                            }

                            public void showHistory(List<History> histories) {
                                // A null or empty history list leaves the content unchanged.
                                // Otherwise the fragment is shown, and added to the content area
                                // first if it is not there yet.
                                if (histories != null && histories.size() > 0) {
                                    historyFragment.setHistory(histories);
                                    if (historyFragment.isAdded()) {
                                        getSupportFragmentManager().beginTransaction().show(historyFragment).commitAllowingStateLoss();

                                    } else {
                                        getSupportFragmentManager().beginTransaction().add(R.id.content, historyFragment).show(historyFragment).commitAllowingStateLoss();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Any text hides the history list so suggestions can take its place.
                    getSupportFragmentManager().beginTransaction().hide(historyFragment).commitAllowingStateLoss();
                }

            }
        });
        // Assigned after the watcher is attached, but the watcher reads these fields only when the
        // text changes.
        searchIcon = ButterKnife.findById(actionBar.getCustomView(), R.id.iv_search_icon);
        clearButton = ButterKnife.findById(actionBar.getCustomView(), R.id.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher above, so suggestions hide and history may
                // appear. The soft keyboard is then requested for the focused view so typing can
                // continue.
                searchEdit.setText("");
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // historyDao is used by the watcher only when hasSearched is true, which requires
        // doSearch, so setting it here is early enough.
        historyDao = DatabaseManager.getSession().getHistoryDao();

        bindSearchInput();

        FunctionLogSync.recordEvent(40000301, 1, 0);
        EventTracker.trackEvent(getActivityContext(), "enter_search");
        // The hot recommendation page fills the content area until the first search replaces it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new HotRecommendFragment()).commit();
    }

    private void bindSearchInput() {
        suggestSubscription = ViewObservables.clicks(searchEdit).map(new Func1<Void, CharSequence>() {
            @Override
            public CharSequence call(Void aVoid) {
                // A tap clears lastKeyword, so suggestions for the text just searched are allowed
                // again. Example: after searching "abc", the "abc" suggestions are suppressed;
                // tapping the field makes them show.
                lastKeyword = null;
                return searchEdit.getText().toString();
            }
        }).mergeWith(
                ViewObservables.textChanges(searchEdit)
        ).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // Blank or whitespace-only input never sends a request.
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    return false;
                } else {
                    return true;
                }
            }
        }).concatMap(new Func1<CharSequence, Observable<RequestResult<String[]>>>() {
            @Override
            public Observable<RequestResult<String[]>> call(final CharSequence keyword) {
                // concatMap runs suggestion requests one after another in arrival order, so
                // answers cannot overtake each other.
                return NetUtils.getApiService().suggestKeywords(keyword.toString()).map(new Func1<RequestResult<String[]>, RequestResult<String[]>>() {
                    @Override
                    public RequestResult<String[]> call(RequestResult<String[]> result) {
                        if (result.code == 0 && result.result != null) {
                            // Puts the keyword in front of the suggestions. Example: keyword "cl"
                            // with answer ["clash","clean"] becomes ["cl","clash","clean"]. A
                            // failed response passes through unchanged.
                            String[] data = new String[result.result.length + 1];
                            data[0] = keyword.toString();
                            if (result.result.length > 0) {
                                System.arraycopy(result.result, 0, data, 1, result.result.length);
                            }
                            result.result = data;
                        }
                        return result;
                    }
                }).compose(new RequestResultTransformer<String[]>(0));
            }
        }).subscribe(new Action1<RequestResult<String[]>>() {
            @Override
            public void call(RequestResult<String[]> result) {
                showSuggestions(result);
            }

            public void showSuggestions(RequestResult<String[]> result) {
                // Answers that arrive while the activity is finishing are dropped before any
                // fragment transaction.
                if (isFinishing())
                    return;
                // Shows suggestions only for a success while the input is not empty, and only when
                // the keyword, raw or trimmed, differs from lastKeyword. This keeps a late answer
                // for the term just searched from covering its results.
                if (result.code == 0 && result.result != null && !TextUtils.isEmpty(searchEdit.getText()) && !result.result[0].equals(lastKeyword) && !result.result[0].trim().equals(lastKeyword)//去除首尾空格的suggestions
                        ) {

                    // Length 1 means only the keyword came back, so the suggestion list is hidden.
                    // Otherwise subList skips the keyword at index 0.
                    if (result.result.length > 1) {
                        suggestFragment.setSuggestions(Arrays.asList(result.result).subList(1, result.result.length));
                        if (suggestFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().show(suggestFragment).commitAllowingStateLoss();
                        } else {
                            getSupportFragmentManager().beginTransaction().add(R.id.content, suggestFragment).show(suggestFragment).commitAllowingStateLoss();
                        }
                    } else {
                        getSupportFragmentManager().beginTransaction().hide(suggestFragment).commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * setText also feeds the debounced suggestion stream. doSearch sets lastKeyword right
     * afterwards, so when that answer arrives 400 ms later it matches and is not shown. The caret
     * is moved to the end of the inserted text, and the keyboard is hidden.
     */
    public void searchKeyword(String keyword, int type) {
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        doSearch(keyword, type);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean hasSearched;
    private int searchType = 0;

    public int getSearchType() {
        return searchType;
    }

    /**
     * The result page receives the keyword under KEYWORD_EXTRA, the same key ComplexResultFragment
     * reads. searchType is stored before the fragment exists, so getSearchType already returns it
     * when results load.
     */
    private void doSearch(String keyword, int type) {
        searchType = type;
        lastKeyword = keyword;
        // A History built from the keyword and the current time goes to historyDao. The returned
        // chain is subscribed so the operation runs; its outcome is not observed.
        historyDao.rx().insertOrReplace(new History(keyword, System.currentTimeMillis())).subscribe();
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();

        args.putString("KEYWORD_EXTRA", keyword);

        fragment.setArguments(args);
        EventTracker.trackEvent(this,"do_search");
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        // From now on, clearing the input brings history back instead of leaving the content as it
        // is.
        hasSearched = true;
    }

    private String lastKeyword;

    @Override
    protected void onDestroy() {
        if (suggestSubscription != null) {
            suggestSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void searchFromInput() {
        // Input is trimmed, and blank input does nothing. Searches typed by the user always use
        // type 0.
        String q = searchEdit.getText().toString().trim();

        if (q.length() > 0) {
            doSearch(q, 0);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the menu search action and the toolbar home button. super is still called for
        // every item.
        switch (item.getItemId()) {
            case R.id.action_search:
                searchFromInput();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
