// Stand-in for SmartRefreshLayout 1.x (not served): a view that shows while the layout refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
