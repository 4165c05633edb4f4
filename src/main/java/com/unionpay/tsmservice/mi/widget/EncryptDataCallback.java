/*
 * Binder callback that ends one encrypt-data task: both result paths store a non-null string on
 * the task's keyboard and then run the task.
 */
package com.unionpay.tsmservice.mi.widget;

import android.os.Bundle;

import com.unionpay.tsmservice.mi.ITsmCallback;

/**
 * TSM 服务的回调：把密文（结果中的 "encryptData"，失败为 ""）放到键盘上，再运行任务使其完成。
 * 任务已超时取消时 run 不再生效。
 */
final class EncryptDataCallback extends ITsmCallback.Stub {
    private final EncryptDataTask task;

    EncryptDataCallback(EncryptDataTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Bundle result) {
        String data = result == null ? null : result.getString("encryptData");
        complete(data == null ? "" : data);
    }

    @Override
    public void onError(String errorCode, String errorDesc) {
        complete("");
    }

    private void complete(String data) {
        // Once the task is done, a late result is dropped, so it cannot overwrite the value
        // already returned.
        if (!task.isDone()) {
            task.keyboard.encryptedData = data;
            task.run();
        }
    }
}
