// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.c.i,
// its shipped, name-shortened form); only what the app calls.
package com.scwang.smartrefresh.layout.c;

public interface i {
    /**
     * 延迟 delayed 毫秒后结束刷新
     */
    i m(int delayed);
}
