/*
 * Runs the app's launcher activity under Robolectric against a QrcodeServer on a free port and
 * waits until the city parameters are stored. It then lays out the window at 1080x1920, prints
 * every visible non-empty text in tree order, and renders the window into target/start-screen.png.
 * The NATIVE graphics mode is what makes the draw call produce real pixels for the PNG.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.server.QrcodeServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the manifest's launcher activity in Robolectric against the
 * server stand-in, waits for the city parameters, prints the texts on the screen and writes a PNG
 * of it (target/start-screen.png). Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is why the base URL is printed.
        QrcodeServer server = QrcodeServer.start(0);
        System.out.println("server stand-in at " + server.getBaseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher through the package manager from the manifest instead of naming a
        // class; get(0) throws if no activity matches.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().visible().get();
        // The cast assumes the launcher activity extends ParentActivity; any other launcher class
        // would throw ClassCastException here.
        waitFor(() -> ((ParentActivity) activity).sharePreferenceParam.getParamStatus());
        System.out.println("parameters loaded: " + ((ParentActivity) activity).sharePreferenceParam.getParamInfos());

        View root = activity.getWindow().getDecorView();
        // An explicit measure and layout fix the view tree at exactly the size of the bitmap
        // below, so the text dump and the PNG describe the same 1080x1920 frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("texts on the screen of " + cls.getSimpleName() + ":");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws and no PNG is
        // written.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start-screen.png");
        server.stop();
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped together with all of its
     * children, even children that are VISIBLE themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
