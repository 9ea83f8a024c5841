// Stand-in for FilterTabView (com.samluys.filtertab): the app only declares a field of this type,
// so it is an empty view.
package com.samluys.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FilterTabView extends View {

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
