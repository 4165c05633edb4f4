/*
 * Wraps a title-less dialog holding a text line and a progress bar for download progress.
 * builder() creates the dialog and looks up both views, so it must run before any other method;
 * until then every other call hits a null field. setMsg and setProgress update text and bar
 * separately, so callers pass the same percentage to both.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 下载进度框：进度条与百分比
 */
public class DownloadProgressView {
    private Context context;
    private Dialog dialog;
    private TextView tvMsg;
    private ProgressBar progressBar;

    public DownloadProgressView(Context context) {
        this.context = context;
    }

    public DownloadProgressView builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_download_progress);
        tvMsg = dialog.findViewById(R.id.tv_download_msg);
        progressBar = dialog.findViewById(R.id.pb_download);
        // Fills the text with 0 before the first progress update arrives.
        setMsg(0);
        return this;
    }

    public DownloadProgressView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dissmiss() {
        dialog.dismiss();
    }

    public void setMsg(int progress) {
        // The percentage is formatted into the app_download_progress string resource.
        tvMsg.setText(context.getString(R.string.app_download_progress, progress));
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
