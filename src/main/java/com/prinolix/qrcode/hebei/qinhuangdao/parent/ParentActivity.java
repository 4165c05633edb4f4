/*
 * Base activity for the screens that extend it. onCreate registers the screen with the application
 * and builds the preference helpers, the loading dialog and the download progress view. It then
 * checks the stored QR parameters and calls the five abstract layout hooks in a fixed order. The
 * main screen requests parameters each time it is created, and the two callback methods either
 * save them or send the status string through a chain of checks that show update, reload, re-login
 * or error dialogs. The update path downloads an APK, compares its signers with the installed
 * app's and hands the file to the system installer.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.parent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.prinolix.qrcode.hebei.qinhuangdao.GYDZApplication;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityLogin;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMain;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityQrcode;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivitySettings;
import com.prinolix.qrcode.hebei.qinhuangdao.common.MessageParser;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceLogin;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceParam;
import com.prinolix.qrcode.hebei.qinhuangdao.download.ApkDownloader;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.http.request.LoadQrcodeParamRequest;
import com.prinolix.qrcode.hebei.qinhuangdao.listener.Callback2;
import com.prinolix.qrcode.hebei.qinhuangdao.event.RxBus;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.hebei.qinhuangdao.util.ConfigStore;
import com.prinolix.qrcode.hebei.qinhuangdao.util.IntentNavigator;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.AdConfigBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.view.DownloadProgressView;
import com.prinolix.qrcode.hebei.qinhuangdao.view.dialog.CommAlertDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Implements the parameter callback so that the request started in judgeInitParamisHave reports
 * back to this same instance.
 */
public abstract class ParentActivity extends AppCompatActivity implements LoadQrcodeParamRequest.QrcodeParamCallback {
    private TextView tv_title;
    private LoadingDailog dialog;
    /**
     * Set to this in onCreate and passed as the context to every CommAlertDialog call below, so
     * the dialog helpers only work after onCreate.
     */
    public ParentActivity mActivity;
    public SharePreferenceParam sharePreferenceParam;
    public SharePreferenceLogin sharePreferenceLogin;
    private LoadingDailog.Builder loadBuilder;
    private DownloadProgressView downloadProgressView;
    private DownloadManager downloadManager;
    /**
     * Read only in onRequestPermissionsResult, URL-decoded there, and downloaded once storage
     * permission is granted on the settings screen; it must hold the encoded update URL before
     * that permission request.
     */
    public String downloadurl;
    public  boolean needRequestPermissionOnStart=true;

    /**
     * 控件初始化
     */
    protected abstract void onCreateInitView();

    /**
     * 控件绑定
     */
    protected abstract void onCreatebindView();

    /**
     *activity 布局
     *
     */
    protected abstract void setActivityLayout();

    /**
     * 设置布局前准备
     */
    protected abstract void beforeLayout();

    /**
     * 布局后处理
     */
    protected abstract void afterLayout();




    /**
     * Builds a "package:" URI for this app, opens its system details settings page and closes the
     * current screen.
     */
    private void openAppSettings() {
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((GYDZApplication) getApplicationContext()).addActivity(this);
        sharePreferenceLogin = new SharePreferenceLogin(this);
        sharePreferenceParam = new SharePreferenceParam(this);
        mActivity = this;
        // The loading dialog must exist before judgeInitParamisHave, which calls showProgress on
        // the main screen.
        initProgress();
        initDownloadProgress();
        // Runs before the layout hooks; on a non-main screen without stored parameters it starts
        // the main screen, but layout still continues here because nothing returns early.
        judgeInitParamisHave();
        // Subclasses receive the hooks in this order: beforeLayout, setActivityLayout,
        // onCreatebindView, onCreateInitView, afterLayout.
        beforeLayout();
        setActivityLayout();
        onCreatebindView();
        onCreateInitView();
        afterLayout();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //固定界面为竖屏
        if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    private void initDownloadProgress() {
        // Built once per screen, not cancelable, and reused by each download started from
        // useOkhttpDownload.
        downloadProgressView = new DownloadProgressView(this).builder().setCancelable(false);
    }
    private void initProgress() {
        // Not cancelable, so only dissmissProgress closes it.
        loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false);
        dialog = loadBuilder.create();
    }

