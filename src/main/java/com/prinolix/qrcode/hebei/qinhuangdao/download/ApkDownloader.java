/*
 * Downloads a file over HTTP with one shared OkHttpClient and saves it as qinhuangdaogj.apk in the
 * Downloads directory on external storage. Progress and the outcome are reported through
 * DownloadCallback. downloadFile only enqueues the request. OkHttp then calls onFailure or
 * onResponse on its own background thread, so every callback method runs off the main thread. The
 * target directory is resolved before the body is read, and the body is streamed in 2 KB chunks
 * while a running byte count drives the percentage updates.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.download;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloader {
    /**
     * Created lazily by getInstance, so every download shares this instance and its client.
     */
    private static ApkDownloader instance;
    private final OkHttpClient client = new OkHttpClient();

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    /**
     * Returns the absolute path of dirName under external storage and tries to create it first.
     * When storage is not mounted it returns null, and new File(null, name) then resolves the name
     * on its own.
     */
    private String createDownloadDir(String dirName) throws IOException {
        String savePath = null;
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            File downloadDir = new File(sdcardDir, dirName);
            if (!downloadDir.mkdirs()) {
                downloadDir.createNewFile();
            }
            savePath = downloadDir.getAbsolutePath();
            Log.e("savePath", savePath);

        }
        return savePath;
    }

    public void downloadFile(String url, final DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onDownloadFailed();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // Each read copies at most 2048 bytes, and len holds the count actually read.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = createDownloadDir(Environment.DIRECTORY_DOWNLOADS);
                try {
                    is = response.body().byteStream();
                    // 非 2xx 的应答体不是安装包，不存盘
                    if (!response.isSuccessful()) {
                        // The exception is thrown inside the try, so the catch reports
                        // onDownloadFailed and the finally still closes the stream.
                        throw new IOException("HTTP " + response.code());
                    }
                    // This is -1 when the server sends no Content-Length.
                    long total = response.body().contentLength();
                    File file = new File(savePath, "qinhuangdaogj.apk");
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: sum 1024 of total 4096 gives 1024 * 1.0f / 4096 * 100 = 25.
                        // With total -1 the result is negative, which is why the call below is
                        // guarded.
                        int progress = (int) (sum * 1.0f / total * 100);

                        // 没有 Content-Length 时 total 为 -1，进度无从计算
                        if (total > 0)
                            callback.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    callback.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Every exception thrown in the try, including the non-2xx IOException, ends
                    // up here and is reported without detail.
                    callback.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so a failing close on one does not
                    // skip the other.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }

        });
    }

    /**
     * All three methods are invoked on OkHttp's callback thread, so an implementation that touches
     * views must post that work to the main thread.
     */
    public interface DownloadCallback {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
