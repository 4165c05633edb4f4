/*
 * Application that records itself in a static instance during onCreate and keeps a list of
 * registered activities. addActivity drops destroyed entries before appending. finishAllActivities
 * finishes every entry that is not already finishing and then empties the list. finishActivities
 * runs a callback once that is done.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import android.app.Activity;
import android.app.Application;

import com.prinolix.qrcode.hebei.qinhuangdao.listener.Callback2;

import java.util.ArrayList;
import java.util.List;

public class GYDZApplication extends Application {
    private static GYDZApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static GYDZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The loop runs backwards so that remove(i) never skips the element that shifts into the freed
     * slot.
     */
    public void addActivity(Activity activity) {
        // 已销毁的界面不再保留
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Entries are dropped even when finish() was skipped because they were already finishing.
        activities.clear();
    }

    /**
     * 关闭所有界面后执行回调
     */
    public void finishActivities(Callback2 afterFinish) {
        finishAllActivities();
        // afterFinish must not be null; it runs right after the finish requests, before the
        // activities are actually destroyed.
        afterFinish.execute();
    }
}
