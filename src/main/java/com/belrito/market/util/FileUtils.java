/*
 * File helpers: a streaming download that writes an HTTP response body to a path and reports
 * progress, an asset reader, a single-file copy, and recursive delete and size walks. download
 * turns the service's ResponseBody Observable into one that performs the write when subscribed.
 * That Observable emits a DownloadProgress per chunk and then onCompleted or onError, and the
 * progress stream is sampled down to the last value every 300 ms. getFolderSize supplies the image
 * cache size reported by CacheUtils.
 */
package com.belrito.market.util;

import com.belrito.commonlib.base.BaseApplication;
import com.belrito.market.net.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FileUtils {
    private static final String TAG = "FILE_UTIL";
    /**
     * Chunk size for download reads. Each chunk read emits one progress event.
     */
    private static final int BUFFER_SIZE = 1024 * 40;

    /**
     * 下载进度数据
     */
    public static class DownloadProgress {
        /**
         * Both values are byte counts taken straight from the download loop.
         */
        public long bytesDone;
        public long totalBytes;

        public DownloadProgress(long bytesDone, long totalBytes) {
            this.bytesDone = bytesDone;
            this.totalBytes = totalBytes;
        }

        /**
         * totalBytes comes from contentLength, which OkHttp reports as -1 when the length is
         * unknown, giving a negative fraction; a total of 0 gives infinity or NaN. Example: 20480
         * of 81920 bytes gives 0.25.
         */
        public float getProgress() {
            return (float) bytesDone / totalBytes;
        }
    }

    public static Observable<DownloadProgress> download(String url,final String path) {
        // Nothing is written until the result is subscribed. The file write runs inside flatMap on
        // the thread that delivers the ResponseBody.
        return NetUtils.getDownloadService().download(url)
                .flatMap(new Func1<ResponseBody, Observable<DownloadProgress>>() {
                    @Override
                    public Observable<DownloadProgress> call(ResponseBody responseBody) {
                        return toProgress(responseBody);
                    }

                    public Observable<DownloadProgress> toProgress(final ResponseBody responseBody) {
                        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
                            @Override
                            public void call(Subscriber<? super DownloadProgress> subscriber) {
                                writeToFile(subscriber);
                            }

                            public void writeToFile(Subscriber<? super DownloadProgress> subscriber) {
                                int fileSizeDownloaded = 0;
                                InputStream inputStream = null;
                                OutputStream outputStream = null;
                                try {
                                    long fileSize = responseBody.contentLength();
                                    inputStream = responseBody.byteStream();
                                    // Creates or truncates the file at path. Its parent folder
                                    // must already exist.
                                    outputStream = new FileOutputStream(path);

                                    byte[] fileReader = new byte[BUFFER_SIZE];
                                    while (true) {
                                        int read = inputStream.read(fileReader);
                                        if (read == -1) {
                                            break;
                                        } else {
                                            outputStream.write(fileReader, 0, read);
                                            fileSizeDownloaded += read;
                                            subscriber.onNext(new DownloadProgress(fileSizeDownloaded, fileSize));
                                        }
                                    }

                                    outputStream.flush();
                                    // Subscribers see completion before the streams are closed in
                                    // finally; the bytes were already handed to the file by flush.
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    // Any failure, including a missing parent folder, goes to
                                    // onError and leaves a partial file at path.
                                    subscriber.onError(e);
                                } finally {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).throttleLast(300, TimeUnit.MILLISECONDS).onBackpressureLatest();
    }

    /**
     * 读取Asset
     *
     * @param assetsFileName 文件名，必须是assets目录下的。如果在子目录下，路径用/分隔
     * @return 文件内容，读取失败时返回null
     */
    public static String readAssetAsString(String assetsFileName) {
        InputStream is = null;
        String content = null;
        try {
            is = BaseApplication.getAppContext().getResources().getAssets().open(assetsFileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024 * 40];
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            // Decodes the bytes with the platform default charset.
            content = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return content;
    }

    /**
     * 复制单个文件
     */
    public static boolean copyFile(File oldFile, File newFile) {


        // Returns false without creating newFile when oldFile is missing. An existing newFile is
        // overwritten, not appended to.
        boolean copyOk = false;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            if (oldFile.exists()) {
                inStream = new FileInputStream(oldFile);
                fs = new FileOutputStream(newFile);
                byte[] buffer = new byte[1444];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, length);
                }
                // The streams are closed here so that a failed close keeps copyOk false. The
                // second close in finally has no further effect.
                inStream.close();
                fs.close();
                copyOk = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return copyOk;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     */
    public static void deleteRecursively(File dir) {
        // Deletes files at every depth but no directory, dir included, so the empty folder tree
        // remains. A missing path or a plain file does nothing.
        if (dir.exists() && dir.isDirectory()) {
            try {
                // listFiles returns null on an I/O error. The resulting exception is caught, and
                // this level stops.
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取目录文件大小
     */
    public static long getFolderSize(File dir) {
        long dirSize = 0;
        // A plain file returns its own length, and a directory returns the sum of file lengths at
        // every depth. Example: a 100-byte file plus a subfolder holding 50 bytes gives 150, and a
        // missing path gives 0.
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                dirSize = dir.length();
            } else {
                try {
                    // A null listing throws at the loop and is caught, so that directory counts as
                    // 0.
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        if (file.isDirectory()) {
                            dirSize += getFolderSize(file);
                        } else {
                            dirSize += file.length();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return dirSize;
    }
}
