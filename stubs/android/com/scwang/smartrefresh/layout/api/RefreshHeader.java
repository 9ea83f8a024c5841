// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a header shown above the content
// while a refresh runs, tinted with the layout's primary colours.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);
}
