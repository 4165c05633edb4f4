/*
 * Builds a titleless, non-cancelable dialog from dialog_privacy and exposes its text, buttons and
 * checkbox, so the caller attaches listeners before calling showDialog.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 隐私政策与用户协议弹窗。按钮由调用方设置：btnAgree 为“同意并继续”，btnDisagree 只关闭弹窗
 */
public class PrivacyDialog {
    public TextView tvContent;
    public Button btnAgree;
    public Button btnDisagree;
    public CheckBox checkBox;
    private Dialog dialog;

    public PrivacyDialog(Activity activity) {
        dialog = new Dialog(activity);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps cannot close it; only dismiss does.
        dialog.setCancelable(false);
        tvContent = dialog.findViewById(R.id.tv_privacy_content);
        btnAgree = dialog.findViewById(R.id.btn_privacy_confirm);
        btnDisagree = dialog.findViewById(R.id.btn_privacy_close);
        checkBox = dialog.findViewById(R.id.cb_privacy);
    }

    public void showDialog(Activity activity) {
        // Showing a dialog on a finishing activity can fail with a bad window token, so the show
        // is skipped then.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
