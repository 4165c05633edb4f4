/*
 * Declares a single no-argument callback that implementers run when invoked.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.listener;

public interface Callback2 {
    public void execute();
}
