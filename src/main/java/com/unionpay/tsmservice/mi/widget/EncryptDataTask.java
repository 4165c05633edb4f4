/*
 * Holds a pending String result that should be an encrypted form of a card number, produced
 * through the keyboard's TSM service. requestEncryptData sends the request, and awaitResult then
 * blocks for the answer and cancels the task whatever the outcome.
 */
package com.unionpay.tsmservice.mi.widget;

import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class EncryptDataTask extends FutureTask<String>
{
	final UPSaftyKeyboard keyboard;

    public EncryptDataTask(UPSaftyKeyboard keyboard)
    {
        super(new EncryptCallable(keyboard));
        this.keyboard = keyboard;
    }

    //用于在规定时间内获取密文结果
    final String awaitResult(TimeUnit timeUnit)
    {
        try {
            // The timeout is 2000 of whatever unit the caller passes, e.g. MILLISECONDS gives two
            // seconds; interruption, failure and timeout all return "", indistinguishable from an
            // empty result.
            return get(2000L, timeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        } catch (TimeoutException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path, so a late result arriving after a timeout is ignored; cancelling
            // an already completed task has no effect.
            cancel(true);
        }
    }

    // Asks the TSM service to encrypt the given PAN; the callback completes this task.
    void requestEncryptData(String pan)
    {
        GetEncryptDataRequestParams params = new GetEncryptDataRequestParams();
        params.setPan(pan);
        params.setType(keyboard.encryptType);
        EncryptDataCallback callback = new EncryptDataCallback(this);
        try {
            keyboard.tsmService.getEncryptData(params, callback);
        } catch (RemoteException e) {
            // Completing with "" here lets awaitResult return at once instead of waiting out the
            // timeout.
            e.printStackTrace();
            set("");
        }
    }
}
