// Stand-in for the AMap SDK class Marker (no engine here): a marker on the map, shown by the MapView as its icon view.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

public final class Marker {
    private final MarkerOptions options;
    private final View icon;
    private Object object;

    /** Made by AMap.addMarker with the icon view it puts in the MapView. */
    public Marker(MarkerOptions options, View icon) {
        this.options = options;
        this.icon = icon;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setVisible(boolean visible) {
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        if (icon.getParent() != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    public void destroy() {
        remove();
    }
}
