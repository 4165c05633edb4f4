/*
 * Each call builds a new EncryptDataTask bound to this keyboard, starts the request and then
 * blocks in awaitResult. The ciphertext reaches the caller through the shared encryptedData field.
 */
package com.unionpay.tsmservice.mi.widget;

import com.unionpay.tsmservice.mi.ITsmService;

import java.util.concurrent.TimeUnit;

/**
 * 安全键盘的卡号加密部分：经银联 TSM 服务加密输入的卡号，最多等 2 秒。
 */
public class UPSaftyKeyboard {

    final ITsmService tsmService;
    final int encryptType;
    /** 最近一次回调带回的密文，由 EncryptDataCallback 写入、EncryptCallable 读出。 */
    volatile String encryptedData = "";

    public UPSaftyKeyboard(ITsmService tsmService, int encryptType) {
        this.tsmService = tsmService;
        this.encryptType = encryptType;
    }

    /**
     * 返回卡号密文；服务出错、失败或 2 秒内无结果时返回 ""。
     */
    public String getEncryptData(String pan) {
        // A new task for every call, so a task that has finished or timed out is never reused.
        EncryptDataTask task = new EncryptDataTask(this);
        task.requestEncryptData(pan);
        return task.awaitResult(TimeUnit.MILLISECONDS);
    }
}
