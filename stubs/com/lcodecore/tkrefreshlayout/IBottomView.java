// Stand-in for TwinklingRefreshLayout (not served): the view shown while loading more.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();
}
