/*
 * Runs a non-cancelable dialog that downloads an update APK as soon as its activity is created and
 * shows the byte progress. When the download completes, the dialog launches the installer. If it
 * fails, it deletes the partial file and shows retry no sooner than about one second after
 * starting. Retry either restarts the download or re-runs the install, depending on whether
 * apkFile is set. Dismissing the dialog finishes the host activity when the update is forced. The
 * arguments must carry a CheckUpdate under UPDATE_INFO.
 */
package com.belrito.market.ui.main;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.market.R;
import com.belrito.market.bean.CheckUpdate;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.util.FileUtils;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UpgradeProcessDialog extends DialogFragment {
    public static final String UPDATE_INFO_KEY = "UPDATE_INFO";

    @BindView(R.id.tv_message)
    TextView mMessage;

    @BindView(R.id.process_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.ll_retry)
    LinearLayout mRetryLayout;

    @BindView(R.id.btn_exit)
    Button mExitBtn;

    @BindView(R.id.btn_retry)
    Button mRetryBtn;

    /**
     * Set in onActivityCreated. onDismiss reads updateAtOnce from it.
     */
    private CheckUpdate updateInfo;

    private Unbinder unbinder;

    private Subscription downloadSubscription;
    /**
     * Stays null until a download completes. retry uses it to choose between downloading again and
     * installing.
     */
    private File apkFile;

    public UpgradeProcessDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Callers must put the update info in the arguments before showing the dialog.
        updateInfo = getArguments().getParcelable(UPDATE_INFO_KEY);
        // Back and outside taps can't dismiss the dialog; only its buttons can.
        getDialog().setCancelable(false);
        startDownload();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //强制升级时关闭当前页面
        if (updateInfo.updateAtOnce > 0) {
            getActivity().finish();
        }
    }

    private void startDownload() {
        // The name combines versionName and the current millis, so every attempt writes a fresh
        // file.
        final String downloadPath = DeviceInfo.appFilesDir + File.separator + "MOBO_UPGRADE_PRE_" + updateInfo.versionName + System.currentTimeMillis() + ".apk";
        //记录开始时间，失败提示至少在开始1秒后显示
        final long startTime = System.currentTimeMillis();
        // Callbacks run on the main thread because they touch views.
        downloadSubscription = FileUtils.download(updateInfo.fileUrl, downloadPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileUtils.DownloadProgress>() {
                    @Override
                    public void onCompleted() {
                        apkFile = new File(downloadPath);
                        apkFile.setExecutable(true, true);
                        ActivityLauncher.installApk(getActivity(), apkFile);
                        // After launching install, the retry row becomes an install button and
                        // exit is hidden. Tapping it then re-runs the install.
                        mRetryLayout.setVisibility(View.VISIBLE);
                        mRetryBtn.setText(R.string.install);
                        mExitBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The partial file is removed. apkFile stays null, so retry downloads
                        // again.
                        new File(downloadPath).delete();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Null checks are needed because a delayed run may come after
                                // onDestroyView has cleared the bindings.
                                if (mMessage != null) {
                                    mMessage.setText(R.string.update_download_failed);
                                }
                                if (mRetryLayout != null) {
                                    mRetryLayout.setVisibility(View.VISIBLE);
                                }

                                if (mExitBtn != null) {
                                    mExitBtn.setVisibility(View.GONE);
                                }
                            }
                        };
                        //不足1秒的失败延迟显示
                        if (System.currentTimeMillis() - startTime > 1000) {
                            runnable.run();
                        } else {
                            TaskRunner.postMainDelayed(runnable, 1000);
                        }
                    }

                    @Override
                    public void onNext(FileUtils.DownloadProgress p) {
                        updateProgress(p);
                    }

                    public void updateProgress(FileUtils.DownloadProgress p) {
                        mProgressBar.setMax((int) p.totalBytes);
                        mProgressBar.setProgress((int) p.bytesDone);
                        // Percent is 100 × bytesDone / totalBytes, so 512 of 2048 bytes shows
                        // "25%".
                        mMessage.setText(getString(R.string.is_updating, (int) (100 * p.bytesDone / p.totalBytes) + "%"));
                    }
                });
    }

    @OnClick({R.id.ib_close, R.id.btn_cancel, R.id.btn_exit})
    void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.btn_retry)
    void retry() {
        // With no completed file, the UI is reset to 0% and the download restarts.
        if (apkFile == null) {
            mMessage.setText(getString(R.string.is_updating, "0%"));
            mRetryLayout.setVisibility(View.GONE);
            mExitBtn.setVisibility(View.VISIBLE);
            startDownload();
        } else {
            ActivityLauncher.installApk(getActivity(), apkFile);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upgrade_process, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        mMessage.setText(getString(R.string.is_updating, "0%"));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unsubscribing stops further progress callbacks once the bound views are gone.
        downloadSubscription.unsubscribe();
    }

    public void show(FragmentManager fm) {
        super.show(fm, UpgradeProcessDialog.class.getSimpleName());
    }
}
