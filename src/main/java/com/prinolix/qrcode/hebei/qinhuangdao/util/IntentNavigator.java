/*
 * Starts the app's screens and web pages from a Context, putting each screen's extras into its
 * Intent. openCareful goes through ParentActivity.startActivityNeedLogin rather than starting
 * directly. openMainActivity first finishes the current activities through the application and
 * then starts the main screen from the application context.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import android.content.Context;
import android.content.Intent;

import com.prinolix.qrcode.hebei.qinhuangdao.GYDZApplication;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCardCarefulrecords;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCardCheck;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCareful;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityLogin;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMain;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityNewsWeb;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

public class IntentNavigator {
    public static void openCardCheck(Context context, boolean needPhone) {
        // The needPhone argument is stored under the extra key "isOldCard".
        context.startActivity(new Intent(context, ActivityCardCheck.class).putExtra("isOldCard", needPhone));

    }

    /**
     * 跳轉到登陸介面
     */
    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, ActivityLogin.class));

    }

    public static void openNewsAndAdvertiseWeb(Context context, String contenid, String titile) {
        // Passes the content id under "contentid" and the title under "title".
        context.startActivity(new Intent(context, ActivityNewsAndAdvertiseWeb.class)
                .putExtra("contentid", contenid).putExtra("title", titile));
    }

    public static void openCardCarefulRecords(Context context) {
        context.startActivity(new Intent(context, ActivityCardCarefulrecords.class));

    }

    public static void openCareful(ParentActivity activity) {
        activity.startActivityNeedLogin(ActivityCareful.class);
    }

    public static void openMainActivity() {
        // The main screen starts only inside the callback given to finishActivities, which runs
        // after that method is called.
        GYDZApplication.getInstance().finishActivities(() -> {
            Intent intent = new Intent(GYDZApplication.getInstance(), ActivityMain.class);
            //在新task中启动主页，并清除其上的界面
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            GYDZApplication.getInstance().startActivity(intent);
        });
    }
    public static void openPrivacyPolicy(Context context) {
        // The privacy policy and user agreement both open ActivityNewsWeb, passing a title under
        // "webtitle" and the page address under "weburl".
        Intent intent = new Intent(context, ActivityNewsWeb.class);
        intent.putExtra("webtitle", "隐私政策");
        intent.putExtra("weburl", "http://manager.example/AppServerManage/toSecretPage.do?appId=YOUR_APP_ID");
        context.startActivity(intent);
    }

    public static void openUserAgreement(Context context) {
        Intent intent = new Intent(context, ActivityNewsWeb.class);
        intent.putExtra("webtitle", "用户协议");
        intent.putExtra("weburl", "http://manager.example:8080/AppServerManage/toRegisterPage.do?appId=YOUR_APP_ID");
        context.startActivity(intent);

    }
}
