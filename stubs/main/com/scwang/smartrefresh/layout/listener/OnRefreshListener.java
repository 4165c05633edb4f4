// Stand-in for SmartRefreshLayout's refresh listener (the type SmartRefreshLayout.A takes).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.c.i;

public interface OnRefreshListener {
    void onRefresh(i refreshLayout);
}
