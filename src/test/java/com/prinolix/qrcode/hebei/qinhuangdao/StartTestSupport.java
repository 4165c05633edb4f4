package com.prinolix.qrcode.hebei.qinhuangdao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.util.ConfigStore;
import com.prinolix.qrcode.server.QrcodeServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the start-up tests (J1, J2, J16). */
final class StartTestSupport {

    /** Server back to its data file; ConfigStore's cached prefs dropped (they belong to the last test's app). */
    static QrcodeServer freshServer() throws Exception {
        QrcodeServer server = QrcodeServer.shared();
        server.reset();
        Field prefs = ConfigStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        return server;
    }

    static void agreePrivacy() {
        ConfigStore.putBoolean(GYDZApplication.getInstance(), "isHaveAgreedPrivacy", true);
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached in 5 s");
        }
    }

    /** The showing dialog that holds the view id, or null. */
    static Dialog shownDialog(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /** Message of the showing CommAlertDialog, or null. */
    static String alertMessage() {
        Dialog d = shownDialog(R.id.tv_alert_msg);
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_alert_msg)).getText().toString();
    }

    static void clickAlert(int buttonId) {
        shownDialog(R.id.tv_alert_msg).findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
