/*
 * Modal dialog that shows a message, an optional progress bar and an optional "progress/max"
 * number text, built from a layout resource. Setters called before the dialog is created only
 * store their values in fields. onCreate then inflates the layout, looks up the views and replays
 * the stored progress, max, drawables and message onto them. The number text is refreshed through
 * a Handler message, so each refresh reads the current progress, max and format at the moment the
 * message is handled. The static helpers configure a new instance and either show it at once or
 * return it unshown.
 */
package com.belrito.commonlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.belrito.commonlib.CommonLibResources;

public class ProgressDialog extends Dialog {
    /** 进度条 */
    private ProgressBar progressBar;
    /** 进度条提示文字 */
    private TextView progressNumberView;
    /** 消息提示文字 */
    private TextView messageView;
    private boolean progressNumberEnabled;
    private Handler handler;
    /**
     * Set in onStart and cleared in onStop; setMax uses it to refresh the number text only while
     * the dialog is on screen.
     */
    private boolean showing;

    /**
     * Applied to the bar only once, in onCreate, so changing it through setProgressVisibility
     * after creation has no effect on the bar.
     */
    private int progressVisibility = ProgressBar.VISIBLE;

    /**
     * 格式化进度消息
     */
    private String progressNumberFormat;

    public ProgressDialog(Context context) {
        // Uses the library's frameless dialog theme.
        this(context, CommonLibResources.StyleIds.libui_BDTheme_Dialog_Noframe);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 提供给外部显示进度框接口
     */
    public static ProgressDialog displayProgressDialog(Context context,
                                                       CharSequence title, CharSequence msg) {
        return displayProgressDialog(context, title, msg, false, null, false);
    }

    /**
     * 提供给外部显示进度框接口
     */
    public static ProgressDialog displayProgressDialog(Context context,
                                                       CharSequence title, CharSequence msg, boolean canCancel) {
        return displayProgressDialog(context, title, msg, canCancel, null,
                false);
    }

    /**
     * 提供给外部显示进度框接口
     */
    public static ProgressDialog displayProgressDialog(Context context,
                                                       CharSequence title, CharSequence msg, boolean canCancel,
                                                       DialogInterface.OnCancelListener onCancelListener,
                                                       boolean showProgressNumber) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Any exception from the setters or from show is printed and swallowed, so the returned
        // dialog may not be on screen.
        try {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(canCancel);
            progressDialog.setOnCancelListener(onCancelListener);
            progressDialog.setProgressNumberEnabled(showProgressNumber);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialog;
    }

    /**
     * 提供给外部显示进度框接口
     */
    public static ProgressDialog displayProgressDialog(Context context,
                                                       CharSequence msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try {
            progressDialog.setTitle(null);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(null);
            progressDialog.setProgressNumberEnabled(false);
            // GONE removes the bar entirely, so only the message shows; this variant has no title
            // and is always cancelable.
            progressDialog.setProgressVisibility(ProgressBar.GONE);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialog;
    }

    /**
     * 创建tips dialog
     *
     * @param context
     *            上下文对象
     * @return dialog实例
     */
    public static Dialog createProgressDialog(Context context, boolean canCancel) {
        // Configures the dialog but does not show it; the caller must call show.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(canCancel);
        progressDialog.setProgressNumberEnabled(false);
        return progressDialog;
    }

    /**
     * 创建dialog
     *
     * @param context
     *            上下文对象
     * @return dialog实例
     */
    public static Dialog createProgressDialog(Context context) {
        return createProgressDialog(context, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 初始化handler
        if (handler == null) {
            // The handler is created regardless of progressNumberEnabled, so progress numbers
            // enabled after onCreate can still be refreshed.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Progress and max are read when the message is handled rather than when it
                    // was sent, so several quick refreshes all display the latest numbers.
                    int max = getMax();
                    int progress = getProgress();
                    String format = progressNumberFormat;
                    // The format receives progress first and max second, so the default "( %d/%d
                    // )" with max 10 and progress 3 shows "( 3/10 )".
                    progressNumberView.setText(String.format(format,
                            progress, max));
                    progressNumberView.setVisibility(View.VISIBLE);
                }
            };
        }
        View view = inflater.inflate(
                CommonLibResources.LayoutIds.custom_progress_dialog,
                null);
        progressBar = (ProgressBar) view
                .findViewById(CommonLibResources.ViewIds.progress);
        progressBar.setVisibility(progressVisibility);
        progressNumberView = (TextView) view
                .findViewById(CommonLibResources.ViewIds.txt_progress_message);
        // The default applies only when no format was given through setProgressNumberFormat
        // before the dialog was created.
        if (progressNumberFormat == null) {
            progressNumberFormat = "( %d/%d )";
        }
        messageView = (TextView) view
                .findViewById(CommonLibResources.ViewIds.txt_message);
        setContentView(view);
        // 重载进度条信息
        if (progress > 0) {
            setProgress(progress);
        }
        if (max > 0) {
            setMax(max);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        // A null message is not replayed, so the message view keeps the visibility set in the
        // layout.
        if (message != null) {
            setMessage(message);
        }
        // Posts one refresh that also covers the replayed max, because setMax does not refresh
        // before onStart; nothing happens unless number display is enabled.
        refreshProgress();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing = false;
    }

    /**
     * 设置进度条是否可见
     */
    public void setProgressVisibility(int progressVisibility) {
        this.progressVisibility = progressVisibility;
    }

    private int max;

    public void setMax(int max) {
        this.max = max;
        // Before onStart the handler may not exist yet, so the refresh is left to onCreate.
        if (showing) {
            refreshProgress();
        }
    }

    public int getMax() {
        return max;
    }

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // A non-null progressBar means onCreate has run and the handler exists; the refresh
        // updates only the number text.
        if (progressBar == null) {} else {
            refreshProgress();
        }
    }

    private Drawable progressDrawable;

    /**
     * After creation the drawable goes straight to the bar; before creation it is stored for
     * onCreate to apply.
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    private Drawable indeterminateDrawable;

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    private CharSequence message;

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            // Null hides the message view so that it takes no space.
            if (message == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 修改格式字符串，需要-- 格式化字符串 两个整型变量 例如："进度：%d/%d"
     */
    public void setProgressNumberFormat(String progressNumberFormat) {
        // Takes effect on the next refresh, because the handler reads this field each time; the
        // format must take progress and then max as two integers.
        this.progressNumberFormat = progressNumberFormat;
    }

    private void refreshProgress() {
        if (this.progressNumberEnabled) {
            // The message carries no data; the what value 0 only triggers handleMessage.
            this.handler.sendEmptyMessage(0);
        }
    }

    public void setProgressNumberEnabled(boolean progressNumberEnabled) {
        // Does not post a refresh itself; the text appears on the next setProgress, on setMax
        // while showing, or in onCreate.
        this.progressNumberEnabled = progressNumberEnabled;
    }
}