    public int getColors(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    public Drawable getDrawables(@DrawableRes int drawableRedId) {
        return ContextCompat.getDrawable(this, drawableRedId);
    }

    /**
     * Inflated with a null parent, so the root's layout parameters from XML are not applied until
     * the view is added to a container.
     */
    public View getView(@LayoutRes int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }

    public String getStringFormat(@StringRes int resId, Object... objects) {
        return String.format(getString(resId), objects);
    }

    /**
     * Scans every network the system reports and returns true at the first one whose state is
     * CONNECTED; it returns false when the service is missing, the array is null or nothing is
     * connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Below Marshmallow it returns true, since storage permission is granted at install time. On
     * Marshmallow and later without the permission, it fires a request with code 1 and returns
     * false; the answer arrives later in onRequestPermissionsResult.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * 判断是否有参数，主页面重新加载参数
     */
    private void judgeInitParamisHave() {
        // The main screen ignores the stored flag and always reloads parameters; other screens
        // only react when none are stored.
        boolean isHaveParam = sharePreferenceParam.getParamStatus();
        if (this instanceof ActivityMain) {
            showProgress();
            new LoadQrcodeParamRequest(this, this).execute();
        } else if (!isHaveParam) {
            ((GYDZApplication) getApplicationContext()).finishAllActivities();
            transAty(ActivityMain.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Must equal the request code used in isGrantExternalRW.
        int storageRequestCode = 1;
        if (requestCode == storageRequestCode) {
            // Each result entry is handled on its own: a denial re-checks the live permission and
            // offers a two-button dialog with no confirm action, and a grant of write storage
            // restarts the pending download, but only on the settings screen.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//选择禁止
                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showTwoButtonAlertDialog(getString(R.string.app_no_permission), null);
                        }
                    }
                } else {
                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (this instanceof ActivitySettings) {
                                    useOkhttpDownload(URLDecoder.decode(downloadurl));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否显示加载动画
     */
    protected boolean progressIsShow() {
        // Relies on the dialog built in onCreate.
        return dialog.isShowing();
    }

    /**
     * 关闭加载动画
     */
    public void dissmissProgress() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * 打开加载动画
     */
    public boolean showProgress() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * activity_跳转
     */
    public void transAty(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * activity_跳转
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * activity_跳转带bundle
     */
    public void transAty(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * activity_跳转带bundle
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * startactivity_结果处理_会判断登录状态，已登录直接跳转，否则跳转登录界面
     */
    public boolean startActivityNeedLogin(Class<?> cls) {
        if (sharePreferenceLogin.getLoginStatus()) {
            transAty(cls);
            return true;
        } else {
            transAty(ActivityLogin.class);
            return false;
        }
    }

    /**
     * startactivity_结果处理_会判断登录状态，已登录直接跳转，否则跳转登录界面
     */
    public boolean startActivityNeedLogin(Class<?> cls, Bundle bundle) {
        if (sharePreferenceLogin.getLoginStatus()) {
            transAty(cls, bundle);
            return true;
        } else {
            // The bundle is also forwarded to the login screen.
            transAty(ActivityLogin.class, bundle);
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any callback arriving after destroy must not rely on the preference helpers, which are
        // released here.
        sharePreferenceParam = null;
        sharePreferenceLogin = null;
        // Closes the dialog held statically by CommAlertDialog, so a dialog from this screen does
        // not outlive it.
        CommAlertDialog.dismissDialog();
    }

    /**
     * 退出登录
     */
    public void logOut(boolean resetNavigation) {
        // Clears the stored login, optionally resets navigation to the main screen, and always
        // finishes this screen.
        sharePreferenceLogin.clear();
        if (resetNavigation) {
            IntentNavigator.openMainActivity();
        }
        finish();
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        // Looked up lazily on first use, so the subclass layout must contain R.id.tv_title before
        // setTitle is called.
        if (tv_title == null)
            tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * The public method taking a View has the signature that a layout onClick attribute needs.
     */
    public void titleback(View v) {
        finish();
    }

    @Override
    public void onLoadqrcodeparamFaild(String resultMsg) {
        // Any failure shows a dialog whose confirm button closes this screen.
        dissmissProgress();
        showExceptionAlertDialog(getString(R.string.app_loading_qrparam_false));
    }

    @Override
    public void onLoadqrcodeparamSucces(ArrayList<String> result) {
        // The result list is read as index 0 for the status code, index 1 for the message and
        // index 2 for the payload.
        dissmissProgress();
        // Any exception here, such as a list that is too short or a payload that does not parse,
        // falls to the generic dialog, which finishes the screen.
        try {
            if (result == null) {
                showExceptionAlertDialog();
                return;
            } else {
                String stateCode = result.get(0);
                if (stateCode.equals("01")) {
                    // With status "01", the payload string is stored and the parameter flag set,
                    // so later non-main screens pass the check in judgeInitParamisHave.
                    sharePreferenceParam.saveParamInfos(result.get(2));
                    sharePreferenceParam.saveParamStatus(true);

                    // When the parameter bean carries a valid-function string, it is parsed into
                    // an AdConfigBean, stored and posted on RxBus for any subscribers.
                    LoadQrcodeParamBean paramBean= AppConfigManager.getQrcodeParamBean();
                    if (paramBean!=null && paramBean.getCityQrParamConfig() !=null){
                        String validBeans = paramBean.getCityQrParamConfig().getValidFunction();
                        if (!TextUtils.isEmpty(validBeans)) {
                            AdConfigBean adConfigBean = JsonUtil.parseBean(validBeans, AdConfigBean.class);
                            ConfigStore.saveAdConfig(adConfigBean);
                            RxBus.getDefault().post(adConfigBean);
                        }
                    }


                } else if (stateCode.equals("99")) {
                    showExceptionAlertDialog(getString(R.string.app_loading_qrparam_false));
                } else {
                    // Any other status goes through the shared check chain.
                    checkAllUpadate(result.get(0), result);
                }
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    /**
     * 检测卡余额错误
     */
    public boolean checkRechargeCardError(String flag, ArrayList<String> result) {
        try {
            // With status "98", a toast shows the parsed message from index 1; any exception is
            // swallowed and reported as not handled.
            if (flag.equals("98")) {
                ToastUtil.show(this, MessageParser.parseMessage(result.get(1)));
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检测是否更新
     */
    public boolean checkIsNeedUpdate(String flag, ArrayList<String> result) {
        try {
            // With status "14", the payload must be JSON with a "url" field. Cancel finishes the
            // screen and confirm downloads the decoded URL. If parsing fails, the method returns
            // false and the chain moves on.
            if (flag.equals("14")) {
                JSONObject jsonObject = new JSONObject(result.get(2));
                String updateurl = jsonObject.getString("url");
                showFinishAndMoreAlertDialog(result.get(1), v -> useOkhttpDownload(URLDecoder.decode(updateurl)));
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检测是否重新加载参数
     */
    public boolean checkIsNeedLoadParamAgain(String flag, ArrayList<String> result) {
        try {
            // With status "15", confirming clears the stored parameters, closes every registered
            // screen and opens the main screen, which then reloads them.
            if (flag.equals("15")) {
                showAlertDialog(result.get(1), v -> {
                    sharePreferenceParam.clear();
                    ((GYDZApplication) getApplication()).finishAllActivities();
                    transAty(ActivityMain.class);
                });
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检测是否需要登录
     */
    public boolean checkIsNeedLogin(String flag, ArrayList<String> result) {
        try {
            // With status "12", confirming clears the login data, closes every registered screen
            // and returns to the main screen.
            if (flag.equals("12")) {
                showAlertDialog(result.get(1), v -> {
                    sharePreferenceLogin.clear();
                    ((GYDZApplication) getApplication()).finishAllActivities();
                    transAty(ActivityMain.class);

                });
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检测所有的是否更新
     */
    public void checkAllUpadate(String flag, ArrayList<String> result) {
        // The checks run in a fixed order and the first one that returns true stops the chain. For
        // example, "12" fails the update and reload checks and is handled by the login check. An
        // unmatched code such as "05" reaches the final line, which shows the message at index 1
        // and finishes the screen on confirm.
        if (checkIsNeedUpdate(flag, result))
            return;
        if (checkIsNeedLoadParamAgain(flag, result))
            return;
        if (checkIsNeedLogin(flag, result))
            return;
        if (checkRechargeCardError(flag,result))
           return;
        showExceptionAlertDialog(result.get(1));
    }

    /**
     * 检测所有的是否更新
     */
    public void loginCheckAllUpadate(String flag, ArrayList<String> result) {
        // Same chain without the card check and without a fallback dialog, so an unmatched code
        // produces no dialog.
        if (checkIsNeedUpdate(flag, result))
            return;
        if (checkIsNeedLoadParamAgain(flag, result))
            return;
        if (checkIsNeedLogin(flag, result))
            return;
    }

    /**
     * 获取本地客户定义的版本名
     */
    public String getVersionCustomName() {
        // Returns the versionName, or an empty string when the package lookup fails.
        String strVersionName = "";
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strVersionName;
    }

    /**
     * 获取本地版本号
     */
    public String getLocalVersionName() {
        // Returns versionCode as text, for example 12 becomes "12", or an empty string when the
        // lookup fails.
        String strVersionName = "";
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersionName = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strVersionName;
    }

    /**
     * 设置手指抬起水波纹 API23
     */
    public void setForegroundPressBg(@NonNull View... views) {
        if (views == null) return;
        // View.setForeground exists only from Marshmallow, so on older versions the views are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (View view : views) {
                view.setForeground(ContextCompat.getDrawable(GYDZApplication.getInstance(), R.drawable.selector_ripple));
            }
        }
    }

    public void showExceptionAlertDialog() {
        // The confirm action finishes the screen.
        showDialogBySure(getString(R.string.app_alertdialog_exception_msg), () -> finish());
    }

    public void showExceptionAlertDialog(String message) {
        showExceptionAlertDialog(message, true);
    }

    public void showExceptionAlertDialog(String message, boolean isfinish) {
        // When isfinish is false, the dialog has no confirm action and the screen stays open.
        showDialogBySure(message, isfinish ? () -> finish() : null);
    }

    public void showFinishAndMoreAlertDialog(String msg, View.OnClickListener listener) {
        // Cancel finishes the screen, while confirm runs the caller's listener.
        CommAlertDialog.showDialog(mActivity, getString(R.string.app_alertdialog_title), msg, "取消",
                "确定", v -> finishOnClick(v), listener);
    }

    public void showTwoButtonAlertDialog(String msg, View.OnClickListener listener) {
        // Cancel has no action; only confirm runs the listener.
        CommAlertDialog.showDialog(mActivity, getString(R.string.app_alertdialog_title), msg, "取消",
                "确定", null, listener);
    }

    public Dialog showDialogBySure(@StringRes int id) {
        return showDialogBySure(getString(id));
    }

    public Dialog showDialogBySure(String msg) {
        return showDialogBySure(msg, null);
    }

    public Dialog showDialogBySure(@StringRes int stringResId, Callback2 callback2) {
        return showDialogBySure(getString(stringResId), callback2);
    }


    public Dialog showDialogByCancelSure(String msg, Callback2 cancelCall, Callback2 sureCall) {
        return showDialogByCancelSure(null, msg, cancelCall, sureCall);
    }

    public Dialog showDialogBySure(String msg, Callback2 callback2) {
        return showDialogBySure(null, msg, callback2);
    }

    public Dialog showDialogBySure(String title, String msg, Callback2 callback2) {
        // Passing null for the cancel label and cancel action leaves a single confirm button.
        return CommAlertDialog.showDialog(mActivity,
                title,
                msg,
                null, "确定",
                null, callback2);
    }

    public Dialog showDialogByCancelSure(String title, String msg, Callback2 cancelCall, Callback2 sureCall) {
        return CommAlertDialog.showDialog(mActivity,
                title,
                msg,
                "取消", "确定",
                cancelCall, sureCall);
    }

    public void showAlertDialog(String msg, View.OnClickListener listener) {
        // The single button sits in the first (cancel) slot with the confirm label, and the
        // listener is attached to that slot.
        CommAlertDialog.showDialog(mActivity, getString(R.string.app_alertdialog_title), msg, "确定",
                null, listener, null);
    }

    public void showTitleAlertDialog(String title, String msg, View.OnClickListener listener) {
        CommAlertDialog.showDialog(mActivity, title, msg, "确定",
                null, listener, null);

    }

    public void showNoPermission(int reId) {
        showNoPermission(getString(reId));
    }
    public void showNoPermission(String msg) {
        // Confirm opens this app's settings page through openAppSettings, which also closes the
        // screen.
        CommAlertDialog.showDialog(mActivity, null, msg, "取消",
                "去设置", null, () ->{
                    openAppSettings();
        });
    }

    public void toQrcodeActivity(ArrayList<String> result) {
        // Shows the message at index 1; confirm opens the QR code screen and closes this one.
        showAlertDialog(result.get(1),new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                transAty(ActivityQrcode.class);
                finish();
            }
        });
    }
    private void finishOnClick(View v) {
        finish();
    }
    protected void installApk() {
        // Reads a fixed file name in the public Downloads directory, not the File passed to
        // onDownloadSuccess.
        File file = new File(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DOWNLOADS+"/qinhuangdaogj.apk");
        // If the package does not match this app's name and signers, nothing is handed to the
        // installer.
        if (!isSignedAsThisApp(file)) {
            ToastUtil.show(this,"更新失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Nougat, passing a file URI to another app throws, so a content URI comes from the
        // FileProvider whose authority must match the manifest, along with a read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.prinolix.qrcode.hebei.qinhuangdao.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, declares this app's package name and has the same
     * signer set as the installed app. For example, archive {A} against installed {A} is true, and
     * {A, B} against {A} is false; any exception gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // An empty archive signer list is rejected because two empty sets would otherwise
            // compare equal.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so their order does not matter.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 使用okhttp下载
     */
    protected void useOkhttpDownload (String url) {
        Log.e("YC","下载url="+url);
        try {
            downloadProgressView.show();
            // Each callback is posted with runOnUiThread so the progress view is always updated on
            // the main thread, whichever thread the downloader reports from.
            ApkDownloader.getInstance().downloadFile(url, new ApkDownloader.DownloadCallback() {
                @Override
                public void onDownloading(int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgressView.setMsg(progress);
                            downloadProgressView.setProgress(progress);
                        }
                    });
                }

                @Override
                public void onDownloadSuccess(File file) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgressView.dissmiss();
                            // Resetting the progress view to 0 leaves it clean if it is shown
                            // again.
                            downloadProgressView.setMsg(0);
                            downloadProgressView.setProgress(0);
                            // The install intent starts before this screen finishes.
                            installApk();
                            finish();
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgressView.dissmiss();
                            downloadProgressView.setMsg(0);
                            downloadProgressView.setProgress(0);
                            ToastUtil.show(ParentActivity.this,"更新失败");
                            finish();
                        }
                    });
                }
            });
        } catch (Exception e){
            downloadProgressView.dissmiss();
            ToastUtil.show(this,"更新失败");
            finish();
        }

    }

}
