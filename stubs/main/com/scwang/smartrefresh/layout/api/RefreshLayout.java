// Stand-in for SmartRefreshLayout's RefreshLayout interface; only what the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * 延迟 delayed 毫秒后结束刷新
     */
    RefreshLayout finishRefresh(int delayed);
}
