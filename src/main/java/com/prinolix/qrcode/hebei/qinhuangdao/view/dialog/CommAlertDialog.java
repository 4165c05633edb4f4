/*
 * Builds and shows a non-cancelable alert with an optional title, a message and up to two buttons.
 * showDialog creates the dialog, wires each button and records the dialog in the static field
 * before showing it, so dismissDialog can later close whichever alert was shown last. The
 * Callback2 overload wraps each callback in a click listener and delegates to the listener
 * overload.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.listener.Callback2;

/**
 * 通用提示框：标题、内容、左右两个按钮（文字为空的按钮不显示），点击按钮先关闭再回调
 */
public class CommAlertDialog {
    /**
     * Last dialog passed to show; a newer alert overwrites it, so dismissDialog closes only the
     * most recent one.
     */
    private static Dialog dialog;

    public static Dialog showDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                    View.OnClickListener leftListener, View.OnClickListener rightListener, String... extras) {
        final Dialog d = create(activity, title, msg);
        bindButton(d, R.id.btn_alert_left, leftText, leftListener);
        bindButton(d, R.id.btn_alert_right, rightText, rightListener);
        return show(activity, d);
    }

    public static Dialog showDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                    final Callback2 leftCall, final Callback2 rightCall, String... extras) {
        // A null callback stays a null listener, so that button only closes the dialog.
        return showDialog(activity, title, msg, leftText, rightText,
                leftCall == null ? null : (View.OnClickListener) v -> leftCall.execute(),
                rightCall == null ? null : (View.OnClickListener) v -> rightCall.execute());
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a second call does nothing.
        dialog = null;
    }

    private static Dialog create(Activity activity, String title, String msg) {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_comm_alert);
        // The back key and outside taps cannot close it; only a button or dismissDialog can.
        d.setCancelable(false);
        TextView titleView = d.findViewById(R.id.tv_alert_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) d.findViewById(R.id.tv_alert_msg)).setText(msg);
        return d;
    }

    private static void bindButton(final Dialog d, int id, String text, final View.OnClickListener listener) {
        Button button = d.findViewById(id);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            // Closing first means the listener runs with this dialog already gone.
            d.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    private static Dialog show(Activity activity, Dialog d) {
        dialog = d;
        // On a finishing activity the dialog is not shown, but it is still recorded and returned.
        if (!activity.isFinishing()) {
            d.show();
        }
        return d;
    }
}
