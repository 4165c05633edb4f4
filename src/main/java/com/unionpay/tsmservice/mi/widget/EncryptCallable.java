/*
 * Callable that returns whatever ciphertext was last stored on the keyboard, or the initial empty
 * string if no callback wrote one.
 */
package com.unionpay.tsmservice.mi.widget;

import java.util.concurrent.Callable;

/**
 * EncryptDataTask 的计算部分：回调到达后任务运行它，取出键盘上的密文。
 */
final class EncryptCallable implements Callable<String> {
    private final UPSaftyKeyboard keyboard;

    EncryptCallable(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public String call() {
        return keyboard.encryptedData;
    }
}
