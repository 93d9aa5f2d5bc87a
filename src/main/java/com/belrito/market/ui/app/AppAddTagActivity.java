/*
 * Lets the user tag one app passed in the launching intent. onCreate binds views, builds a
 * three-column grid of the app's current tags and a popup list of the user's earlier tags, then
 * loadTags fills both from one server request. The keyboard action or the add button calls
 * onAddTag, and tapping a grid tag (one of the user's own) deletes it. Each success posts an
 * AppTagEvent on RxBus, which this activity also receives in onTagEvent to update the grid. The popup sits under the
 * editor while the editor is empty and the grid's bottom edge has moved, and hasChanged makes
 * onDestroy show a toast if anything succeeded.
 */
package com.belrito.market.ui.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.ui.SpacingItemDecoration;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.MyAppTag;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.event.AppTagEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.LoadingStateHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Arrays;

import rx.functions.Action1;

public class AppAddTagActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_app_tags)
    RecyclerView mAppTags;
    @BindView(R.id.et_add_tag)
    EditText mEditor;
    @BindView(R.id.content)
    LinearLayout mContent;

    /**
     * Read from the "DETAIL_BEAN" extra; its id keys every request this screen sends.
     */
    private App app;
    private AppTagAdapter tagAdapter;
    private Dialog loadingDialog;
    private View emptyView;
    private LoadingStateHelper loadingStateHelper;
    private AppTagHistoryAdapter historyAdapter;
    /**
     * Created in onCreate after the text watcher is attached; the watcher only fires on later
     * edits, so the popup exists by the time it is used.
     */
    private PopupWindow popupWindow;
    /**
     * Set only by a successful add or delete, and read once in onDestroy.
     */
    private boolean hasChanged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (App) getIntent().getSerializableExtra("DETAIL_BEAN");

        // Without an app the activity finishes before setting content or registering on RxBus,
        // which is why onDestroy checks app before unregistering.
        if (app == null) {
            finish();
            return;
        }

        setContentView(R.layout.app_add_tag);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        loadingDialog = ProgressDialog.createProgressDialog(this);

        // The cursor stays hidden until the editor is tapped, text is typed, or the layout
        // listener sees the grid resize.
        mEditor.setCursorVisible(false);

        mEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setCursorVisible(true);
            }
        });

        mEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME Done action and a hardware Enter key-down add the tag; returning
                // true consumes the event, and an Enter key-up falls through as unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                                .getAction() == KeyEvent.ACTION_DOWN)
                        ) {
                    onAddTag();
                    return true;
                }
                return false;
            }
        });

        mEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the text brings the history popup back, while any typed text hides it
                // so it does not cover the user's own input.
                if (s.length() == 0) {
                    showPopup();
                } else {
                    mEditor.setCursorVisible(true);
                    popupWindow.dismiss();
                }

            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivityContext(), 3, LinearLayoutManager.VERTICAL, false);
        mAppTags.setLayoutManager(gridLayoutManager);

        int dp4 = DensityUtil.dp2px(getActivityContext(), 4.0F);
        mAppTags.addItemDecoration(new SpacingItemDecoration(3, dp4, 0));

        // The subclass only swaps in the editable item layout; tag data arrives later from
        // loadTags and from RxBus events.
        tagAdapter = new AppTagAdapter(this, null, app.id, true) {
            @Override
            protected int getSimpleItemLayout() {
                return R.layout.app_tag_edit_item;
            }
        };
        // Tapping one of the user's own tags in the grid deletes it rather than opening it.
        tagAdapter.setTagSelectListener(new AppTagAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelected(AppTag appTag) {
                voteTag(appTag);
            }
        });

        final LayoutInflater inflater = LayoutInflater.from(this);
        emptyView = inflater.inflate(R.layout.empty_view, mAppTags, false);
        ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setTextSize(14);
        loadingStateHelper = new LoadingStateHelper(emptyView);
        // The empty view is installed as the adapter header, and loadingStateHelper changes its
        // tips and icon as loading succeeds or fails.
        tagAdapter.setHeaderView(emptyView);

        // 列表为空时提示视图占满一整行
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The value 3 must match the span count given to the GridLayoutManager and the
                // SpacingItemDecoration, or the empty tip would not fill the row.
                return tagAdapter.isEmpty() ? 3 : 1;
            }
        });

        mAppTags.setAdapter(tagAdapter);


        // init popup

        View layout = inflater.inflate(R.layout.tag_history_recyclerview, null);
        RecyclerView mRecyclerView = (RecyclerView) layout.findViewById(R.id.recycle_view);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.diver_line)
                .colorResId(R.color.main_diver_color)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new AppTagHistoryAdapter();
        historyAdapter.setListener(new AppTagHistoryAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(AppTag tag) {
                // Picking a history tag copies its name into the editor and moves the cursor to
                // the end. The resulting non-empty text also makes the text watcher dismiss the
                // popup.
                popupWindow.dismiss();
                mEditor.setText(tag.tagName);
                mEditor.setSelection(tag.tagName.length());
            }
        });
        mRecyclerView.setAdapter(historyAdapter);

        // Created non-focusable, so the editor keeps focus and the keyboard while the popup is
        // shown.
        popupWindow = new PopupWindow(
                layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        loadTags();

        // 列表底部位置变化即软键盘弹出或收起
        final View contentView = getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Zero means no layout pass has been seen yet. It is set once and never
                    // updated, so every later check compares against the first bottom.
                    private int lastBottom;

                    public void onGlobalLayout() {
                        // Example: the first pass records a bottom of 1800. The keyboard then
                        // shrinks the grid to 1100, which differs, so the popup shows if the
                        // editor is empty. When the keyboard closes the bottom returns to 1800,
                        // which matches, so the popup is dismissed.
                        if (lastBottom == 0) {
                            lastBottom = mAppTags.getBottom();
                        } else {
                            if (mAppTags.getBottom() != lastBottom) {
                                mEditor.setCursorVisible(true);
                            }
                            if (mAppTags.getBottom() != lastBottom && mEditor.getText().length() == 0) {
                                if (!popupWindow.isShowing()) {
                                    showPopup();
                                }
                            } else {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    }
                });

        EventTracker.trackEvent(getActivityContext(), "enter_app_tag_add");

        RxBus.get().register(this);
    }

    private void showPopup() {
        popupWindow.showAsDropDown(mEditor, 0, DensityUtil.dp2px(getActivityContext(), 2.0F));
    }

    @Subscribe
    public void onTagEvent(AppTagEvent event) {
        if (event.removed) {
            tagAdapter.removeTag(event.tag);
        } else {
            tagAdapter.addTag(event.tag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onCreate got far enough to register.
        if (app != null) {
            RxBus.get().unregister(this);
            popupWindow.dismiss();
        }
        if (hasChanged) {
            ToastUtils.showShortToast(R.string.add_app_tag_save_tips);
        }

    }

    @OnClick(R.id.iv_add)
    public void onAddTag() {
        final String tag = mEditor.getText().toString();
        // Text that is blank after trimming sends no request and shows no dialog.
        if (tag == null || "".equals(tag.trim())) {
            return;
        }

        loadingDialog.show();

        NetUtils.getApiService()
                .addAppTag(app.id, tag)
                .compose(new RequestResultTransformer<AppTag>(0))
                .subscribe(new Action1<RequestResult<AppTag>>() {
                    @Override
                    public void call(RequestResult<AppTag> o) {
                        AppTag resultData = o.result;

                        // The dialog is dismissed only while the activity is not finishing,
                        // because the response can arrive after the user has left.
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }

                        // Success needs both code 0 and a returned tag. The posted event carries
                        // the server's tag, which onTagEvent adds to the grid.
                        if (o.code == 0 && resultData != null) {
                            hasChanged = true;
                            EventTracker.trackEvent(getActivityContext(), "app_tag_add_success");
                            RxBus.get().post(new AppTagEvent(resultData));
                            FunctionLogSync.recordEvent(40001171, 11, 1);
                        } else {
                            FunctionLogSync.recordEvent(40001171, 11, 2);
                            // Code -902 and code 30017 get their own toasts, and every other
                            // failure falls back to the generic server-error toast.
                            if (o.code == -902) {
                                ToastUtils.showShortToast(R.string.pull_refresh_network_error);
                            } else if (o.code == 30017) {
                                ToastUtils.showShortToast(R.string.tag_already_exist);
                            } else {
                                ToastUtils.showShortToast(R.string.pull_refresh_server_error);
                            }
                        }
                    }
                });
    }

    private void voteTag(final AppTag appTag) {
        loadingDialog.show();

        NetUtils.getApiService()
                .deleteAppTag(app.id, appTag.tagId)
                .compose(new RequestResultTransformer<Void>(0))
                .subscribe(new Action1<RequestResult<Void>>() {
                    @Override
                    public void call(RequestResult<Void> o) {
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        if (o.code == 0) {
                            hasChanged = true;
                            // The event is built with true, so onTagEvent takes its removal branch
                            // and removes the deleted tag from the grid.
                            RxBus.get().post(new AppTagEvent(appTag, true));
                            FunctionLogSync.recordEvent(40001171, 12, 1);
                        } else {
                            FunctionLogSync.recordEvent(40001171, 12, 2);
                            if (o.code == -902) {
                                ToastUtils.showShortToast(R.string.pull_refresh_network_error);
                            } else {
                                ToastUtils.showShortToast(R.string.pull_refresh_server_error);
                            }
                        }
                    }
                });
    }

    /**
     * 加载应用标签及历史标签
     */
    private void loadTags() {
        // Only this request is handed to addSubscription; the add and vote requests are subscribed
        // directly.
        addSubscription(NetUtils.getApiService()
                .getMyAppTags(app.id)
                .compose(new RequestResultTransformer<MyAppTag>())
                .subscribe(new Action1<RequestResult<MyAppTag>>() {
                    @Override
                    public void call(RequestResult<MyAppTag> myAppTagRequestResult) {

                        if (myAppTagRequestResult.code == 0 && myAppTagRequestResult.result != null) {
                            // The empty-state tip is set before the tags are added, so the header
                            // shows that tip only when the grid stays empty.
                            loadingStateHelper.showTipsWithIconRes("\n" + getString(R.string.hot_tag_empty_tips), R.drawable.ic_tags_empty);

                            // Each array is applied only when it is non-null and non-empty, so a
                            // partial result leaves the other list untouched.
                            if (myAppTagRequestResult.result.userAppTag != null && myAppTagRequestResult.result.userAppTag.length > 0) {
                                tagAdapter.addTags(Arrays.asList(myAppTagRequestResult.result.userAppTag));
                            }

                            if (myAppTagRequestResult.result.userAllTags != null && myAppTagRequestResult.result.userAllTags.length > 0) {
                                historyAdapter.addTags(Arrays.asList(myAppTagRequestResult.result.userAllTags));
                            }

                            FunctionLogSync.recordEvent(40001171, 2, 1);
                        } else {
                            FunctionLogSync.recordEventWithText(40001171, 2, 2, String.valueOf(myAppTagRequestResult.code));
                            // On failure the tip becomes a retry button. The click clears its own
                            // listener before reloading, so repeated taps cannot start several
                            // loads at once.
                            loadingStateHelper.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingStateHelper.setTipsClickListener((View.OnClickListener) null);
                                    loadingStateHelper.showLoading();
                                    loadTags();
                                }
                            });
                            if (myAppTagRequestResult.code == -902) {
                                loadingStateHelper.showTipsRes(R.string.empty_network_error);
                            } else {
                                loadingStateHelper.showTipsRes(R.string.empty_server_error);
                            }
                        }
                    }
                })
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Home arrow behaves like Back, and the switch still falls through to the
            // superclass result.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
