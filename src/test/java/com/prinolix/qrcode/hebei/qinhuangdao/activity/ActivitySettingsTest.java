/*
 * Drives the settings and about screens under Robolectric against a local QrcodeServer. Each test
 * logs a user in, opens ActivitySettings, clicks rows and reads toasts, dialogs and started
 * intents. The update tests chain several steps before any install intent: a version check, a
 * confirm dialog, the storage permission result, a download into the external Downloads folder and
 * a comparison of package signatures. Each test sets the server's version, reply and APK bytes
 * through server.state and failNext.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.clickDialog;
import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.dialogMsg;
import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceLogin;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/** 设置（缓存、退出、注销、版本更新下载）与关于我们 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    /**
     * The same permission array goes to onRequestPermissionsResult and to grantPermissions, so the
     * activity sees one permission in both the denied and the granted call.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private QrcodeServer server;
    private ActivitySettings activity;

    @Before
    public void setUp() {
        server = HdTestSupport.server();
        HdTestSupport.login(server, "13800000003");
        // The download target lies under external storage, so the state is set to mounted before
        // the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        // "V 2.7.0" must agree with the label on the settings screen and with the version-27 check
        // below.
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("V 2.7.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void cacheIsClearedOnceThenNothingMore() {
        String size = text(R.id.tv_cache);
        // The cache size has two decimals and an M suffix and must be below 2, e.g. "0.37M"; the
        // first click's toast depends on whether it was "0.00M".
        assertTrue(size, size.matches("[01]\\.\\d\\dM"));
        assertEquals("V 2.7.0", text(R.id.tv_version));
        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals(size.equals("0.00M") ? "没有可清除的缓存" : "已清除" + size + "缓存", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00M", text(R.id.tv_cache));
        // A second clear finds nothing, so the toast is the empty-cache message whatever the first
        // size was.
        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("没有可清除的缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAndCancelAccountClearTheLogin() {
        // Plain logout clears the stored login and finishes with no confirmation dialog.
        activity.findViewById(R.id.tv_cancel_login).performClick();
        assertFalse(new SharePreferenceLogin(activity).getLoginStatus());
        assertTrue(activity.isFinishing());

        // The first activity is finishing, so the user logs in again and a second activity is
        // built to test account cancellation.
        HdTestSupport.login(server, "13800000003");
        ActivitySettings second = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        second.findViewById(R.id.rl_unsingn).performClick();
        // Cancelling the account asks first; the login is cleared and ActivityMain started only
        // after the dialog button is clicked.
        assertEquals("确定是否注销账号？", dialogMsg());
        clickDialog(false);
        assertFalse(new SharePreferenceLogin(second).getLoginStatus());
        assertTrue(second.isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /** 本应用签名 cafe；在 installApk 读取的位置登记一个本包名、签名为 sig 的安装包 */
    private File archive(String sig) {
        PackageManager pm = activity.getPackageManager();
        // Signature(String) parses hex text, so "cafe" and sig must be even-length hex; the
        // installed package now carries "cafe" for the comparison.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature("cafe")};
        File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/qinhuangdaogj.apk");
        PackageInfo info = new PackageInfo();
        info.packageName = activity.getPackageName();
        info.signatures = new Signature[]{new Signature(sig)};
        // Archive info is registered for the exact absolute path the download writes to; the same
        // File is returned so the test can check its length.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), info);
        return apk;
    }

    private void checkVersion() {
        // Callers must first make the server's reply offer a newer version, or this wait never
        // succeeds.
        activity.findViewById(R.id.rl_update).performClick();
        waitFor(() -> "发现新版本，是否更新？".equals(dialogMsg()));
    }

    @Test
    public void sameVersionSaysLatestNewerOffersUpdate() {
        // Server version 27 matches the app's "V 2.7.0", so only the latest-version toast appears;
        // 28 then brings the update dialog.
        server.state.setVersion(27);
        activity.findViewById(R.id.rl_update).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.state.setVersion(28);
        checkVersion();
    }

    @Test
    public void deniedThenGrantedDownloadShowsProgressAndRefusesForeignSignature() {
        // The server serves 300 × 1024 = 307200 bytes, checked against the saved file's length at
        // the end.
        server.state.setApk(new byte[300 * 1024]);
        // The archive signed "0bad" differs from the app's "cafe", so the install must be refused
        // after the download.
        File apk = archive("0bad");
        checkVersion();
        clickDialog(false);
        // Denying storage stops the update and shows the settings hint instead.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("缺少存储权限，请在设置中开启", dialogMsg());

        // Granting in the shadow and repeating the result with PERMISSION_GRANTED starts the
        // download, which opens the progress dialog read next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView msg = progress.findViewById(R.id.tv_download_msg);
        Set<String> seen = new HashSet<>();
        // Tasks run one at a time so every intermediate progress text is recorded; idling the
        // looper in one go would leave only the last text. The loop ends when the activity
        // finishes or after 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            // 逐条运行主线程消息，记下每次的进度文字
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                seen.add(msg.getText().toString());
            } else {
                // With nothing queued, yielding lets the download thread post its next update.
                Thread.yield();
            }
        }
        assertTrue(seen.toString(), seen.contains("正在下载 100%"));
        // The signature mismatch ends in the update-failed toast even though the whole file
        // arrived.
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        // 下载存到 installApk 读取的位置
        assertEquals(300 * 1024, apk.length());
        // 签名不符：不启动安装
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    @Test
    public void failedDownloadSaysUpdateFailed() {
        // Reply code "01" with version 28 offers an update whose url points to port 1 on
        // localhost, where the download cannot connect.
        server.failNext("versionCheck", "01", "成功", "{\"version\":28,\"url\":\"http://127.0.0.1:1/none.apk\"}");
        // Storage is granted up front, so the confirm click goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        checkVersion();
        clickDialog(false);
        waitFor(activity::isFinishing);
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notFoundDownloadSavesNoArchive() {
        File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/qinhuangdaogj.apk");
        // Removes any archive left by an earlier test, so the final exists check sees only this
        // download.
        apk.delete();
        // The url is on the server's host but names a file that is not there.
        server.failNext("versionCheck", "01", "成功", "{\"version\":28,\"url\":\"" + server.getHost() + "/apk/none.apk\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        checkVersion();
        clickDialog(false);
        waitFor(activity::isFinishing);
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no file at the install path.
        assertFalse(apk.exists());
    }

    @Test
    public void flag14OnVersionReplyDownloadsAndInstallsOwnArchive() throws Exception {
        // The archive signed "cafe" matches the installed signature, so this download may install.
        archive("cafe");
        // The url sits URL-encoded inside the reply, so the install intent below is reached only
        // if the app decodes it before downloading.
        String url = URLEncoder.encode(server.getHost() + "/apk/qinhuangdao-2.8.0.apk", "UTF-8");
        // Reply code "14" carries its own message and a url but no version, and the app shows that
        // message in the dialog instead of the new-version text.
        server.failNext("versionCheck", "14", "请更新后使用", "{\"url\":\"" + url + "\"}");
        activity.findViewById(R.id.rl_update).performClick();
        waitFor(() -> "请更新后使用".equals(dialogMsg()));
        clickDialog(false);
        waitFor(activity::isFinishing);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Install goes through a FileProvider content URI for download/qinhuangdaogj.apk, typed as
        // an Android package archive.
        assertEquals("content://com.prinolix.qrcode.hebei.qinhuangdao.fileprovider/download/qinhuangdaogj.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
